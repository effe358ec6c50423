package com.lorvavik.phone.parent.module.mine.ui.activity.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.parent.module.mine.databinding.ActivityMyDeviceBinding

/**
 * The parent's device management screen.
 */
class MyDeviceActivity : AppCompatActivity() {

    companion object {
        fun launch(context: Context?) {
            context ?: return
            val intent = Intent(context, MyDeviceActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    internal lateinit var binding: ActivityMyDeviceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
    }
}

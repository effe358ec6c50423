/*
 * launchChatImActivity writes the IMExtra and complaint into the intent under the keys data and
 * complaint, and onCreate copies both unchanged into a new ChatImFragment's arguments under the
 * same keys. Both sides use these literal strings, so renaming one side alone breaks the hand-off.
 */
package com.lorvavik.phone.im.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.bean.IMComplaintBean
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.fragment.ChatImFragment

/**
 * 客服私信界面：承载 [ChatImFragment]，把启动参数原样交给它（"data" 为 [IMExtra]，"complaint" 为 [IMComplaintBean]）。
 */
class ChatImActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_im)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = ChatImFragment().apply {
                arguments = Bundle().apply {
                    // getSerializableExtra returns null for a missing extra, and that null is
                    // stored as is.
                    putSerializable("data", intent.getSerializableExtra("data"))
                    putSerializable("complaint", intent.getSerializableExtra("complaint"))
                }
            }
            // replace removes any fragment already in the container before adding this one.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_chat_im_container, fragment)
                .commit()
        }
    }

    companion object {
        /** activity 为空时不打开 */
        fun launchChatImActivity(activity: Activity?, imExtra: IMExtra?, complaint: IMComplaintBean?) {
            activity ?: return
            val intent = Intent(activity, ChatImActivity::class.java)
            intent.putExtra("data", imExtra)
            intent.putExtra("complaint", complaint)
            activity.startActivity(intent)
        }
    }
}

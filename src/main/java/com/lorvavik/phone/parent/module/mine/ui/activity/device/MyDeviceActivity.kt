/*
 * Loads the child's device info through BindSicViewModel and shows battery, IMEI and ICCID. A
 * Gloading holder covers the loading, failure-with-retry and success states. Unbinding also goes
 * through the view model and closes the screen only on a true answer. Each successful load stores
 * the IMEI in the view model's imeiData. Both the view model and the holder are created on first
 * use, after onCreate has set binding.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent.module.mine.databinding.ActivityMyDeviceBinding
import com.lorvavik.phone.parent.module.mine.model.viewmodel.BindSicViewModel
import com.lorvavik.phone.parent.module.mine.repository.factory.ViewModelRepositoryFactory
import kotlinx.coroutines.launch

/**
 * The parent's device management screen: the child's student card as the server tells it, and its unbinding.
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

    /**
     * Built without locking, so it must only be touched on the main thread; the factory receives
     * the intent's extras.
     */
    internal val viewModel: BindSicViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(BindSicViewModel::class.java)
    }

    /**
     * Needs binding to be set and a default Gloading to be registered before first use; a retry
     * runs loadDevices again.
     */
    private val holder by lazy { Gloading.getDefault()!!.wrap(binding.dataLayout).withRetry { loadDevices() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "设备管理"
            backArrowPressed = { finish() }
        }
        binding.tvUnbind.setOnClickListener {
            // A false or null unbind result keeps the screen open and shows a toast.
            lifecycleScope.launch { if (viewModel.unbind() == true) finish() else toast("解除绑定失败") }
        }
        loadDevices()
    }

    private fun loadDevices() {
        holder.showLoading()
        lifecycleScope.launch {
            val devices = viewModel.getDevicesInfo()
            // Only an explicit false counts as failure here, so a null isSuccess together with
            // code 0 is treated as success.
            if (devices.isSuccess == false || devices.code != 0) {
                holder.showLoadFailed()
                return@launch
            }
            val device = devices.data
            // Null data still shows every label, each with an empty value, and stores a null IMEI.
            viewModel.imeiData.value = device?.imei
            binding.tvElectricity.text = "电量：${device?.electricity.orEmpty()}"
            binding.tvImeiCode.text = "IMEI：${device?.imei.orEmpty()}"
            binding.tvIccidCode.text = "ICCID：${device?.iccid.orEmpty()}"
            holder.showLoadSuccess()
        }
    }
}

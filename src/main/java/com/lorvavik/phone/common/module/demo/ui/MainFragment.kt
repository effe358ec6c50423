/*
 * Drives the demo module's main screen: it wires the buttons, renders the phone, device and part
 * counts from MainViewModel, and opens other demo screens. Clicks either call the view model or
 * start an activity through launchers from the CommonDemo API. Loading, toast and main-data
 * LiveData push state back into the views. Each lifecycle change (created, hidden, shown,
 * destroyed) is also written to the module's shared mainFragmentLifecycle event, so other code can
 * follow this screen without holding a reference to it.
 */
package com.lorvavik.phone.common.module.demo.ui

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.demo.databinding.CommonDemoFragmentMainBinding
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemo
import com.lorvavik.phone.common.module.demo.p2m.impl.mutable
import com.lorvavik.phone.common.module.demo.repository.factory.DemoViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.vm.MainViewModel
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

@ApiLauncher(launcherName = "Main")
class MainFragment : BaseMVVMSupportedViewBindingFragment<CommonDemoFragmentMainBinding>() {

    /**
     * Scoped to this fragment, so the same MainViewModel instance survives configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory =
        DemoViewModelRepositoryFactory

    override fun bind() {
        initListener()
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        initViewModel()
        initData()

        // Published only after observers are registered and the first data request is sent.
        P2M.apiOf(CommonDemo::class.java).event.mutable().mainFragmentLifecycle.value =
            MainFragmentLifecycle.ON_CREATED
    }

    override fun onDestroyView() {
        // Set before super.onDestroyView() so observers of the event hear of the teardown while
        // the view still exists.
        P2M.apiOf(CommonDemo::class.java).event.mutable().mainFragmentLifecycle.value =
            MainFragmentLifecycle.ON_DESTROY
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fires when the fragment is hidden or shown by a fragment transaction, not on a normal
        // pause or resume.
        P2M.apiOf(CommonDemo::class.java).event.mutable().mainFragmentLifecycle.value =
            if (hidden) MainFragmentLifecycle.ON_HIDDEN else MainFragmentLifecycle.ON_SHOWED
    }

    private fun initView() {
        // Assigning the flags replaces every existing paint flag, leaving only strike-through and
        // anti-aliasing.
        binding.commonDemoBtnOpenHelloDataBinding.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        binding.commonDemoBtnUnbindPhone.setOnClickListener {
            viewModel.unBindPhone()
        }
        binding.commonDemoBtnBindPhone.setOnClickListener {
            jumpBindPhone()
        }
        binding.commonDemoBtnOpenHello.setOnClickListener {
            jumpHello()
        }
        binding.commonDemoBtnOpenHelloViewBinding.setOnClickListener {
            jumpHelloViewBinding()
        }
        binding.commonDemoBtnOpenHelloDataBinding.setOnClickListener {
            jumpHelloDataBinding()
        }
    }

    private fun jumpHelloDataBinding() {
    }

    private fun jumpHelloViewBinding() {
        // The block receives the prepared Intent and starts it from this fragment, and
        // navigation() sets the launch in motion.
        P2M.apiOf(CommonDemo::class.java).launcher.activityOfHelloViewBinding.launchChannel {
            startActivity(it)
        }.navigation()
    }

    private fun jumpHello() {
        P2M.apiOf(CommonDemo::class.java).launcher.activityOfHello.launchChannel {
            startActivity(it)
        }.navigation()
    }

    private fun jumpBindPhone() {
        P2M.apiOf(CommonDemo::class.java).launcher.activityOfBindPhone.launchChannel {
            startActivity(it)
        }.navigation()
    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are not
        // registered twice if it is rebuilt.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.commonDemoLoading.isVisible = it
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        viewModel.mainViewData.observe(viewLifecycleOwner) {
            // A null phone shows the "not bound" placeholder text instead of the word "null".
            binding.commonDemoTvPhone.text = "手机号：${it.phone ?: "未绑定"}"
            binding.commonDemoTvDevice.text = "设备数量：${it.deviceCount}"
            binding.commonDemoTvPart.text = "配件数量：${it.partCount}"
        }
    }

    private fun initData() {
        // Only starts the request; the result reaches the screen through the mainViewData
        // observer.
        viewModel.getMainData()
    }
}

/*
 * Sends the typed phone to BindPhoneViewModel and reflects its loading, toast and success
 * LiveData. The view model is made on first use in onCreate with the demo factory, which gives it
 * a fresh BindPhoneRepository. On success the contract's result is set and the screen closes.
 */
package com.lorvavik.phone.common.module.demo.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.demo.databinding.CommonDemoActivityBindPhoneBinding
import com.lorvavik.phone.common.module.demo.repository.factory.DemoViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.ui.result.contract.SimpleBooleanResultContract
import com.lorvavik.phone.common.module.demo.vm.BindPhoneViewModel

/**
 * Binds the phone typed in; a successful bind is the screen's answer.
 */
class BindPhoneActivity : AppCompatActivity() {

    private lateinit var binding: CommonDemoActivityBindPhoneBinding

    /**
     * Lazy, so the factory gets the intent extras only when the view model is first touched.
     */
    private val viewModel: BindPhoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(DemoViewModelRepositoryFactory, application, this, intent.extras)
        ).get(BindPhoneViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonDemoActivityBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.commonDemoTvBack.setOnClickListener { finish() }
        binding.commonDemoBind.setOnClickListener {
            // The text goes on as typed; no check is made here.
            viewModel.bindPhone(binding.commonDemoEtPhone.text.toString())
        }
        // The observers are set once in onCreate and follow this screen's lifecycle.
        viewModel.loading.observe(this) { binding.commonDemoLoading.isVisible = it }
        viewModel.toastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.success.observe(this) {
            // Set before finish so the result leaves with the screen.
            SimpleBooleanResultContract.makeSuccess(this)
            finish()
        }
    }
}

/*
 * Follows the same flow as HelloActivity, with the views reached through view binding. The view
 * models of both screens draw on the same hello repository from the demo factory.
 */
package com.lorvavik.phone.common.module.demo.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.demo.databinding.CommonDemoActivityHelloViewBindingBinding
import com.lorvavik.phone.common.module.demo.repository.factory.DemoViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.vm.HelloViewModel

/**
 * The hello content, its views bound by view binding.
 */
class HelloViewBindingActivity : AppCompatActivity() {

    private lateinit var binding: CommonDemoActivityHelloViewBindingBinding

    /**
     * Built lazily on first access, which is the first observe call below.
     */
    private val viewModel: HelloViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(DemoViewModelRepositoryFactory, application, this, intent.extras)
        ).get(HelloViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonDemoActivityHelloViewBindingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The observers are registered before loadContent so the first values land in the bound
        // views.
        viewModel.loading.observe(this) { binding.commonDemoLoading.isVisible = it }
        viewModel.toastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.content.observe(this) { binding.commonDemoTvData.text = it }
        // Runs on every onCreate, so a recreated screen loads again.
        viewModel.loadContent()
    }
}

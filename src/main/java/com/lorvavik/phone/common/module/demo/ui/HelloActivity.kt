/*
 * Loads the hello content through HelloViewModel and shows its loading flag, toast messages and
 * text in views looked up by id.
 */
package com.lorvavik.phone.common.module.demo.ui

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.demo.R
import com.lorvavik.phone.common.module.demo.repository.factory.DemoViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.vm.HelloViewModel

/**
 * The hello content, its views looked up by id.
 */
class HelloActivity : AppCompatActivity() {

    /**
     * The demo factory gives this view model the shared hello repository.
     */
    private val viewModel: HelloViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(DemoViewModelRepositoryFactory, application, this, intent.extras)
        ).get(HelloViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set first so the findViewById lookups below find the views.
        setContentView(R.layout.common_demo_activity_hello_view_binding)
        val loading = findViewById<TextView>(R.id.common_demo_loading)
        val data = findViewById<TextView>(R.id.common_demo_tv_data)
        // All three observers are in place before loadContent starts, so every value of this load
        // reaches a view.
        viewModel.loading.observe(this) { loading.isVisible = it }
        viewModel.toastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.content.observe(this) { data.text = it }
        // Runs on every onCreate, recreation included.
        viewModel.loadContent()
    }
}

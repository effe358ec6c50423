/*
 * A subclass supplies layoutId and fills in init and bind. onCreateView inflates the binding, then
 * onViewCreated calls init before bind, so bind can rely on whatever init set up. binding is
 * usable only from onCreateView on.
 */
package com.lorvavik.jx.module.service.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment whose view is the data-bound layoutId; init then bind run once the view stands.
 */
abstract class BaseFragmentT<B : ViewDataBinding> : Fragment() {

    abstract val layoutId: Int

    lateinit var binding: B

    /**
     * Taken in onAttach, so it is null before the fragment is attached.
     */
    protected var mActivity: FragmentActivity? = null

    abstract fun init(savedInstanceState: Bundle?)

    abstract fun bind()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Uses the view's lifecycle rather than the fragment's, so bound LiveData stops updating
        // when the view is destroyed, even while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(savedInstanceState)
        bind()
    }
}

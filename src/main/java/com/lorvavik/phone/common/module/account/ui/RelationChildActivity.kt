/*
 * Links a child account to the logged parent in two round trips. The button asks the view model
 * for a key. When repeatChildKey delivers it, the typed password is encrypted with that key and
 * sent along with the typed account. When repeatChildSuccess fires, the relation event is posted,
 * RESULT_OK is set and the screen closes.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.databinding.ParentMineRelationChildBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.DesUtil
import com.lorvavik.phone.common.module.account.vm.ChildViewModel
import com.p2m.core.P2M

/**
 * A parent links an existing child account by the child's account id and password; the link tells
 * relationChildEvent with the caller's action.
 */
class RelationChildActivity : AppCompatActivity() {

    internal lateinit var binding: ParentMineRelationChildBinding

    /**
     * Built on first use through ViewModelRepositoryFactory with the intent's extras; NONE fits
     * because only the main thread reads it.
     */
    internal val viewModel: ChildViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(ChildViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineRelationChildBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "关联孩子"
            backArrowPressed = { finish() }
        }
        binding.btnRelation.setOnClickListener { viewModel.getPwdKey() }
        viewModel.repeatChildKey.observe(this) { key ->
            val pwd = binding.studentPasswordParent.input.text.toString()
            // If encryption throws, the attempt ends here with no message and nothing is sent.
            val encrypted = runCatching { DesUtil.encrypt(pwd, key) }.getOrNull() ?: return@observe
            viewModel.repeatStuAccount(binding.studentAccountParent.input.text.toString(), encrypted)
        }
        viewModel.repeatChildSuccess.observe(this) {
            P2M.eventOf(CommonAccount::class.java).mutable().relationChildEvent
                .postValue(RelationChildEvent(intent.getStringExtra("action") ?: "", true))
            // Set before finish so the caller sees RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

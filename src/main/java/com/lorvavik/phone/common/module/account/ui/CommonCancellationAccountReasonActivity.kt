/*
 * Loads the reason list for userType through CancellationViewModel and builds one item row per
 * reason. The ticked state lives on the beans themselves as isClick, both in cancelReasonList and
 * in the separate cancelBean for the "other" entry. syncPlayUI and handleNextButton redraw from
 * those beans after each change. Next goes to a handler that ends in makeAccountExtra, which packs
 * the type, the typed reason and the picked ids.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import com.lorvavik.phone.common.module.account.databinding.CommonCancellationAccountReasonActivityLayoutBinding
import com.lorvavik.phone.common.module.account.databinding.CommonCancellationItemCancleBinding
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.vm.CancellationViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * First step of cancelling the account: tick the reasons (extra userType: the role's http
 * symbol); "other" opens a text field.
 */
class CommonCancellationAccountReasonActivity : AppCompatActivity() {

    internal lateinit var binding: CommonCancellationAccountReasonActivityLayoutBinding

    internal val viewModel: CancellationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(CancellationViewModel::class.java)
    }

    /**
     * Read from the extra in onCreate and defaulting to 0. It is used to load the reasons and is
     * sent as the extra's type.
     */
    internal var userType: Int = 0

    /** The item bindings of the reasons, in list order. */
    private val viewList = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonCancellationAccountReasonActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must be read before getCancellationResonList below, which takes it as its argument.
        userType = intent.getIntExtra("userType", 0)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "注销原因"
            backArrowPressed = { finish() }
        }
        binding.nextBut.setOnClickListener(CommonCancellationAccountReasonActivityInitializeClosure4(this))
        binding.rlEdit.setOnClickListener {
            // Toggles the "other" bean in place, then the rows and Next are redrawn from the
            // beans.
            viewModel.cancelBean.value?.let { it.isClick = !it.isClick }
            syncPlayUI()
            handleNextButton()
        }
        viewModel.cancelReasonListToastMessage.observe(this) { toast(it) }
        viewModel.cancelReasonList.observe(this) { makeView(it) }
        viewModel.cancelBean.observe(this) { binding.tvItem.text = it?.cancelName }
        // The request starts after all observers are attached, so its result reaches makeView.
        viewModel.getCancellationResonList(userType)
        // With no data yet, both checks see null and Next starts disabled.
        handleNextButton()
    }

    private fun makeView(list: List<CancelReasonListResponse.CancelBean>) {
        // Old rows and their bindings are cleared together, so viewList indexes stay aligned with
        // the new list.
        binding.llContainer.removeAllViews()
        viewList.clear()
        list.forEachIndexed { _, cancelBean ->
            val item = CommonCancellationItemCancleBinding.inflate(layoutInflater, binding.llContainer, true)
            item.tvItem.text = cancelBean.cancelName
            viewList.add(item)
            // Each row's handler is built with its own bean, this activity and the shared
            // viewList.
            item.root.setOnClickListener(CommonCancellationAccountReasonActivityMakeViewInlinedForEachIndexedLambda1(cancelBean, this, viewList))
        }
        // Redraws once, so isClick flags already set on the beans show on the new rows.
        syncPlayUI()
    }

    /** Shows each reason's ticked state and the text field of "other". */
    internal fun syncPlayUI() {
        // Row i shows bean i's flag. getOrNull and the as? cast skip a missing row instead of
        // throwing.
        viewModel.cancelReasonList.value?.forEachIndexed { index, bean ->
            (viewList.getOrNull(index) as? CommonCancellationItemCancleBinding)?.ivItem?.isSelected = bean.isClick
        }
        val otherClicked = viewModel.cancelBean.value?.isClick == true
        binding.ivEd.isSelected = otherClicked
        // Hiding the field does not clear the typed text, but makeAccountExtra ignores that text
        // when "other" is not ticked.
        binding.llEditview.visibility = if (otherClicked) View.VISIBLE else View.GONE
    }

    /** Next is possible once at least one reason is ticked. */
    internal fun handleNextButton() {
        // For example, with no listed reason ticked but "other" ticked, false || true enables
        // Next. A null list or bean counts as not ticked.
        binding.nextBut.isEnabled = viewModel.cancelReasonList.value?.any { it.isClick } == true ||
                viewModel.cancelBean.value?.isClick == true
    }

    internal fun makeAccountExtra(otherBean: CancelReasonListResponse.CancelBean?, selectedIds: ArrayList<Int>) =
        CancelAccountExtra().apply {
            type = userType.toString()
            // The text is sent only when "other" is ticked; an untyped "other" sends an empty
            // string.
            reason = if (otherBean?.isClick == true) binding.etReson.text.toString() else null
            // The ids are copied into a new array of Int? in list order.
            reasonId = selectedIds.toTypedArray<Int?>()
        }
}

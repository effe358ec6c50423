package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.parent.module.mine.R
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.databinding.ParentMineChildSelfInfoBinding
import com.lorvavik.phone.parent.module.mine.model.ChildViewModel
import com.lorvavik.phone.parent.module.mine.repository.factory.ViewModelRepositoryFactory

/**
 * The bound child's file: the child's name as the logged parent holds it; sex, grade, region and
 * relation as the server answers for the bound child.
 */
class ChildSelfInfoActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, ChildSelfInfoActivity::class.java))
        }
    }

    internal lateinit var binding: ParentMineChildSelfInfoBinding

    internal val viewModel: ChildViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(ChildViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineChildSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI(ChildSelfInfoActivityInitTitleLayoutClosure(this))
        binding.okayBtnName.setRightText(UserInfoHelp.getParentUserInfo()?.childName ?: "")
        binding.okayBtnName.setOnClickListener(ChildSelfInfoActivityInitViewClosure)
        binding.okayBtnSex.setOnClickListener(ChildSelfInfoActivityInitViewClosure2)
        binding.okayBtnGrade.setOnClickListener(ChildSelfInfoActivityInitViewClosure3)
        binding.okayBtnRegion.setOnClickListener(ChildSelfInfoActivityInitViewClosure4)
        viewModel.getChildInfo.observe(this) { info ->
            val data = info.data ?: return@observe
            binding.okayBtnSex.setRightText(label(R.array.parent_mine_child_genders, data.gender))
            binding.okayBtnGrade.setRightText(listOfNotNull(data.stageName, data.gradeName).joinToString(" "))
            binding.okayBtnRegion.setRightText(data.regionName ?: "")
            binding.okayBtnRelation.setRightText(label(R.array.parent_mine_child_relations, data.relative))
        }
        viewModel.getChildInfo(UserInfoHelp.getStudentUid()?.toString() ?: "")
    }

    /** The label of a server code "1", "2", ... in [array]; blank for any other code. */
    private fun label(array: Int, code: String?): String =
        resources.getStringArray(array).getOrNull((code?.toIntOrNull() ?: 0) - 1) ?: ""
}

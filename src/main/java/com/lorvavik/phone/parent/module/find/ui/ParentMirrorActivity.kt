package com.lorvavik.phone.parent.module.find.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.app.lib.common.mirror.MirrorGuideHelper
import com.lorvavik.phone.app.lib.common.mirror.SubjectListHelper
import com.lorvavik.phone.app.lib.common.mirror.widget.SubjectListView
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.parent.module.find.ParentMirrorGuideHelper
import com.lorvavik.phone.parent.module.find.R
import com.lorvavik.phone.parent.module.find.UserInfoHelp
import com.lorvavik.phone.parent.module.find.model.ParentMagicViewModel
import com.lorvavik.phone.parent.module.find.model.bean.MagicMirrorKey
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFind
import com.lorvavik.phone.parent.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.find.widget.SpiralView
import com.p2m.core.P2M
import com.p2m.core.launcher.ActivityResultLauncherCompat

/**
 * 魔镜 of the parent: the knowledge points of the child's subject on a spiral; a point opens the
 * points under it, the subject title picks another subject, the knowledge list and search pick a
 * point of the subject, and the camera opens the magic camera.
 */
class ParentMirrorActivity : AppCompatActivity() {

    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory

    val viewModel: ParentMagicViewModel by viewModels()

    lateinit var kSearchResultLauncher: ActivityResultLauncherCompat<Long, KViewData>

    private val studentId: Long
        get() = UserInfoHelp().getStudentId()

    private val spiralView get() = findViewById<SpiralView>(R.id.spiral_view)
    private val subjectTitle get() = findViewById<TextView>(R.id.tv_subject_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_mirror)
        kSearchResultLauncher = P2M.launcherOf(ParentFind::class.java).activityOfKSearch
            .registerResultLauncher(this) { kViewData ->
                val subjectId = viewModel.currentSubjectId.value
                if (kViewData != null && subjectId != null) {
                    viewModel.loadMagicMirrorKeys(kViewData.id, subjectId, studentId)
                }
            }
        bindEvent()
        bindData()
        viewModel.loadRecommendData(studentId, UserInfoHelp().getParentId())
        ParentMirrorGuideHelper.showMirrorThreePicGuideDialog(this)
    }

    private fun bindEvent() {
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.iv_help_tip).clickJitter { MirrorGuideHelper.showMirrorDialog(this) }
        findViewById<android.view.View>(R.id.ll_subject_layout).clickJitter { showSubjects() }
        findViewById<android.view.View>(R.id.iv_knowledge_points).clickJitter(block = ParentMirrorActivityBindEventInlinedApplyLambda4(this))
        findViewById<android.view.View>(R.id.iv_mirror_search).clickJitter(block = ParentMirrorActivityBindEventInlinedApplyLambda5(this))
        findViewById<android.view.View>(R.id.iv_magic_camera).setOnClickListener(ParentMirrorActivityBindEventInlinedApplyLambda7(500, this))
        spiralView.onPointClickedListener = object : SpiralView.OnPointClickedListener {
            override fun onClick(index: Int, magicMirrorKey: MagicMirrorKey) {
                val subjectId = viewModel.currentSubjectId.value ?: return
                viewModel.loadMagicMirrorKeys(magicMirrorKey.skid, subjectId, studentId)
            }
        }
    }

    private fun bindData() {
        viewModel.recommendData.observe(this) {
            subjectTitle.text = it.subjectName.orEmpty()
            spiralView.setMagicMirrorKeys(it.list.orEmpty())
        }
        viewModel.magicMirrorKeys.observe(this) {
            if (it.isSuccess == true) {
                spiralView.setMagicMirrorKeys(it.list.orEmpty())
            }
        }
    }

    private fun showSubjects() {
        val subjects = viewModel.subjects.value
        if (subjects.isNullOrEmpty()) return
        SubjectListHelper.showSubjectListDialog(
            this,
            subjects.map { subject ->
                SubjectListView.OkExtendMenuBean().apply {
                    subjectId = subject.subjectId
                    subjectName = subject.subjectName
                }
            },
            viewModel.currentSubjectId.value,
            { subjectId, subjectName ->
                subjectTitle.text = subjectName
                viewModel.loadMagicMirrorKeys(null, subjectId, studentId)
            },
            ParentMirrorActivityBindEventClosure3x2x3
        )
    }

    companion object {
        fun openThis(activity: Activity) {
            activity.startActivity(Intent(activity, ParentMirrorActivity::class.java))
        }
    }
}

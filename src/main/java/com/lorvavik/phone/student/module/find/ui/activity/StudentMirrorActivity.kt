/*
 * Draws the knowledge points of the current subject on a spiral and reloads them whenever the user
 * moves to another point or subject. Every load goes through the view model, and the screen
 * follows its LiveData: recommend data sets the subject title and first spiral, and later key
 * loads replace the spiral. The search result, a spiral tap and a subject pick all call
 * loadMagicMirrorKeys with the current subject and student. Search and the knowledge list do
 * nothing until the view model has a current subject.
 */
package com.lorvavik.phone.student.module.find.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointListHelper
import com.lorvavik.phone.app.lib.common.mirror.MirrorGuideHelper
import com.lorvavik.phone.app.lib.common.mirror.SubjectListHelper
import com.lorvavik.phone.app.lib.common.mirror.widget.SubjectListView
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.student.module.find.StudentMirrorGuideHelper
import com.lorvavik.phone.student.module.find.UserInfoHelp
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKey
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.databinding.ActivityStudentMirrorBinding
import com.lorvavik.phone.student.module.find.model.viewmodel.StudentMagicViewModel
import com.lorvavik.phone.student.module.find.p2m.api.StudentFind
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.widget.SpiralView
import com.p2m.core.P2M
import com.p2m.core.launcher.ActivityResultLauncherCompat

/**
 * 魔镜：the knowledge points of the student's subject on a spiral; a point opens the points under
 * it, the subject title picks another subject, search picks a point of the subject, the knowledge list
 * opens a point's detail (its wrong questions and related points), and the camera opens the magic camera.
 */
class StudentMirrorActivity : AppCompatActivity() {

    lateinit var binding: ActivityStudentMirrorBinding

    /**
     * Lazy, because application, intent and the saved-state owner are not ready when the activity
     * is constructed. The single instance serves every viewModels() lookup through
     * getDefaultViewModelProviderFactory.
     */
    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory

    val viewModel: StudentMagicViewModel by viewModels()

    /**
     * Read from a new UserInfoHelp on every access, not cached.
     */
    private val studentId: Long
        get() = UserInfoHelp().studentId

    private lateinit var kSearchResultLauncher: ActivityResultLauncherCompat<Long, KViewData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentMirrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered during onCreate, before any click can launch it. A null result (no point
        // picked) or a missing current subject changes nothing. Otherwise the spiral reloads from
        // the chosen point's id.
        kSearchResultLauncher = P2M.launcherOf(StudentFind::class.java).activityOfKSearch
            .registerResultLauncher(this) { kViewData ->
                val subjectId = viewModel.currentSubjectId.value
                if (kViewData != null && subjectId != null) {
                    viewModel.loadMagicMirrorKeys(kViewData.id, subjectId, studentId)
                }
            }
        bindEvent()
        bindData()
        // Only the recommend data is loaded at start; the subject list used by showSubjects is
        // read from the view model as it stands.
        viewModel.loadRecommendData(studentId)
        StudentMirrorGuideHelper.showMirrorThreePicGuideDialog(this)
    }

    private fun bindEvent() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivHelpTip.clickJitter { MirrorGuideHelper.showMirrorDialog(this) }
        binding.llSubjectLayout.clickJitter { showSubjects() }
        binding.ivMirrorSearch.clickJitter {
            // With no current subject yet, the click is dropped. The knowledge list and spiral
            // taps below do the same.
            val subjectId = viewModel.currentSubjectId.value ?: return@clickJitter
            kSearchResultLauncher.launchChannel { subjectId }.navigation()
        }
        binding.ivKnowledgePoints.clickJitter {
            val subjectId = viewModel.currentSubjectId.value ?: return@clickJitter
            // The current skid marks the point in the dialog. The picked point may be null, and
            // its null fields reach openThis as 0 or -1.
            KnowledgePointListHelper.showKnowledgeListDialog(this, studentId, subjectId, viewModel.currentSkid.value, { point ->
                StudentKnowledgeDetailActivity.openThis(this, subjectId, studentId, point?.skid, point?.skname, point?.color)
            })
        }
        binding.ivMagicCamera.clickJitter {
            P2M.serviceOf(CommonMagicCamera::class.java).openMagicCamera(this)
        }
        binding.spiralView.setOnPointClickedListener(object : SpiralView.OnPointClickedListener {
            override fun onClick(index: Int, magicMirrorKey: MagicMirrorKey) {
                val subjectId = viewModel.currentSubjectId.value ?: return
                // A tapped point's skid becomes the point the next keys are loaded for, so the
                // spiral moves one level down.
                viewModel.loadMagicMirrorKeys(magicMirrorKey.skid, subjectId, studentId)
            }
        })
    }

    private fun bindData() {
        viewModel.recommendData.observe(this) {
            binding.tvSubjectTitle.text = it.subjectName.orEmpty()
            // Null fields show as an empty title and an empty spiral.
            binding.spiralView.setMagicMirrorKeys(it.list.orEmpty())
        }
        viewModel.magicMirrorKeys.observe(this) {
            // isSuccess is nullable, so null counts as failure. A failed load leaves the previous
            // points on the spiral.
            if (it.isSuccess == true) {
                binding.spiralView.setMagicMirrorKeys(it.list.orEmpty())
            }
        }
    }

    private fun showSubjects() {
        val subjects = viewModel.subjects.value
        // Nothing loaded yet, or an empty list, opens no dialog.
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
                binding.tvSubjectTitle.text = subjectName
                // Unlike search and spiral taps, no point id is passed. The title is set here at
                // once, without waiting for the load.
                viewModel.loadMagicMirrorKeys(null, subjectId, studentId)
            }
        )
    }
}

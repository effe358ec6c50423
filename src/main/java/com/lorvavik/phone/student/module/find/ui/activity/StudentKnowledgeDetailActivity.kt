/*
 * Hosts one fragment at a time in the container: the wrong-question list of the current knowledge
 * point, or the list of its related points. The title tap switches between the two by checking
 * which fragment is shown. Picking a related point swaps skid, kname and color and brings back the
 * wrong-question list for that point. Printing walks from the shown list through its pager to the
 * question on screen. Fragments restyle the title bar through the two public methods.
 */
package com.lorvavik.phone.student.module.find.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointSujectPrintHelper
import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgeDetailTitle
import com.lorvavik.phone.student.module.find.databinding.StudentKnowledgePointDetailBinding
import com.lorvavik.phone.student.module.find.ui.StudentKnowledgePointFragment
import com.lorvavik.phone.student.module.find.ui.StudentKnowledgePointRelationFragment
import com.lorvavik.phone.student.module.find.ui.StudentKnowledgePointWrapFragment
import com.lorvavik.phone.student.module.find.ui.StudentKnowledgeWrongQuestionFragment

/**
 * The knowledge-point detail screen: the point's wrong questions; a tap on the title drops down
 * the related points (and back), and a related point shows its own wrong questions. Its fragments
 * style its title bar: background colour, print button, text and arrow colours.
 */
class StudentKnowledgeDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Null ids become 0L and a null color becomes -1, the same defaults onCreate reads back,
         * so a missing value arrives as 0 or -1; kname stays null.
         */
        fun openThis(activity: Activity, subjectId: Long?, studentId: Long?, skid: Long?, kname: String?, color: Int?) {
            activity.startActivity(
                Intent(activity, StudentKnowledgeDetailActivity::class.java)
                    .putExtra("subjectId", subjectId ?: 0L)
                    .putExtra("studentId", studentId ?: 0L)
                    .putExtra("skid", skid ?: 0L)
                    .putExtra("kname", kname)
                    .putExtra("color", color ?: -1)
            )
        }
    }

    private lateinit var binding: StudentKnowledgePointDetailBinding

    /**
     * Null until onCreate has inflated the binding, so the fragment calls below do nothing if they
     * come earlier.
     */
    val titleLayout: KnowledgeDetailTitle?
        get() = if (::binding.isInitialized) binding.titleLayout else null

    /**
     * subjectId and studentId are read from the intent on every access and never change. skid,
     * kname and color start from the intent and are replaced when a related point is picked.
     */
    private val subjectId get() = intent.getLongExtra("subjectId", 0L)
    private val studentId get() = intent.getLongExtra("studentId", 0L)
    private var skid = 0L
    private var kname: String? = null
    private var color = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StudentKnowledgePointDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        skid = intent.getLongExtra("skid", 0L)
        kname = intent.getStringExtra("kname")
        color = intent.getIntExtra("color", -1)
        binding.titleLayout.changeUI {
            backArrowPressed = { finish() }
            titleChangeShow = true
            // The toggle depends on show() committing at once, so shown() already returns the new
            // fragment on the next tap.
            titlePressed = { if (shown() is StudentKnowledgePointRelationFragment) showWrongQuestions() else showRelation() }
            printPressed = { printShownQuestion() }
        }
        // On recreation the fragment manager restores the shown fragment, but the relation
        // fragment loses the listeners set from here, so they are registered again.
        if (savedInstanceState == null) showWrongQuestions()
        else (shown() as? StudentKnowledgePointRelationFragment)?.let { listenRelation(it) }
    }

    private fun shown(): Fragment? = supportFragmentManager.findFragmentById(binding.flContainer.id)

    private fun show(fragment: Fragment) {
        // commitNow rather than commit, so the container holds the new fragment by the time this
        // returns.
        supportFragmentManager.beginTransaction().replace(binding.flContainer.id, fragment).commitNow()
    }

    private fun showWrongQuestions() {
        binding.titleLayout.setTitleText(kname)
        // true while the wrong questions are shown; showRelation passes false.
        binding.titleLayout.changeTitleStatus(true)
        show(StudentKnowledgeWrongQuestionFragment.createInstance(color, kname, skid, studentId, subjectId))
    }

    /** The print button asks whether the shown question prints alone or with its answer; its page makes the print data. */
    private fun printShownQuestion() {
        // Any missing link in the chain (another fragment shown, no page, no question fragment)
        // ends here without a message. A null pager counts as page 0.
        val questions = shown() as? StudentKnowledgeWrongQuestionFragment ?: return
        val page = questions.fragments.getOrNull(questions.knowledgeViewpager?.currentItem ?: 0) as? StudentKnowledgePointWrapFragment
        val question = page?.currentFragment as? StudentKnowledgePointFragment ?: return
        // The two print choices call notifyH5Print with 0 or 1 on the question shown. The last
        // callback does nothing.
        KnowledgePointSujectPrintHelper.showSubjectPrintWindow(binding.titleLayout.print, { question.notifyH5Print(0) }, { question.notifyH5Print(1) }, {})
    }

    private fun showRelation() {
        binding.titleLayout.changeTitleStatus(false)
        val fragment = StudentKnowledgePointRelationFragment.createInstance(subjectId, studentId, skid)
        // Listeners are attached before show, so they are in place when the fragment starts.
        listenRelation(fragment as StudentKnowledgePointRelationFragment)
        show(fragment)
    }

    private fun listenRelation(fragment: StudentKnowledgePointRelationFragment) {
        fragment.initRreshListener {
            // The item click handler is only installed once the relation list reports a refresh. A
            // pick keeps subjectId and studentId and changes only the point.
            fragment.initOnItemClick { key ->
                skid = key.skid
                kname = key.skname
                color = key.color
                showWrongQuestions()
            }
        }
    }

    /**
     * Called by the hosted fragments. It does nothing before the binding exists.
     */
    fun changeTitleItemBackground(color: Int) {
        titleLayout?.setTitleBackground(color)
    }

    fun setPrintShow(show: Boolean) {
        titleLayout?.setPrintShow(show)
    }
}

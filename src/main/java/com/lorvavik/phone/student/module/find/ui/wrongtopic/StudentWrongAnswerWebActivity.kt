/*
 * Shows one CommonWebFragment with the given url under a title of kname and hides the print
 * button. Back presses from the title arrow or the system go to the page first, and the screen
 * closes only when the page has none.
 */
package com.lorvavik.phone.student.module.find.ui.wrongtopic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.app.lib.common.web.CommonWebFragment
import com.lorvavik.phone.student.module.find.databinding.ActivityStudentWrongAnswerWebBinding

/**
 * The wrong-answer page of a question the scan recognised: the page of its url under a title of
 * the question's knowledge point (kname); back steps back in the page first.
 */
class StudentWrongAnswerWebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStudentWrongAnswerWebBinding

    /**
     * Kept so back presses can reach the page. Set in onCreate to the restored or new fragment.
     */
    private var webFragment: CommonWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentWrongAnswerWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            titleString = intent.getStringExtra(KEY_KNAME)
            // Goes through onBackPressed, so the title arrow steps back in the page like the
            // system back.
            backArrowPressed = { onBackPressed() }
        }
        binding.titleLayout.setPrintShow(false)
        // After recreation the fragment manager has restored the fragment under TAG, and that one
        // is reused. A new fragment is made only if none exists; a missing url becomes an empty
        // string.
        webFragment = (supportFragmentManager.findFragmentByTag(TAG)
            ?: CommonWebFragment.launch(intent.getStringExtra(KEY_URL).orEmpty(), hiddenNavigationBar = true)) as CommonWebFragment
        // Added only on first creation. Otherwise the restored fragment is already in the
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.flContainer.id, webFragment!!, TAG)
                .commitNow()
        }
    }

    override fun onBackPressed() {
        // true means the page handled back itself, so the activity stays.
        if (webFragment?.handleBack() == true) return
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "wrong_answer_web"
        private const val KEY_URL = "url"
        private const val KEY_KNAME = "kname"
        private const val KEY_QID = "qid"

        fun launch(context: Context, url: String, kname: String?, qid: String?) {
            val intent = Intent(context, StudentWrongAnswerWebActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_KNAME, kname)
                putExtra(KEY_QID, qid)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

/*
 * Plays a bundled tutorial video, shows a close countdown on the skip button while it runs, and at
 * the end offers a dialog to replay it or go on to the camera screen. The launch helpers put
 * string extras into the intent, and the lazy flags and startPlay read them back to pick the
 * video. The prepared listener stores the duration and starts a 300 ms timer that redraws the skip
 * button. The isComplete flag is shared by the timer, the completion dialog and onPause/onResume.
 */
package com.lorvavik.jx.ocr.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.view.isVisible

import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.ocr.R
import com.lorvavik.ui.resouces.dialog.DoubleSelectionDialog
import kotlinx.android.synthetic.main.ocr_activity_lesson.*

class OCRLessonActivity : OkayBaseActivity() {
    // True only when extra "c" is exactly "1"; a missing extra or "" gives false.
    val cardEquity by lazy {
        "1" == intent.getStringExtra("c")
    }
    val examEquity by lazy {
        "1" == intent.getStringExtra("e")
    }
    val homeworkEquity by lazy {
        "1" == intent.getStringExtra("homework")
    }

    // Set by onComplete and cleared by the replay button; it hides the skip button, stops the
    // dialog from showing twice, and switches onResume between restoring the position and showing
    // a still frame.
    var isComplete = false

    companion object {
        /**
         * Each flag is stored as "1" or "" so the lazy properties can read it back; no "from"
         * extra is set, so the dialog's right button opens the camera.
         */
        fun launch(activity: Activity, card: Boolean, exam: Boolean, homeworkOK: Boolean) {
            val pairs = arrayOf(
                "c" to if (card) "1" else "",
                "e" to if (exam) "1" else "",
                "homework" to if (homeworkOK) "1" else ""
            )
            activity.startActivity(Intent(activity, OCRLessonActivity::class.java).apply {
                for (pair in pairs) {
                    putExtra(pair.first, pair.second)
                }
            })
        }

        /**
         * Only "from" is set, so the flags read false and the dialog's right button just finishes.
         */
        fun launch(activity: Activity, tabTitle: String) {
            val pairs = arrayOf(
                "from" to tabTitle,
            )
            activity.startActivity(Intent(activity, OCRLessonActivity::class.java).apply {
                for (pair in pairs) {
                    putExtra(pair.first, pair.second)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_lesson)
        OCREntranceHandler.markLessonShown()
        startPlay()
        skipButton.setOnClickListener {
            toNextPage()
        }
    }

    // Playback position in milliseconds, saved in onPause and reset to 0 once onResume seeks to
    // it.
    private var pauseProgress = 0
    private fun startPlay() {
        // A matching "from" title wins; otherwise exam beats card, which beats homework, and card
        // is the default, so launch(card = true, exam = true) plays the exam lesson.
        val intnetVideoId = when (intent.getStringExtra("from")) {
            "拍答题卡" -> R.raw.ocr_lesson_card
            "拍试卷" -> R.raw.ocr_lesson_exam
            "拍手写作业" -> R.raw.ocr_lesson_homework
            else ->
                if (examEquity) {
                    R.raw.ocr_lesson_exam
                } else if (cardEquity) {
                    R.raw.ocr_lesson_card
                } else if (homeworkEquity) {
                    R.raw.ocr_lesson_homework
                } else {
                    R.raw.ocr_lesson_card
                }
        }
        videoView.setVideoURI(Uri.parse("android.resource://$packageName/$intnetVideoId"))
        videoView.setMediaController(null) // 取消原生MediaController的默认控制器
        videoView.setOnCompletionListener {
            onComplete()
        }
        videoView.setOnPreparedListener {
            totalDuration = it.duration
            // Whole seconds by integer division, so 65400 ms gives 65.
            startCountDownText(it.duration / 1000)
        }
    }

    private var countDown: CountDownTimer? = null

    @SuppressLint("SetTextI18n")
    private fun startCountDownText(total: Int) {
        countDown?.cancel()
        // A Long.MAX_VALUE length means the timer ticks until it is cancelled, so onFinish does
        // nothing.
        countDown = object : CountDownTimer(Long.MAX_VALUE, 300L) {
            override fun onTick(millisUntilFinished: Long) {
                // With total 65 and the position at 62.9 s, this gives 62 and the button reads "关闭
                // 3s"; anything below 1 shows "关闭0s", never a negative.
                val currentPosition = videoView.currentPosition / 1000
                val countDown = total - currentPosition
                if (countDown < 1) {
                    if (isComplete) {
                        skipButton.isVisible = false
                    } else {
                        skipButton.isVisible = true
                        skipButton.text = "关闭0s"
                    }
                } else {
                    if (isComplete) {
                        skipButton.isVisible = false
                    } else {
                        skipButton.isVisible = true
                        skipButton.text = "关闭 ${countDown}s"
                    }
                }
            }

            override fun onFinish() {}
        }.apply {
            start()
        }
    }

    private fun onComplete() {
        if (isComplete) {
            return
        }
        isComplete = true
        val onRightButtonClick = {
            if (intent.getStringExtra("from") != null) {
                finish()
            } else {
                toNextPage()
            }
        }
        // Clearing isComplete brings the skip button back and lets onPause/onResume keep the
        // position again.
        val onLeftButtonClick = {
            isComplete = false
            videoView.seekTo(0)
            videoView.start()
        }
        DoubleSelectionDialog.show { info ->
            info.setContent("恭喜你, 你已掌握最佳拍摄方式\n赶快试试吧!")
            info.setLeftButton("再看一遍")
            info.setRightButton("进入拍照")
            info.setLeftClick {
                it.dismiss()
                onLeftButtonClick()
            }
            info.setRightClick {
                it.dismiss()
                onRightButtonClick()
            }
            // Not cancelable, so the user must pick one of the two buttons.
            info.setCancelAble(false)
            info.setActivity(this@OCRLessonActivity)
        }
    }

    // Also run by the skip button; it hands the three flags to the camera screen and closes this
    // one.
    fun toNextPage() {
        OCR_CameraActivity.start(this, cardEquity, examEquity, homeworkEquity)
        finish()
    }

    override fun onPause() {
        super.onPause()
        if (!isComplete) {
            pauseProgress = videoView.currentPosition
            videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isComplete) {
            videoView.start()
            videoView.seekTo(pauseProgress)
            pauseProgress = 0
        } else {
            // totalDuration is still 0 if the prepared listener never ran.
            if (totalDuration <= 0) {
                // 时长未知时停在开头的画面
                videoView.seekTo(1)
                videoView.start()
                videoView.pause()
            } else {
                // 回到结尾附近显示最后的画面
                videoView.start()
                // With a 30000 ms video this seeks to 29990, just before the end.
                videoView.seekTo(totalDuration - 10)
            }
        }
    }

    private var totalDuration = 0
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick from reading videoView and writing skipButton after the activity
        // is gone.
        countDown?.cancel()
        videoView.stopPlayback()
    }

}

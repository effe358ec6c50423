/*
 * Starts BigApp under Robolectric with native graphics, then follows each activity that the
 * running one starts until none is left. It prints the visible texts of the last activity and of a
 * dialog still showing, and draws both into a PNG.
 */
package com.lorvavik.phone.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.phone.app.ui.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app under Robolectric (the README's start command): creates BigApp, launches the launcher or the
 * activity named by -Dactivity, follows the activities it starts, prints what is shown and writes a PNG of it.
 * Not a test of its own: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BigApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        @Suppress("UNCHECKED_CAST")
        var type = Class.forName(System.getProperty("activity") ?: LaunchActivity::class.java.name) as Class<out Activity>
        var activity: Activity = Robolectric.buildActivity(type).setup().get()
        ShadowLooper.idleMainLooper()
        while (true) {
            // nextStartedActivity takes the intent off the application's queue, so the loop ends
            // once an activity starts nothing more.
            val next = shadowOf(activity.application).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            type = Class.forName(next.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            ShadowLooper.idleMainLooper()
        }
        // Only a dialog that is still showing is printed and drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Activity: ${activity.javaClass.name}")
        println("Texts: " + texts(activity.window.decorView).joinToString(" | "))
        dialog?.let { println("Dialog texts: " + texts(it.window!!.decorView).joinToString(" | ")) }

        val root = activity.window.decorView
        // Sizes are raised to at least 1, because createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { decor ->
            canvas.save()
            // Centres the dialog on the screen: a 1080-pixel-wide root and a 900-pixel-wide dialog
            // give an offset of 90.
            canvas.translate((root.width - decor.width) / 2f, (root.height - decor.height) / 2f)
            decor.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory of the test run.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath}")
    }

    /**
     * Collects texts depth-first in child order, skipping a whole subtree when its root is not
     * visible and dropping blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/*
 * Checks PKnowledgeSearchContainer.getTopScrollInHeight on the inflated search page: the subject
 * strip's height counts only once the subject container holds a child. The layout is inflated with
 * no parent or activity, after the skin has been given its context.
 */
package com.lorvavik.jx.module.parent.fragment.observatory.widget

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PKnowledgeSearchContainerTest {

    @Test
    fun theSubjectStripCollapsesOnlyOnceItHoldsSubjects() {
        val context = RuntimeEnvironment.getApplication()
        // Set before inflating the page and before dp2px is called below.
        SkinContext.context = context
        val page = LayoutInflater.from(context).inflate(R.layout.fragment_parent_observatory_search, null)
        val container = page.findViewById<PKnowledgeSearchContainer>(R.id.dataLayout)

        // While subjectContainer is empty, the height is 0.
        assertEquals(0, PKnowledgeSearchContainer.getTopScrollInHeight(container))

        page.findViewById<LinearLayout>(R.id.subjectContainer).addView(View(context))
        // One child, even a bare View, is enough: the height becomes 52 dp converted to pixels by
        // SkinContext.
        assertEquals(SkinContext.dp2px(52), PKnowledgeSearchContainer.getTopScrollInHeight(container))
    }
}

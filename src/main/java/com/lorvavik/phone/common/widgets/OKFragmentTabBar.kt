/*
 * Builds a horizontal row of equal-width tab views, one per Tab, and switches fragments in one
 * container by hiding the visible tab fragment and showing the chosen one, adding it first if
 * needed. setData must run before anything else because it fills the lateinit list, manager and
 * selection, inflates the row, paints selected state and shows the initial fragment. Clicks and
 * changeTab both go through handleClick, which repaints only after the transaction succeeds.
 * Clicking the already selected tab notifies its fragment if it implements TabClickAgainHandler,
 * then the listenTabClickAgain listener.
 */
package com.lorvavik.phone.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class OKFragmentTabBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    private var containerID: Int = 0
    private lateinit var fm: FragmentManager
    /**
     * Key of the tab currently shown; only setData, or handleClick after a successful switch,
     * changes it.
     */
    private lateinit var currentSelectedKey: String
    private lateinit var list: List<Tab>
    private var onTabClickAgainListener: ((String) -> Unit)? = null

    fun setData(
        list: List<Tab>,
        selectedKey: String,
        containerID: Int,
        fm: FragmentManager
    ) {
        this.list = list
        this.currentSelectedKey = selectedKey
        this.containerID = containerID
        this.fm = fm
        makeLayout()
        notifySelectedChanged()

        // Whatever the container holds is replaced with an empty Fragment and committed
        // synchronously, so the switch below starts from a known state; the initial tab's fragment
        // is shown even when its isFragment is false.
        fm.beginTransaction().replace(containerID, Fragment()).commitNowAllowingStateLoss()
        list.forEach { info ->
            if (info.key == currentSelectedKey) {
                switchFragment(info.fragment)
            }
        }
    }

    /**
     * Because this routes through handleClick, an unknown key, the current key, or a tab whose
     * isFragment is false leaves the selection unchanged.
     */
    fun changeTab(key: String) {
        list.forEach { info ->
            if (key == info.key) {
                handleClick(info)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun makeLayout() {
        removeAllViews()

        list.forEach { info ->
            val view = LayoutInflater.from(getContext()).inflate(R.layout.common_widgets_layout_fragment_tabbar_item, null)
            view.tag = info
            addView(view, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            view.setOnClickListener(object : OnClickListener {
                private val interval = 300
                override fun onClick(v: View) {
                    // ignore clicks that follow the last handled click within the interval
                    val clickKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
                    val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(clickKey) as? Long
                    val last = lastClickTime ?: 0L
                    val current = System.currentTimeMillis()
                    if (current - last > interval) {
                        if (currentSelectedKey == info.key) {

                            if (info.isFragment) {
                                val fragment = info.fragment
                                if (fragment is TabClickAgainHandler) {
                                    fragment.handleTabClickAgain()
                                }
                            }

                            onTabClickAgainListener?.invoke(currentSelectedKey)

                        } else {
                            handleClick(info)
                        }
                        "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(clickKey, current)
                    }
                }
            })
        }
    }

    fun listenTabClickAgain(block: (key: String) -> Unit) {
        onTabClickAgainListener = block
    }

    fun getTabViewByKey(key: String): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childTag = child?.tag
            if (childTag is Tab) {
                if (childTag.key == key) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * The selection moves only if switchFragment returns true, so a failed transaction leaves both
     * the key and the tab visuals on the old tab.
     */
    internal fun handleClick(info: Tab) {
        if (info.isFragment.not()) {
            return
        }
        if (currentSelectedKey == info.key) {
            return
        }
        val done = switchFragment(info.fragment)
        if (done) {
            currentSelectedKey = (info.key)
            notifySelectedChanged()
        }
    }

    /**
     * Any Throwable from the transaction is caught and reported as false. A fragment is added only
     * the first time it is shown and after that is merely shown, so it is kept across switches.
     */
    private fun switchFragment(showF: Fragment): Boolean {
        try {
            val hideF = getShowingFragment()
            fm.beginTransaction().apply {
                hideF?.let {
                    hide(it)
                }
                if (!showF.isAdded) add(containerID, showF)
                show(showF)
                commitNowAllowingStateLoss()
            }
            return true
        } catch (t: Throwable) {
            return false
        }
    }

    /**
     * Returns the first tab fragment that reports isVisible; switchFragment hides it before
     * showing the new one.
     */
    private fun getShowingFragment(): Fragment? {
        list.forEach {
            if (it.fragment.isVisible) {
                return it.fragment
            }
        }
        return null
    }

    private fun notifySelectedChanged() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val currentKey = (child.tag as Tab).key
            makeTabViewUI(currentKey, child, currentKey == currentSelectedKey)
        }
    }

    private fun makeTabViewUI(key: String, child: View, isSelected: Boolean) {
        var info: Tab? = null
        list.forEach {
            if (key == it.key) {
                info = it
            }
        }

        info?.let {
            val icon = child.findViewById<ImageView>(R.id.common_widgets_icon)!!
            val iconRes = if (isSelected) it.selectedRes else it.unSelectedRes
            icon.setImageResource(iconRes)

            val textView = child.findViewById<TextView>(R.id.common_widgets_text)!!
            textView.text = it.text ?: ""
            textView.visibility = if (it.text.isNullOrBlank()) View.GONE else View.VISIBLE
            // This return leaves makeTabViewUI, not just the lambda, because let is inline. When
            // text is non-blank, both text colors must be set, since they are force-unwrapped.
            it.text?.let { text ->
                if (text.isNullOrBlank()) {
                    return
                }
                textView.setTextColor(if (isSelected) it.selectedTextColor!! else it.unSelectedTextColor!!)
            }
        }
    }

    fun changeTabRedStatus(key: String, showRedDot: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childKey = (child.tag as Tab).key
            if (childKey == key) {
                changeTabRedStatus(child, showRedDot)
            }
        }
    }

    private fun changeTabRedStatus(child: View, showRedDot: Boolean) {
        val redDotView = child.findViewById<View>(R.id.common_widgets_red_dot)!!
        child.also {
            redDotView.visibility = if (showRedDot) VISIBLE else GONE
        }
    }

    /**
     * With isFragment false, neither a click nor changeTab ever selects this tab, and its
     * fragment's TabClickAgainHandler is skipped, though setData still shows it if it is the
     * initial key.
     */
    class Tab constructor(
        val key: String,
        val selectedRes: Int,
        val unSelectedRes: Int,
        val text: String? = null,
        val selectedTextColor: Int? = null,
        val unSelectedTextColor: Int? = null,
        val fragment: Fragment,
        val isFragment: Boolean
    )

    interface TabClickAgainHandler {
        fun handleTabClickAgain()
    }


}

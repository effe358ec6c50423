/*
 * Shows a fixed set of three drawable pages in a ViewPager, with a row of three indicator dots
 * beneath them. The constructor inflates the layout, fills the page list and builds the dots in
 * the layout's container, then wires up the pager. Selecting a page in the pager recolours the
 * dots. A click on any page runs the callback given to initOnItemClick, which is stored on the
 * adapter created during construction.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.android.UIUtils

class MirrorGuideView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var list: MutableList<MirrorGuideBean>
    var contentView: View?
    var viewpager: ViewPager? = null
    var llContainer: LinearLayout? = null
    var pointList: MutableList<ImageView>
    var adapter: MirrorGuidePagerAdapter? = null

    init {
        list = mutableListOf<MirrorGuideBean>()
        pointList = mutableListOf<ImageView>()
        // Inflated with attachToRoot false so that addView below attaches it exactly once.
        contentView = LayoutInflater.from(context).inflate(
            R.layout.mirror_guide_viewpager_layout, this, false
        )
        llContainer = contentView?.findViewById(R.id.ll_container)
        addView(contentView)
        // Order matters: the dots must exist before initViewpager, because it immediately calls
        // currentPointShow(0), which only loops over the dots already in pointList.
        initData()
        initPointList()
        initViewpager()
    }


    private fun initData() {
        list.clear()
        list.add(MirrorGuideBean().apply { resourceId = R.drawable.icon_mirror_guide_first_bg })
        list.add(MirrorGuideBean().apply { resourceId = R.drawable.icon_mirror_guide_second_bg })
        list.add(MirrorGuideBean().apply { resourceId = R.drawable.icon_mirror_guide_third_bg })
    }

    private fun initViewpager() {
        viewpager = contentView?.findViewById(R.id.mirror_viewpager)
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPointShow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The adapter keeps a reference to this same list, so it shows whatever the list holds at
        // the time.
        adapter = list?.let { MirrorGuidePagerAdapter(context, it) }
        viewpager?.adapter = adapter
        adapter?.notifyDataSetChanged()

        currentPointShow(0)
    }

    /**
     * Gives each dot the selected drawable when its index equals position and the unselected one
     * otherwise; for position 1 with three dots, dots 0 and 2 are unselected and dot 1 is
     * selected.
     */
    private fun currentPointShow(position: Int) {
        pointList.forEachIndexed { index, imageView ->
            if (position == index) {
                pointList[position].setImageResource(R.drawable.icon_mirror_guide_select_bg)
            } else {
                pointList[index].setImageResource(R.drawable.icon_mirror_guide_unselect_bg)
            }
        }

    }

    /**
     * The page click handler reads the listener property at click time, so calling this after
     * pages already exist still affects them.
     */
    public fun initOnItemClick(function: () -> Unit) {
        adapter?.setOnclickListener(function)
    }

    class MirrorGuidePagerAdapter(context: Context, beanList: List<MirrorGuideBean>) : PagerAdapter() {
        var list: List<MirrorGuideBean>? = null
        var context: Context? = null
        /**
         * Defaults to a no-op so that clicks before initOnItemClick do nothing.
         */
        var listener: (() -> Unit) = {}

        init {
            this.list = beanList
            this.context = context
        }

        override fun getCount(): Int {
            return list?.size ?: 0
        }

        /**
         * Each page's key is its root view itself, which matches what instantiateItem returns and
         * what destroyItem casts back to View.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Inflates a fresh item view each time the pager requests a position and adds it to the
         * container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val root = LayoutInflater.from(context).inflate(
                R.layout.mirror_guide_viewpager_item, container, false
            )
            root?.setOnClickListener { listener.invoke() }
            list?.get(position)?.let {
                var imageView = root.findViewById<ImageView>(R.id.iv_guide)
                imageView.setImageResource(it.resourceId)
            }
            container.addView(root)
            return root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        public fun setOnclickListener(listener: (() -> Unit)) {
            this.listener = listener
        }
    }

    class MirrorGuideBean {
        /**
         * Stays 0 unless it is set, as initData does for every page.
         */
        var resourceId = 0
    }

    // Builds the three page indicator dots
    fun initPointList() {
        pointList.clear()
        // The dot count of three is fixed here separately from the three pages in initData, so
        // changing one requires changing the other. Each dot is 10dp square with a 16dp right
        // margin.
        for (i in 0..2) {
            pointList.add(ImageView(context))
            llContainer?.let {
                var layoutParams = LinearLayout.LayoutParams(UIUtils.getDp(10), UIUtils.getDp(10))
                layoutParams.rightMargin = UIUtils.getDp(16)
                it.addView(pointList[i], layoutParams)
            }

        }
    }


}

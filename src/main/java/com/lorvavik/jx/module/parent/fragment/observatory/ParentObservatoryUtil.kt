/*
 * Builds the parent-side knowledge observatory views: main-page knowledge rows, subject and
 * knowledge-tag pickers, a paged knowledge search list, and a paged micro-lesson list headed by a
 * knowledge point summary. makeKnowledgeListItem and its title and tag helpers serve the main page
 * and the search adapter, and the tag helper also fills the lesson header, so a change to the row
 * layout logic shows in more than one place. Both RecyclerView adapters keep rows in mutable lists
 * that the paging functions append to. A first-page function must install an adapter before the
 * matching "more" or "no more" function runs, because those functions cast the existing adapter.
 * The end of data is inferred from page size: 20 for search and 5 for lessons, where a shorter
 * page turns off load-more and shows a footer row.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.DoubleCallback
import com.lorvavik.jx.libmiddle.base.SingleCallback
import com.lorvavik.jx.libmiddle.common.utils.EventInterval
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.adapter.Helper
import com.lorvavik.jx.libmiddle.fragments.adapter.LessonViewHolder
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData
import com.lorvavik.jx.libmiddle.fragments.video.TxVideoPlayerController
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.observatory.widget.AccuracyRateCircle
import com.lorvavik.jx.module.parent.fragment.observatory.widget.PKnowledgeSearchContainer
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.math.BigDecimal

/**
 * Every helper lives in the companion object, so callers need no instance, and any state held
 * there, such as subjectTagClickGap, is shared by all callers.
 */
internal class ParentObservatoryUtil {
    internal companion object {
        val subjectTagClickGap = EventInterval(600)

        /**
         * Appends one row per entry of data.list and then a trailing end view; views already in
         * itemContainer are not removed first, so calling it twice on the same container doubles
         * the rows.
         */
        fun makeMainPageKnowledgeList(
            data: KnowledgePointResponse.KnowledgePointsHolder,
            itemContainer: LinearLayout,
            baseFragment: BaseFragment
        ) {
            val layoutInflater = LayoutInflater.from(itemContainer.context)
            data.list.forEach {
                val itemView = layoutInflater.inflate(R.layout.item_parent_knowledge_point, itemContainer, false)
                // Rows start fully transparent, and nothing in this method raises their alpha; the
                // two runnables posted at the end run afterwards on the UI thread's queue.
                itemView.alpha = 0F
                makeKnowledgeListItem(it, itemView)
                // The data object is kept on the view's tag so code that only has the view can
                // read back which knowledge point it shows.
                itemView.tag = it
                itemContainer.addView(itemView)
            }
            val endView = layoutInflater.inflate(R.layout.item_parent_knowledge_point_end, itemContainer, false)
            endView.alpha = 0F
            itemContainer.addView(endView)
            // The first runnable runs as soon as the queue reaches it, and the second runs 500 ms
            // later; both get the same fragment and container.
            itemContainer.post(makeMainPageKnowledgeListPost(baseFragment, itemContainer))
            itemContainer.postDelayed(makeMainPageKnowledgeListDelayed(baseFragment, itemContainer), 500)
        }

        /**
         * Fills one knowledge row in place, so the same inflated view can be refilled by the
         * search adapter when it is recycled.
         */
        fun makeKnowledgeListItem(point: KnowledgePointData, itemView: View) {
            //title
            val tvTitle = itemView.findViewById<TextView>(R.id.titleTV)
            makeKnowledgeListItemTitleString(tvTitle, point.subject_title,point.k_level,point.k_name)
            //submsg
            val tvSub = itemView.findViewById<TextView>(R.id.subTV)
            // For example, learning_count "15000" gives "1.5w人正在学习", and a null or non-numeric
            // count gives "0人正在学习".
            tvSub.text = "${getLearningCountStr(point.learning_count)}人正在学习"
            //content
            val container = itemView.findViewById<LinearLayout>(R.id.tagContainer)
            makeKnowledgeListItemTags(container, point.point_list)
        }

        /**
         * Formats a learner count: null or blank gives "0", unparsable text stays "0", values
         * under 10000 are returned as given, and 10000 or more become ten-thousands rounded
         * half-up to two places with a "w" suffix; 12345 gives 1.2345 and then "1.23w", while
         * 15000 gives "1.5w" because the Float prints without trailing zeros.
         */
        fun getLearningCountStr(str: String?): String {
            var learningCount = "0"
            if (str.isNullOrBlank()) return learningCount
            try {
                val int = Integer.parseInt(str)
                // Assigned only after parseInt succeeds, so a parse failure leaves the "0"
                // default.
                learningCount = str!!
                if (int >= 10000) {
                    learningCount =
                        "${BigDecimal(int / 10000.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()}w"
                }
            } catch (e: Exception) {
            }
            return learningCount
        }

        /**
         * Draws str as a small gradient badge and returns it as a SpannableString whose whole text
         * is covered by an image of that badge. width and height are in pixels and must both be
         * positive, since Bitmap.createBitmap rejects zero or negative sizes.
         */
        fun makeTextTag(
            str: String,
            sizeDP: Int,
            textColor: Int,
            width: Int,
            height: Int,
            colors: IntArray,
            radius: Float = 0F
        ): SpannableString {
            val textView = TextView(AppContext.getContext())
            with(textView) {
                gravity = Gravity.CENTER

                setTextColor(textColor)
                // setTextSize(float) reads the value as scaled pixels, so the text grows with the
                // user's font scale.
                setTextSize(sizeDP.toFloat())
                text = str

                // The gradient runs left to right through the given colors, and radius is in dp,
                // converted to pixels for the corners.
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
                    cornerRadius = SkinContext.dp2px(radius).toFloat()
                    gradientRadius = SkinContext.dp2px(radius).toFloat()
                    setBounds(0, 0, width, height)
                }

                background = drawable

                // The detached TextView is never attached to a window, so it is measured and laid
                // out by hand at exactly width by height before it can be drawn.
                measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                layout(0, 0, measuredWidth, measuredHeight)
            }
            // ARGB_4444 uses half the memory of ARGB_8888, but each color channel keeps only 4
            // bits, so gradients may show banding.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)

            val canvas = Canvas(bitmap)

            textView.draw(canvas)

            val spannableString = SpannableString(str)

            val bitmapDrawable = BitmapDrawable(SkinContext.context.resources, bitmap)
            bitmapDrawable.setBounds(0, 0, width, height)
            // The span replaces every character of str, so the badge draws in place of the text
            // and its bottom sits on the text baseline.
            val imageSpan = ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE)
            spannableString.setSpan(imageSpan, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannableString
        }

        /**
         * Writes the subject label, the level label and the title into tv, then shortens the
         * result with "..." if it runs past about two lines of the screen width.
         */
        fun makeKnowledgeListItemTitleString(tv: TextView, subject: String, level: String, title: String) {

            val subjectTag = ParentKnowledgeLabelCache.getSubject(subject)
            val gradeTag = ParentKnowledgeLabelCache.getLevel(level)
            tv.text = ""
            tv.append(subjectTag)
            tv.append(" ")
            tv.append(gradeTag)
            tv.append("  ")
            tv.append(title)


            //对内容的省略号处理
            val text = tv.text
            // Only text longer than 30 characters is checked, and the scan starts at index 31, so
            // shorter titles are never cut however wide their labels are.
            if (text.length > 30) {
                var endIndex = 31
                val maxLen =
                    (tv.resources.displayMetrics.widthPixels - SkinContext.dp2px(51)) * 2
                val doc = "..."
                val docLen = tv.paint.measureText(doc)
                for (i in endIndex until text.length) {
                    // Measures the prefix ending at i plus the width of "...", and the first
                    // prefix that reaches the limit sets where the text is cut.
                    val strLen = tv.paint.measureText(text, 0, i) + docLen
                    if (strLen >= maxLen) {
                        // Cutting one character before the first prefix that overflows keeps the
                        // text plus "..." under the limit; if no prefix overflows, the text stays
                        // as it is.
                        endIndex = i - 1
                        tv.text = text.subSequence(0, endIndex)
                        tv.append(doc)
                        break
                    }
                }
            }


        }

        /**
         * Rebuilds the tag row from scratch: a null or empty list hides the container, and
         * otherwise only tags whose status is "1" become chips.
         */
        fun makeKnowledgeListItemTags(
            container: LinearLayout,
            tags: List<KnowledgePointData.PointInfo>?
        ) {
            container.removeAllViews()
            if (tags.isNullOrEmpty()) {
                container.visibility = View.GONE
                return
            }
            // The container stays visible even when no tag has status "1", in which case it is
            // shown empty.
            container.visibility = View.VISIBLE
            tags.forEach { tag ->
                if (tag.status == "1") {
                    val bg = GradientDrawable()
                    // A 1-pixel border in the skin_c5 color with 2 dp corners; a new drawable is
                    // made for each chip, so chips do not share drawable state.
                    bg.setStroke(1, SkinResource.getColor(container.context.resources.getString(R.string.skin_c5)))
                    bg.gradientRadius = SkinContext.dp2px(2F).toFloat()
                    bg.cornerRadius = SkinContext.dp2px(2F).toFloat()
                    val textView =
                        LayoutInflater.from(container.context)
                            .inflate(R.layout.layout_parent_knowledge_point_tag, container, false) as TextView
                    textView.background = bg
                    // Names over four characters keep their first four and gain "...", so
                    // "ABCDEFG" shows as "ABCD...".
                    textView.text = if (tag.name.length > 4)
                        "${tag.name.substring(0, 4)}..." else tag.name
                    container.addView(
                        textView
                    )
                }
            }
        }

        /**
         * Rebuilds the subject picker in container: no subjects hides root, and otherwise one
         * icon-and-label item is made per subject. controlContainer.notifyDataFilled is called in
         * both cases once the container is rebuilt.
         */
        fun makeSubjectsList(
            controlContainer: PKnowledgeSearchContainer,
            root: View,
            container: LinearLayout,
            subjects: List<PKnowledgeSubjectResponse.DataList.Item>?,
            onClick: (v: PKnowledgeSubjectResponse.DataList.Item) -> Unit
        ) {
            container.removeAllViews()
            if (subjects.isNullOrEmpty()) {
                root.visibility = View.GONE
            } else {
                root.visibility = View.VISIBLE
                //这里保存的是 itemView中的 tv
                val selectedTVList = ArrayList<TextView>(subjects.size)

                subjects.forEach { subject ->
                    val itemView = LayoutInflater.from(root.context)
                        .inflate(R.layout.layout_subject_item, container, false)
                    // Glide shows ic_subject_all until img_url loads, and keeps showing it if the
                    // load fails.
                    Glide.with(root.context).load(subject.img_url).placeholder(R.drawable.ic_subject_all)
                        .into(itemView.findViewById<ImageView>(R.id.icon))
                    val tv = itemView.findViewById<TextView>(R.id.tv).apply {
                        //由于不等比例缩放，所以程序的dp转换为px需要做一次修正
                        //屏幕像素对比原型375的宽度，计算缩放 pxXHint
                        val pxXHint = resources.displayMetrics.widthPixels / 375F
                        //应用上gap的dpx
                        setPadding((21 * pxXHint).toInt(), 0, (20 * pxXHint).toInt(), 0)
                        selectedTVList.add(this)
                    }

                    tv.text = getMoreThan4(subject.name ?: "")
                    // The subject whose id is "0" starts in the skin_c1 color and bold, and every
                    // other subject starts in skin_c4 and regular weight.
                    tv.setTextColor(
                        SkinResource.getColor(
                            root.context.getString(
                                if ("0" == subject.id) R.string.skin_c1 else R.string.skin_c4
                            )
                        )
                    )
                    tv.typeface = if ("0" == subject.id) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    itemView.tag = subject
                    // Each item gets its own listener, built from the same root, container, label
                    // list and "0" argument; the subject is found through the item's tag.
                    itemView.setOnClickListener(subjectClickListener(root, container, selectedTVList, "0", onClick))
                    container.addView(itemView)
                }
            }
            controlContainer.notifyDataFilled()
        }

        /**
         * Rebuilds the knowledge-tag picker: no tags hides root, and otherwise one TextView per
         * tag is added, each styled as unselected at first.
         */
        fun makeKnowledgeTagsList(
            root: View,
            container: LinearLayout,
            tags: List<PKnowledgeTagResponse.DataList.Item>?,
            onClick: (v: List<String>) -> Unit
        ) {
            container.removeAllViews()
            if (tags.isNullOrEmpty()) {
                root.visibility = View.GONE
            } else {
                root.visibility = View.VISIBLE
                //container inflater
                val layoutInflater = LayoutInflater.from(root.context)
                // One styling function is used for the selected look and one for the unselected
                // look, and both are shared by every tag in this build.
                val selectedBG = selectedKnowledgeTagFunction
                val unSelectedBG = unSelectedKnowledgeTagFunction(root)
                // Created once per rebuild and handed to every tag's listener, so all tags in this
                // build share one list of selected ids; a new build starts it empty.
                val selectedIds = ArrayList<String>(tags.size)
                //这里保存所有的view 唯一item处理selected unSelected 不刷新整个容器
                val groupChildren = ArrayList<TextView>(tags.size)
                tags.forEach { item ->
                    val tv = layoutInflater.inflate(R.layout.layout_knowledge_tag_item, container, false) as TextView
                    groupChildren.add(tv)
                    tv.text = getMoreThan4(item.name ?: "")
                    unSelectedBG.invoke(tv)
                    // Each tag's data item is stored on its view so the shared click logic can
                    // read it back.
                    tv.tag = item
                    tv.setOnClickListener(
                        knowledgeTagClickListener(
                            layoutInflater,
                            container,
                            groupChildren,
                            unSelectedBG,
                            selectedIds,
                            selectedBG,
                            onClick
                        )
                    )
                    container.addView(tv)
                }
            }
        }

        // Names longer than four characters are cut to four plus "..."
        private fun getMoreThan4(str: String): String {
            return if (str.length > 4) "${str.substring(0, 4)}..." else str
        }

        /************** knowledge search page 使用的列表 *************/

        private class KnowledgeListAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        private class KnowledgeListAdapterNoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Search-page adapter with view type 0 for a knowledge row and view type 1 for a single
         * "no more" footer after the last row.
         */
        private class KnowledgeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * Must be set before the first onCreateViewHolder, which reads it with !!.
             */
            var context: Context? = null
            /**
             * Holds the caller's list object, not a copy, and later pages are appended to that
             * same object.
             */
            var list: MutableList<KnowledgePointData>? = null
            var onClick: ((KnowledgePointData) -> Unit)? = null
            var showNoMore = false

            override fun getItemCount(): Int {
                // For example, 27 items with the footer on gives 28 rows.
                return (list?.size ?: 0) + if (showNoMore) 1 else 0
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return if (viewType == 1) {
                    val v = LayoutInflater.from(context!!).inflate(R.layout.common_layout_no_more, parent, false)
                    v.findViewById<TextView>(R.id.tv).text = "已无更多知识点"
                    KnowledgeListAdapterNoMoreHolder(v)
                } else {
                    val v = LayoutInflater.from(context!!).inflate(R.layout.item_parent_knowledge_point, parent, false)
                    KnowledgeListAdapterHolder(v)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is KnowledgeListAdapterHolder) {
                    // Rows and list items share indexes because the footer is only ever last.
                    val item = list!![position]
                    holder.itemView.tag = item
                    makeKnowledgeListItem(item, holder.itemView)
                    // The listener reads the item from the tag when clicked rather than capturing
                    // it, so a recycled view reports the item most recently bound to it.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onClick?.let {
                                it(v?.tag as KnowledgePointData)
                            }
                        }
                    })
                } else holder is KnowledgeListAdapterNoMoreHolder
            }

            override fun getItemViewType(position: Int): Int {
                // Only the last position is the footer, and only while showNoMore is true.
                return if (showNoMore && position == itemCount - 1) 1 else 0
            }
        }

        /**
         * Shows one page of search results; list must not be empty, and an empty list throws
         * IllegalStateException. A page of 20 or more keeps load-more on. A shorter page also adds
         * the footer, so 20 then 7 puts rows 20 to 26 after the first page and the footer at 27.
         */
        fun setKnowledgeSearchPageKList(
            view: RecyclerView,
            refreshLayout: SmartRefreshLayout,
            list: MutableList<KnowledgePointData>,
            firstPage: Boolean
        ) {
            if (list.isEmpty()) throw IllegalStateException("empty list do not support here")
            refreshLayout.finishLoadmore()
            refreshLayout.setEnableLoadmore(list.size >= 20)
            if (firstPage) {
                // Each first page replaces the layout manager and adapter, which drops rows and
                // footer state from any earlier search.
                view.setHasFixedSize(true)
                view.layoutManager = LinearLayoutManager(view.context)
                view.adapter = KnowledgeListAdapter().apply {
                    context = view.context
                    this.list = list
                    onClick = knowledgeSearchPageKListOnClick(view)
                }
            } else {
                (view.adapter as KnowledgeListAdapter).let {
                    // One insertion is reported for each of the list.size appended rows.
                    val insertPosition = it.list?.size ?: 0
                    it.list?.addAll(list)
                    it.notifyItemRangeInserted(insertPosition, list.size)
                }
            }

            if (list.size < 20) {
                setKnowledgeSearchPageKListNoMore(view, refreshLayout)
            }
        }

        /**
         * Turns off load-more and adds the footer row after the current rows; the adapter must
         * already be a KnowledgeListAdapter.
         */
        fun setKnowledgeSearchPageKListNoMore(
            view: RecyclerView,
            refreshLayout: SmartRefreshLayout
        ) {
            refreshLayout.finishLoadmore()
            refreshLayout.setEnableLoadmore(false)
            // Read before showNoMore becomes true, so it is the index the footer will take: with
            // 27 rows the footer is inserted at 27.
            val insertPosition = view.adapter!!.itemCount
            (view.adapter as KnowledgeListAdapter).showNoMore = true
            view.adapter!!.notifyItemInserted(insertPosition)
        }

        /**
         * Adds a scroll listener to view; each call adds another listener without removing earlier
         * ones.
         */
        fun setRecyclerViewScrollVideoStoppedLogic(view: RecyclerView) {
            view.addOnScrollListener(recyclerViewScrollVideoStoppedListener(view))
        }

        /**
         * Fills the lesson list header: a title with subject and level badges, the learner count,
         * the accuracy ring and percent text, the point's tags, and two click areas.
         */
        private fun setLessonListHead(view: View, knowledgePointData: KnowledgePointData, percentStr: String) {
            val titleTV = view.findViewById<TextView>(R.id.titleTV)

            val subject = makeTextTag(
                knowledgePointData.subject_title ?: "",
                13,
                Color.WHITE,
                SkinContext.dp2px(18),
                SkinContext.dp2px(18),
                SkinResource.getSubjectTagColor(),
                2F
            )
            val grade = makeTextTag(
                knowledgePointData.k_level?.let { it.reversed().toString() } ?: "",
                13,
                Color.WHITE,
                SkinContext.dp2px(18),
                SkinContext.dp2px(18),
                SkinResource.getKnowledgeLevelTagColor(knowledgePointData.k_level),
                2F
            )

            titleTV.text = ""
            titleTV.append(subject)
            titleTV.append(" ")
            titleTV.append(grade)
            titleTV.append("  ")
            titleTV.append(knowledgePointData.k_name)


            val submsg = view.findViewById<TextView>(R.id.learnCountTV)
            submsg.text = "${getLearningCountStr(knowledgePointData.learning_count)}人正在学习"

            val circleView = view.findViewById<AccuracyRateCircle>(R.id.percentView)
            // Strips "%" and parses an integer, so "85%" gives 0.85F, while text such as "85.5%"
            // or "" fails to parse and gives 0F.
            val percentDouble = try {
                Integer.parseInt(percentStr.replace("%", "")) / 100F
            } catch (e: Exception) {
                0F
            }
            circleView.setInfo(0, 0, percentDouble, 0)
            val container = view.findViewById<LinearLayout>(R.id.tagContainer)
            makeKnowledgeListItemTags(container, knowledgePointData.point_list)


            val percentTV = view.findViewById<TextView>(R.id.percentTV)
            // Blank text shows "0%", and any other text is shown unchanged even when it failed to
            // parse above.
            percentTV.text = percentStr.let { if (it.isBlank()) "0%" else it }


            view.findViewById<View>(R.id.topContainer).setOnClickListener (topContainerClickListener(view, knowledgePointData))
            view.findViewById<View>(R.id.percentLayout).setOnClickListener (percentLayoutClickListener(view, knowledgePointData))
        }

        /************** 微课列表 *************/
        class PKnowledgeLessonListHeadHolder(view: View) : RecyclerView.ViewHolder(view)
        class PKnowledgeLessonListNoMoreHolder(view: View) : RecyclerView.ViewHolder(view)
        class PKnowledgeLessonListEmptyHolder(view: View) : RecyclerView.ViewHolder(view)

        class PKnowledgeLessonListVideoHolder(view: View) : LessonViewHolder(view)

        /**
         * Lesson list adapter: position 0 is always the header. With no lessons, position 1 is an
         * empty-state row. Otherwise positions 1 to list.size are videos, and position list.size +
         * 1 is a footer while showNoMore is true. For example, 5 lessons with the footer give 7
         * rows: header, 5 videos, footer.
         */
        class PKnowledgeLessonListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * context, knowledgePointData and percentStr must be set before the adapter is
             * attached, because creating the header reads them; the last two are read with !!.
             */
            var context: Context? = null
            var knowledgePointData: KnowledgePointData? = null
            var percentStr: String? = null
            val type_head = 1
            val type_video = 2
            val type_noMore = 3
            val type_empty = 4

            var showNoMore = false

            val list = ArrayList<LessonData>(5)
            var onContinueClick: SingleCallback<String>? = null
            var onShareType: DoubleCallback<Int, LessonData>? = null
            /**
             * Gets every video holder this adapter creates, and nothing in this adapter removes
             * them.
             */
            val allVideoHolder = ArrayList<PKnowledgeLessonListVideoHolder>()
            override fun getItemViewType(position: Int): Int {
                return when (position) {
                    0 -> type_head
                    else -> {
                        // Once the header is past, an empty list makes every other position the
                        // empty row, and getItemCount keeps that to position 1.
                        if (list.isEmpty()) type_empty
                        else if (position >= list.size + 1) type_noMore
                        else type_video
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    type_head -> {
                        val v = LayoutInflater.from(context)
                            .inflate(R.layout.layout_parent_observatory_lesson_list_head, parent, false)
                        // The header is filled once when its holder is created, and
                        // onBindViewHolder leaves it alone, so later changes to knowledgePointData
                        // or percentStr do not reach a header that already exists.
                        setLessonListHead(v, knowledgePointData!!, percentStr!!)
                        PKnowledgeLessonListHeadHolder(v)
                    }
                    type_video -> {
                        val v = LayoutInflater.from(context).inflate(R.layout.item_lesson_video, parent, false)
                        val holder = PKnowledgeLessonListVideoHolder(v)
                        // Each video holder gets its own player controller when created; binding
                        // later only swaps its data.
                        holder.setController(TxVideoPlayerController(context))
                        allVideoHolder.add(holder)
                        holder
                    }
                    type_noMore -> {
                        val v = LayoutInflater.from(context).inflate(R.layout.common_layout_no_more, parent, false)
                        (v as ViewGroup).getChildAt(0).translationY = (-SkinContext.dp2px(18)).toFloat()
                        v.findViewById<TextView>(R.id.tv).text = "已无更多微课"
                        PKnowledgeLessonListNoMoreHolder(v)
                    }
                    type_empty -> {
                        CommonAbnormalLayout(context!!).apply {
                            // The empty-state row is a square as wide as the screen.
                            this.layoutParams =
                                ViewGroup.LayoutParams(
                                    context!!.resources.displayMetrics.widthPixels,
                                    context!!.resources.displayMetrics.widthPixels
                                )
                            this.set(R.drawable.common_abnormal_5, null, "暂无微课")
                            this.setIconSize(160, 160)
                            this.setText2TextSize(16)
                            this.getLayout().translationY = (-SkinContext.dp2px(56)).toFloat()
                        }.let {
                            PKnowledgeLessonListEmptyHolder(it)
                        }
                    }
                    else -> {
                        //dummy holder
                        object : RecyclerView.ViewHolder(View(context)) {}
                    }
                }
            }

            override fun getItemCount(): Int {
                // With no lessons there are two rows, the header and the empty row, and showNoMore
                // is ignored.
                return if (list.isEmpty()) 2 else {
                    1 + list.size + if (showNoMore) 1 else 0
                }
            }


            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is PKnowledgeLessonListHeadHolder -> {

                    }
                    is PKnowledgeLessonListNoMoreHolder -> {

                    }
                    is PKnowledgeLessonListEmptyHolder -> {

                    }
                    is PKnowledgeLessonListVideoHolder -> {
                        // Minus one for the header row: position 1 shows list[0].
                        val lessonData = list[position - 1]
                        holder.mController.dataOffer = Helper.getControllerDataOffer(
                            lessonData,
                            onContinueClick,
                            onShareType
                        )
                        holder.bindData(lessonData)
                    }
                }
            }

        }

        /**
         * Installs a new lesson adapter for the first page. Fewer than 5 lessons means there is no
         * more to load. A short but non-empty page shows the footer from the first layout, and an
         * empty page shows the empty row and posts a runnable for the empty state.
         */
        fun makeKnowledgeLessonListFirstPage(
            recyclerView: RecyclerView,
            refreshLayout: SmartRefreshLayout,
            data: KnowledgePointData,
            percentStr: String,
            lessons: MutableList<LessonData>,
            onContinueClick: SingleCallback<String>,
            onShareType: DoubleCallback<Int, LessonData>
        ) {

            // 5 is the lesson page size: exactly 5 leaves load-more on, and 0 to 4 turn it off.
            val enableLoadMore = lessons.size >= 5

            refreshLayout.setEnableLoadmore(enableLoadMore)
            val adapter = PKnowledgeLessonListAdapter()
            adapter.context = recyclerView.context
            adapter.list.addAll(lessons)
            adapter.onContinueClick = onContinueClick
            adapter.onShareType = onShareType
            adapter.knowledgePointData = data
            adapter.percentStr = percentStr
            with(recyclerView) {

                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                // Each call adds another decoration to this RecyclerView.
                addItemDecoration(lessonListItemDecoration(this))

                // Set before setAdapter so the first layout already counts the footer and no
                // insert has to be reported.
                if (!enableLoadMore && !adapter.list.isNullOrEmpty()) {
                    adapter.showNoMore = true
                }
                setAdapter(adapter)

                //空状态
                if (adapter.list.isNullOrEmpty()) {
                    post(emptyLessonListPostRunnable(this))
                }
            }
        }

        /**
         * Appends a later page of lessons to the adapter that makeKnowledgeLessonListFirstPage
         * installed.
         */
        fun makeKnowledgeLessonListMore(
            recyclerView: RecyclerView,
            refreshLayout: SmartRefreshLayout,
            lessons: MutableList<LessonData>
        ) {
            // For example, with 5 lessons shown, itemCount is 6, so a page of 3 is inserted at 6.
            // Load-more turns off and the footer is added, giving itemCount 10 and a range of 4
            // inserted rows.
            val enableLoadMore = lessons.size >= 5
            refreshLayout.finishLoadmore()
            refreshLayout.setEnableLoadmore(enableLoadMore)
            (recyclerView.adapter as PKnowledgeLessonListAdapter).run {
                // itemCount is read before appending, so it is the index of the first new row. If
                // the list was empty, the new rows start at the empty row (1), which they replace.
                val emptyRowShown = list.isEmpty()
                val insertPosition = if (emptyRowShown) 1 else itemCount
                list.addAll(lessons)
                if (!enableLoadMore) {
                    showNoMore = true
                }
                // One insertion is reported for each appended lesson and any newly shown footer,
                // after the removal of the empty row if it was shown.
                if (emptyRowShown) notifyItemRemoved(insertPosition)
                notifyItemRangeInserted(insertPosition, itemCount - insertPosition)
            }
        }

    }
}

/*
 * A title bar view that inflates its own layout and exposes a back icon, a title, a print icon and
 * a title-switch indicator. Callers configure it mainly through changeUI, which edits a retained
 * UIInfo and then re-applies all of it to the views. The other setters change the views directly
 * and leave UIInfo untouched. As a result, changeUI overwrites their title text and icon images on
 * its next call, but not the background, the text color, the rotation or the print visibility.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout

class KnowledgeDetailTitle(context: Context, attributeSet: AttributeSet?) :
    OKRelativeLayout(context, attributeSet) {

    /**
     * Inflation must stay above the view properties below. Kotlin runs initializers in textual
     * order, so each !! lookup would otherwise throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.student_knowledge_point_titlebar, this, true)
    }

    /**
     * Each lookup throws if the inflated layout lacks that id.
     */
    val rlContent: RelativeLayout = findViewById(R.id.rl_content)!!
    val backIcon: ImageView = findViewById(R.id.backIcon)!!
    val titleTextView: TextView = findViewById(R.id.title)!!
    val print : ImageView = findViewById(R.id.iv_print)!!
    val titleChangeStatus : ImageView = findViewById(R.id.iv_title_change_status)!!

    /**
     * Settings that changeUI reads. By default the back arrow is shown, the switch indicator is
     * hidden and the title is empty.
     */
    class UIInfo {
        // 返回箭头
        var showBackArrow = true
        var backArrowResource = R.drawable.common_arrow_back
        var backArrowPressed: (() -> Unit)? = null

        // 标题
        var titleString: String? = null
        var titlePressed: (() -> Unit)? = null
        var titleChangeShow = false
        var titleChangeResource = R.drawable.icon_change_knowledge_black

        // 打印
        var printResource = R.drawable.icon_knowldege_print
        var printPressed: (() -> Unit)? = null
    }

    /**
     * Kept across calls, so a changeUI block only needs to set what differs, and earlier values
     * persist.
     */
    private val uiInfo = UIInfo()

    /**
     * Every call re-applies all fields, not just the ones the block touched. The listeners look up
     * their callback at click time, so a null callback makes that click do nothing. Print
     * visibility is left to setPrintShow.
     */
    fun changeUI(block: (UIInfo.() -> Unit)) {
        uiInfo.block()
        //  应用更改到UI
        //  1.返回箭头
        if (uiInfo.showBackArrow) {
            backIcon?.visibility = VISIBLE
            backIcon?.setOnClickListener { uiInfo.backArrowPressed?.invoke() }
            backIcon?.setImageResource(uiInfo.backArrowResource)
        } else {
            // Hiding the arrow leaves its earlier listener and image in place.
            backIcon?.visibility = GONE
        }
        //  2.标题，标题栏
        titleTextView?.text = uiInfo.titleString ?: ""
        titleTextView?.setOnClickListener { uiInfo.titlePressed?.invoke() }
        if (uiInfo.titleChangeShow){
            titleChangeStatus?.visibility = VISIBLE
            titleChangeStatus?.setImageResource(uiInfo.titleChangeResource)
        }else{
            titleChangeStatus?.visibility = GONE
        }
        //  3 打印图标
        print?.setOnClickListener { uiInfo.printPressed?.invoke() }
        print?.setImageResource(uiInfo.printResource)
    }

    /**
     * Writes only the view and leaves uiInfo.titleString unchanged, so the next changeUI replaces
     * this text.
     */
    fun setTitleText(titleString:String?=null){
        titleTextView?.text=titleString ?: ""
    }

    /**
     * Rotates the indicator about its centre: true keeps it upright, and false turns it 180
     * degrees. Before layout its size is 0, so the pivot falls at the top-left corner.
     */
    fun changeTitleStatus(status : Boolean){
        titleChangeStatus.pivotX=(titleChangeStatus.width/2).toFloat()
        titleChangeStatus.pivotY=(titleChangeStatus.height/2).toFloat()
        if(status){
            titleChangeStatus?.setRotation(0f)
        }else{
            titleChangeStatus?.setRotation(180f)
        }
    }

    /**
     * A null color leaves the current background as it is.
     */
    fun setTitleBackground(color: Int?) {
        if (color!=null) {
            rlContent?.setBackgroundColor(color)
        }
    }

    fun setTitleTextColor(color: Int?) {
        if (color!=null) {
            titleTextView?.setTextColor(color)
        }
    }

    /**
     * Applies the same rotation as changeTitleStatus and also sets the white image. The next
     * changeUI restores titleChangeResource when titleChangeShow is true.
     */
    fun setTitleStatusWhite(status : Boolean){
        titleChangeStatus.pivotX=(titleChangeStatus.width/2).toFloat()
        titleChangeStatus.pivotY=(titleChangeStatus.height/2).toFloat()
        if(status){
            titleChangeStatus?.setRotation(0f)
        }else{
            titleChangeStatus?.setRotation(180f)
        }
        titleChangeStatus?.setImageResource(R.drawable.icon_change_knowledge_white)
    }

    fun setTitleStatusBlack(status : Boolean){
        titleChangeStatus.pivotX=(titleChangeStatus.width/2).toFloat()
        titleChangeStatus.pivotY=(titleChangeStatus.height/2).toFloat()
        if(status){
            titleChangeStatus?.setRotation(0f)
        }else{
            titleChangeStatus?.setRotation(180f)
        }
        titleChangeStatus?.setImageResource(R.drawable.icon_change_knowledge_black)
    }

    fun setPrintShow(show : Boolean){
        if(show){
            print?.visibility = View.VISIBLE
        }else{
            print?.visibility = View.GONE
        }
    }

    /**
     * A null value keeps the current image. The next changeUI that shows the arrow resets it to
     * backArrowResource.
     */
    fun setbackArrowResource(backArrowResource : Int?){
        if(backArrowResource!=null){
            backIcon?.setImageResource(backArrowResource)
        }
    }
}

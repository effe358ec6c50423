/*
 * A title bar that inflates a fixed layout and shows or hides its back arrow, close fork, three
 * menu icons, title and underline from a mutable Info, applied only when notifyUIChanged runs set.
 * Click listeners read uiInfo when tapped, so they always call the current callbacks.
 * attachAlphaTitle adds a second instance with a copied Info and a white arrow to the same parent,
 * and setTitleAlpha cross-fades the two so their alphas sum to one.
 */
package com.lorvavik.ui.resouces.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinUtil

@SuppressLint("ClickableViewAccessibility")
class CommonTitleLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        // Attaching to this makes the inflated layout child 0, which onMeasure reads and every
        // view getter searches.
        LayoutInflater.from(context).inflate(R.layout.common_layout_title, this, true)
        backForkView.setImageResource(R.drawable.common_fork_back)
        backArrowView.setImageResource(R.drawable.common_arrow_back)
        // A clickable FrameLayout consumes touches on empty areas of the bar instead of letting
        // them reach views behind it.
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_layout_title, this, true)
        backForkView.setImageResource(R.drawable.common_fork_back)
        backArrowView.setImageResource(R.drawable.common_arrow_back)
        isClickable = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //强制子view的高度与父view大小相同，也即 height match_parent 只与CommonTitleLayout有关，而与FrameLayout无关
        val pdChild = getChildAt(0)
        // The first child's declared layout height becomes an exact height for this view,
        // overriding the height its own parent asked for; this relies on a constructor having
        // already inflated the layout.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(
            pdChild.layoutParams.height,
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }

    fun notifyUIChanged() {
        set()
    }

    /**返回箭头、关闭叉、标题、下划线和右边三个菜单按钮的配置*/
    data class Info(
        var showBackArrow: Boolean = false,//显示返回箭头
        var showBackFork: Boolean = false,//显示关闭叉
        var backArrowPressed: (() -> Unit)? = null,//返回箭头点击事件
        var backForkPressed: (() -> Unit)? = null,//关闭叉点击事件

        var title: String = "",//标题
        var showLine: Boolean = true,//显示下划线

        var showMenu1: Boolean = false,//显示菜单1图片
        var menu1Res: Int? = null,
        var menu1Pressed: (() -> Unit)? = null,//菜单1点击事件

        var showMenu2: Boolean = false,//显示菜单2图片
        var menu2Res: Int? = null,
        var menu2Pressed: (() -> Unit)? = null,//菜单2点击事件

        var showMenu3: Boolean = false,//显示菜单3图片
        var menu3Res: Int? = null,
        var menu3Pressed: (() -> Unit)? = null//菜单3点击事件
    )

    /**
     * Changing this, or its visibility and title fields, shows nothing until notifyUIChanged is
     * called.
     */
    var uiInfo: Info = Info()

    /**
     * Each access runs findViewById again; !! throws if the inflated layout lacks the id.
     */
    public val menu1View: ImageView
        get() = findViewById<ImageView>(R.id.menu_right1)!!
    public val menu3Size20Right15: ImageView
        get() = findViewById<ImageView>(R.id.menu_right_size_20_margin_right_15)!!
    public val menu2View: ImageView
        get() = findViewById<ImageView>(R.id.menu_right2)!!
    public val backArrowView: ImageView
        get() = findViewById<ImageView>(R.id.iv_back)!!
    public val titleView: TextView
        get() = findViewById<TextView>(R.id.tv_title)!!
    public val backForkView: ImageView
        get() = findViewById<ImageView>(R.id.iv_close)!!
    public val bgView: View
        get() = findViewById<View>(R.id.bg)!!
    public val lineView: View
        get() = findViewById<View>(R.id.line)!!

    private fun set() {
        if (uiInfo.showBackArrow) {
            backArrowView.visibility = View.VISIBLE
            backArrowView.setOnClickListener {
                uiInfo.backArrowPressed?.invoke()
            }
        } else backArrowView.visibility = View.GONE

        if (uiInfo.showBackFork) {
            backForkView.visibility = View.VISIBLE
            backForkView.setOnClickListener {
                uiInfo.backForkPressed?.invoke()
            }
        } else backForkView.visibility = View.GONE

        if (uiInfo.showMenu1) {
            menu1View.visibility = View.VISIBLE
            // With menu1Res null, the icon already in the view stays unchanged.
            uiInfo.menu1Res?.let { menu1View.setImageResource(it) }
            menu1View.setOnClickListener { uiInfo.menu1Pressed?.invoke() }
        } else menu1View.visibility = View.GONE

        if (uiInfo.showMenu2) {
            menu2View.visibility = View.VISIBLE
            uiInfo.menu2Res?.let { menu2View.setImageResource(it) }
            menu2View.setOnClickListener { uiInfo.menu2Pressed?.invoke() }
        } else menu2View.visibility = View.GONE

        if (uiInfo.showMenu3) {
            menu3Size20Right15.visibility = View.VISIBLE
            uiInfo.menu3Res?.let { menu3Size20Right15.setImageResource(it) }
            menu3Size20Right15.setOnClickListener { uiInfo.menu3Pressed?.invoke() }
        } else menu3Size20Right15.visibility = View.GONE

        lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE

        titleView.text = uiInfo.title
        // Both sides get equal padding so the title clears the visible side buttons. For example,
        // if dp2px(15) gives 45 px and the bar height is 48 px, a visible fork gives 45 + 96 = 141
        // px per side. Menu 3 never changes the padding.
        var padding = SkinContext.dp2px(15)
        val titleBarSize = resources.getDimension(R.dimen.UI_titleBarHeight)
        if (uiInfo.showBackFork || uiInfo.showMenu2) padding += (titleBarSize * 2).toInt()
        else if (uiInfo.showBackArrow || uiInfo.showMenu1) padding += (titleBarSize * 1).toInt()
        titleView.setPadding(padding, 0, padding, 0)
    }

    /**复制一个alphaTitle layout，使用title的info副本,并设置返回箭头为白色*/
    private var copyAlphaTitle: CommonTitleLayout? = null
    /**
     * Returns null until attachAlphaTitle has run.
     */
    fun getAlphaTitle(): CommonTitleLayout? {
        return copyAlphaTitle
    }

    /**
     * init edits only the copied Info, so this bar's uiInfo is untouched. A repeat call reuses the
     * existing copy, gives it a fresh copy of this bar's current info and adds no second view.
     */
    fun attachAlphaTitle(init: Info.() -> Unit): CommonTitleLayout {
        val _uiInfo = this.uiInfo.copy()
        val alphaTitle = this.copyAlphaTitle ?: CommonTitleLayout(context)
        alphaTitle.uiInfo = _uiInfo
        init(_uiInfo)
        alphaTitle.notifyUIChanged()
        alphaTitle.backArrowView.setImageDrawable(
            SkinUtil.getDrawableWithTargetColor(
                R.drawable.common_arrow_back,
                Color.WHITE
            )
        )
        // Hides this bar and the copy's background, so at first only the copy's icons and title
        // show over the content.
        this.alpha = 0f
        alphaTitle.bgView.alpha = 0f
        // parent must be a ViewGroup when this first runs; the cast throws on a null parent. The
        // copy takes this bar's layout params.
        if (this.copyAlphaTitle == null) {
            (parent as ViewGroup)
                .addView(
                    alphaTitle,
                    this.layoutParams
                )
            this.copyAlphaTitle = alphaTitle
        }
        return alphaTitle
    }

    /**
     * For alpha 0.3, the copy gets 0.7 and this bar 0.3. Nothing changes before attachAlphaTitle.
     */
    fun setTitleAlpha(alpha: Float) {
        copyAlphaTitle?.let {
            it.alpha = 1 - alpha
            this.alpha = alpha
        }
    }
}

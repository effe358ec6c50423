/*
 * Extension members that give any SkinAble view skin-driven styling, in either a solid-colour or a
 * two-colour gradient form. Each form keeps its own key object, bgInfoKeys or bgGradationInfoKeys,
 * held on the view through getKeyValue and setKeyValue. setSKinUI and setSKinUIWithGradation let
 * the caller edit those keys and then run setUIByBGKeys or setUIByGradationBGKeys, which turn each
 * key into a colour through SkinResource.getColor and pass it to setUIInfo. setUIFromXML reads
 * layout attributes, picks one of these paths and fills the keys.
 */
package com.lorvavik.phone.common.widgets.skin

import android.util.AttributeSet
import android.widget.TextView

import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit

val SkinAble.bgInfoKeys: SkinViewBGInfoKeys
    /**
     * 获取可设置皮肤的控件可变背景配置
     */
    get() {
        // The key object is created only when getKeyValue returns null. It is then stored under
        // the same key, so that a later read can find the object that earlier callers edited.
        var backgroundInfo = this.getKeyValue("skinable_backgroundInfo") as SkinViewBGInfoKeys?
        if (backgroundInfo == null) {
            backgroundInfo = SkinViewBGInfoKeys()
            this.setKeyValue("skinable_backgroundInfo", backgroundInfo)
        }
        return backgroundInfo
    }

val SkinAble.bgGradationInfoKeys: SkinViewBGGradationInfoKeys
    /**
     * 获取可设置皮肤的控件可变背景配置（渐变色）
     */
    get() {
        // This is the same create-on-miss pattern as bgInfoKeys, kept under its own key. Solid and
        // gradient settings therefore never share one object.
        var value = this.getKeyValue("skinable_backgroundGradationInfo") as SkinViewBGGradationInfoKeys?
        if (value == null) {
            value = SkinViewBGGradationInfoKeys()
            this.setKeyValue("skinable_backgroundGradationInfo", value)
        }
        return value
    }

/**
 * 根据bgInfoKeys设置控件UI信息
 */
fun SkinAble.setUIByBGKeys() {
    // The solid path clears the gradation info, while the gradient path clears the background
    // colour info. Each path clears the other's data before it writes its own.
    clearGradationColorInfo()
    if (this is TextView && bgInfoKeys.textColor != null) {
        setTextColor(SkinResource.getColor(bgInfoKeys.textColor!!))
    }
    setUIInfo { strokeInfo: StrokeInfo, cornerInfo: CornerInfo, bgInfo: BackgroundColorInfo, _: BackgroundGradationColorInfo ->
        cornerInfo.cornerRadiusRule = bgInfoKeys.cornerRule
        // Fallback rules: a missing normal colour becomes 0, and a missing pressed colour copies
        // normal. The disabled colour always copies normal. For example, normalColor "a" with
        // pressedColor null gives getColor("a") for all three states.
        bgInfo.normalBackgroundColor = if (bgInfoKeys.normalColor == null) 0 else SkinResource.getColor(bgInfoKeys.normalColor!!)
        bgInfo.pressedBackgroundColor = if (bgInfoKeys.pressedColor == null) bgInfo.normalBackgroundColor else SkinResource.getColor(bgInfoKeys.pressedColor!!)
        bgInfo.disabledBackgroundColor = bgInfo.normalBackgroundColor
        strokeInfo.strokeWidth = bgInfoKeys.strokeWidth
        // Stroke colours follow the same fallbacks as the background, and strokeWidth is copied
        // without any change.
        strokeInfo.strokeNormalColor = if (bgInfoKeys.strokeNormalColor == null) 0 else SkinResource.getColor(bgInfoKeys.strokeNormalColor!!)
        strokeInfo.strokePressedColor =
            if (bgInfoKeys.strokePressedColor == null) strokeInfo.strokeNormalColor else SkinResource.getColor(bgInfoKeys.strokePressedColor!!)
        strokeInfo.strokeDisabledColor = strokeInfo.strokeNormalColor
    }
}

/**
 * 根据bgGradationInfoKeys设置控件UI信息（渐变色）
 */
fun SkinAble.setUIByGradationBGKeys() {
    clearBackgroundColorInfo()
    if (this is TextView && bgGradationInfoKeys.textColor != null) {
        setTextColor(SkinResource.getColor(bgGradationInfoKeys.textColor!!))
    }
    setUIInfo { strokeInfo: StrokeInfo, cornerInfo: CornerInfo, _: BackgroundColorInfo, bgInfo: BackgroundGradationColorInfo ->
        cornerInfo.cornerRadiusRule = bgGradationInfoKeys.cornerRule
        // Each gradient end is resolved on its own. If pressedColorStart is null, pressed start
        // copies normal start, and the same holds for the end colour. Disabled always copies
        // normal.
        bgInfo.normalGradationColorStart =
            if (bgGradationInfoKeys.normalColorStart != null) SkinResource.getColor(bgGradationInfoKeys.normalColorStart!!) else 0
        bgInfo.normalGradationColorEnd =
            if (bgGradationInfoKeys.normalColorEnd != null) SkinResource.getColor(bgGradationInfoKeys.normalColorEnd!!) else 0
        bgInfo.pressedGradationColorStart =
            if (bgGradationInfoKeys.pressedColorStart != null) SkinResource.getColor(bgGradationInfoKeys.pressedColorStart!!) else bgInfo.normalGradationColorStart
        bgInfo.pressedGradationColorEnd =
            if (bgGradationInfoKeys.pressedColorEnd != null) SkinResource.getColor(bgGradationInfoKeys.pressedColorEnd!!) else bgInfo.normalGradationColorEnd
        bgInfo.disabledGradationColorStart = bgInfo.normalGradationColorStart
        bgInfo.disabledGradationColorEnd = bgInfo.normalGradationColorEnd
        // The orientation is passed as the string "1" when isVertical is true and "0" when it is
        // false.
        bgInfo.orientation = if (bgGradationInfoKeys.isVertical) "1" else "0"
        strokeInfo.strokeWidth = bgGradationInfoKeys.strokeWidth
        strokeInfo.strokeNormalColor =
            if (bgGradationInfoKeys.strokeNormalColor == null) 0 else SkinResource.getColor(bgGradationInfoKeys.strokeNormalColor!!)
        strokeInfo.strokePressedColor =
            if (bgGradationInfoKeys.strokePressedColor == null) strokeInfo.strokeNormalColor else SkinResource.getColor(bgGradationInfoKeys.strokePressedColor!!)
        strokeInfo.strokeDisabledColor = strokeInfo.strokeNormalColor
    }
}

/**
 * 根据bgInfoKeys设置控件UI信息
 */
fun SkinAble.setSKinUI(block: (SkinViewBGInfoKeys) -> Unit) {
    // The block edits the stored key object before it is rendered. Fields the block leaves alone
    // keep their earlier values.
    block.invoke(bgInfoKeys)
    setUIByBGKeys()
}

/**
 * 根据bgGradationInfoKeys设置控件UI信息（渐变色）
 */
fun SkinAble.setSKinUIWithGradation(block: (SkinViewBGGradationInfoKeys) -> Unit) {
    block.invoke(bgGradationInfoKeys)
    setUIByGradationBGKeys()
}

/**
 * 从XML属性读取皮肤配置并设置控件UI信息
 */
fun SkinAble.setUIFromXML(attrs: AttributeSet, styleable: IntArray) {
    val a = CommonWidgetsInit.context.obtainStyledAttributes(attrs, styleable)
    // cornerRule defaults to "0,0,0,0" when the attribute is absent. Each index comes from the
    // position of the attribute in styleable, so these attributes must be part of that array.
    val cornerRule = a.getString(styleable.indexOf(R.attr.ok_cornerRule)) ?: "0,0,0,0"
    val bgNormalColor = a.getString(styleable.indexOf(R.attr.ok_backgroundColor))
    val bgPressColor = a.getString(styleable.indexOf(R.attr.ok_backgroundColorPressed))
    val bgNormalColorStart = a.getString(styleable.indexOf(R.attr.ok_backgroundColorStart))
    val bgNormalColorEnd = a.getString(styleable.indexOf(R.attr.ok_backgroundColorEnd))
    val bgPressedColorStart = a.getString(styleable.indexOf(R.attr.ok_backgroundColorPressedStart))
    val bgPressedColorEnd = a.getString(styleable.indexOf(R.attr.ok_backgroundColorPressedEnd))
    val isVertical = a.getBoolean(styleable.indexOf(R.attr.ok_backgroundColorIsVertical), false)
    var textColor: String? = null
    // Only ok_textColor is read inside runCatching. If reading it fails, textColor stays null and
    // the rest of the method goes on.
    runCatching{ textColor = a.getString(styleable.indexOf(R.attr.ok_textColor)) }

    val storkeNormalColor = a.getString(styleable.indexOf(R.attr.ok_strokeColor))
    val strokePressColor = a.getString(styleable.indexOf(R.attr.ok_strokeColorPressed))
    // getDimension returns pixels, and toInt() later truncates them, so 2.7 becomes 2.
    val strokeWidth = a.getDimension(styleable.indexOf(R.attr.ok_strokeWidth), 0f)
    val hasTextColor = textColor != null
    val hasNormal = bgNormalColor != null || bgPressColor != null //设置了纯色背景
    val hasGradient = bgNormalColorStart != null || bgNormalColorEnd != null ||
            bgPressedColorStart != null || bgPressedColorEnd != null //设置了渐变背景
    // A stroke counts only if its width is above 0 and at least one stroke colour is set. A width
    // given without any colour is ignored.
    val hasStroke = strokeWidth > 0 && (storkeNormalColor != null || strokePressColor != null)
    // The checks run in a set order: solid, then gradient, then stroke only, then text colour
    // only. If none of them holds, no setter is called.
    if (hasNormal && hasGradient) {
        //不支持同时设置渐变色和纯色背景色
        throw IllegalStateException("不能同时设置纯色和渐变色信息")
    } else if (hasNormal) {
        this.setSKinUI { bgInfo ->
            bgInfo.cornerRule = cornerRule
            // If XML gives no text colour, the colour already stored in the keys is kept.
            bgInfo.textColor = textColor ?: bgInfo.textColor
            bgInfo.normalColor = bgNormalColor
            bgInfo.pressedColor = bgPressColor
            bgInfo.strokeWidth = strokeWidth.toInt()
            bgInfo.strokeNormalColor = storkeNormalColor
            bgInfo.strokePressedColor = strokePressColor
        }
    } else if (hasGradient) {
        this.setSKinUIWithGradation { bgInfo ->
            bgInfo.cornerRule = cornerRule
            bgInfo.textColor = textColor ?: bgInfo.textColor
            bgInfo.normalColorStart = bgNormalColorStart
            bgInfo.normalColorEnd = bgNormalColorEnd
            bgInfo.pressedColorStart = bgPressedColorStart
            bgInfo.pressedColorEnd = bgPressedColorEnd
            bgInfo.isVertical = isVertical
            bgInfo.strokeWidth = strokeWidth.toInt()
            bgInfo.strokeNormalColor = storkeNormalColor
            bgInfo.strokePressedColor = strokePressColor
        }
    } else if (hasStroke) {
        // The stroke-only case goes through the solid path and leaves the background colours as
        // they are stored. On a first call they are null and resolve to 0.
        this.setSKinUI { bgInfo ->
            bgInfo.cornerRule = cornerRule
            bgInfo.textColor = textColor ?: bgInfo.textColor
            bgInfo.strokeWidth = strokeWidth.toInt()
            bgInfo.strokeNormalColor = storkeNormalColor
            bgInfo.strokePressedColor = strokePressColor
        }
    } else if (hasTextColor) {
        this.setSKinUI { bgInfo ->
            bgInfo.textColor = textColor
            bgInfo.cornerRule = cornerRule
        }
    }
    // The TypedArray is released only after every attribute has been read.
    a.recycle()
}

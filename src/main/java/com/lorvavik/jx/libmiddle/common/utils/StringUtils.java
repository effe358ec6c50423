/*
 * Collects string checks and a text-truncation helper. The emptiness and blankness tests also
 * treat the text "null" as empty, and isEmpty does the same for a few empty array renderings.
 * isColorString checks the pattern of a color string. toggleEllipsize estimates whether text fits
 * a number of lines and reports a flag plus the shown text through a callback, which
 * getCalcuteList collects into a list.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * StringUtils 提供对字符串处理的各种方法
 */
public final class StringUtils {

    /**
     * 判断字符串是否为空：null、空串、"null"、"[\"\",\"\"]"、"[, ]" 或 "[]" 时返回true
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() <= 0 || input.equals("null") || input.equals("[\"\",\"\"]") || input.equals("[, ]")||input.equals("[]")) {
            return true;
        }
        return false;
    }
    public static boolean isSubjectEmpert(String input) {
        if (input.equals("[]")) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isEmpty, whitespace-only text counts as blank, and "null" is matched ignoring case.
     */
    public static boolean isBlank(String input) {
        return input == null || input.trim().length() <= 0|| input.equalsIgnoreCase("null");
    }

    public static boolean isNotBlank(String input) {
        return !isBlank(input);
    }

    // 判断是否为 # 开头、6到8位十六进制的颜色值
    public static boolean isColorString(String colorString) {
        return Pattern.compile("^#[0-9a-fA-F]{6,8}$").matcher(colorString).matches();
    }




    public interface lineCalcuteCallBack {
        void callBack(String show, String content);
    }

    /**
     * Estimates the text as its character count times the size converted to pixels, and the room
     * as the width in pixels times the line count. At density 2 with size 14, width 300 and 2
     * lines, 50 characters give 1400 against 1200. The text is therefore ellipsized to 1200 minus
     * 28 px per expansion character, and the callback gets "1"; otherwise it gets "0" and the full
     * text.
     */
    public static void toggleEllipsize(String text, String expansion, float
            width, int size, int line, lineCalcuteCallBack callBack) {
        String s[] = {""};
        if (TextUtils.isEmpty(text)) {
            callBack.callBack("0", "");
            return;
        }
        TextView textView = new TextView(AppContext.getContext());
        textView.setTextSize(size);
        final TextPaint tp = textView.getPaint();
        int viewWidth = ScreenSizeUtils.Dp2Px(AppContext.getContext(), size) * text.length();
        int viewHeight = ScreenSizeUtils.Dp2Px(AppContext.getContext(), width) * line;
        if (viewWidth > viewHeight) {
            float expansionWidth = ScreenSizeUtils.Dp2Px(AppContext.getContext(), size) * expansion.length();
            float newContentWidth = ScreenSizeUtils.Dp2Px(AppContext.getContext(), width) * line - expansionWidth;
            s[0] = TextUtils.ellipsize(text, tp, newContentWidth, TextUtils.TruncateAt.END).toString();
            callBack.callBack("1", s[0]);
        } else {
            callBack.callBack("0", text);
        }
    }

    public static ArrayList<String> getCalcuteList(String width, String content, String size, String line) {
        ArrayList<String> myList = new ArrayList<String>();
        // The callback runs synchronously inside toggleEllipsize, so the list holds the flag and
        // then the text before it is returned; non-numeric arguments throw NumberFormatException.
        toggleEllipsize(content, "展开", Float.parseFloat(width),Integer.parseInt(size),Integer.parseInt(line), new lineCalcuteCallBack() {
            @Override
            public void callBack(String s, String content) {
                myList.add(s);
                myList.add(content);
            }
        });
        return myList;
    }
}

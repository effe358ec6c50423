/*
 * Validates user-entered text (phone numbers, four-digit codes, passwords, remarks and names) and
 * reports failures as IllegalArgumentException. Each public check method runs a private boolean
 * test, looks up a default message in the app's string resources and passes both to check, which
 * uses the caller's hint when its text is non-empty. The one-argument overloads pass a null hint,
 * so the resource message is used. Resource lookups go through LibMiddleApplicationLogic's
 * application, which must be set before any of these checks runs.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {
    public static final String ERROR_MSG_STU_PWD = "密码只支持字母和数字";

    private static boolean isMobileLegal(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // The text is trimmed first, so surrounding spaces are accepted; matches needs the whole
        // remainder to be exactly eleven digits starting with 1, so ten digits or a leading 2
        // fails.
        if (text.trim().matches("(^1)\\d{10}")) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isPasswordLegal(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The anchors make find act as a full match: the trimmed text must be 6 to 16 ASCII
        // letters or digits, so "abc12" fails and "abc123" passes.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher m = p.matcher(text.trim());
        boolean b = m.find();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isPasswordLegalV2(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Three lookaheads each require a digit, a lowercase letter and an uppercase letter
        // somewhere in the trimmed text, then at least eight characters must follow the start;
        // "Abcdefg1" passes, while "abcdefg1" fails for lack of an uppercase letter.
        Pattern p = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}");
        Matcher m = p.matcher(text.trim());
        boolean b = m.find();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isRemarkLegal(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Pattern p = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(text);
        boolean b = m.find();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isChineseLegal(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The same test as isRemarkLegal but without digits, so "ab" passes and "ab2" fails.
        Pattern p = Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(text);
        boolean b = m.find();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isCodeLegal(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Exactly four ASCII digits after trimming, so "0123" passes and "123" or "12345" fail.
        Pattern p = Pattern.compile("^[0-9]{4}$");
        Matcher m = p.matcher(text.trim());
        boolean b = m.find();
        if (b) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证码检测
     *
     * @param text
     * @throws IllegalArgumentException
     */
    public static void checkVerifyCode(String text) throws IllegalArgumentException {
        checkVerifyCode(text, null);
    }


    /**
     * traceno 检测（不能为空）
     * @param text
     * @throws IllegalArgumentException
     */
    public static void checkTraceno(String text) throws IllegalArgumentException {
        // Only checks that the text is non-empty and takes no hint, so the thrown message is
        // always the resource used by checkVerifyCode.
        String hint_errorMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_code_num_not_legal);
        check(!TextUtils.isEmpty(text), null, hint_errorMsg);
    }
    /**
     * 验证码检测
     *
     * @param text
     * @param hint_errorMsg 错误提示
     * @throws IllegalArgumentException
     */
    public static void checkVerifyCode(String text, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_code_num_not_legal);
        check(isCodeLegal(text), hint_errorMsg, defaultMsg);
    }

    /**
     * 手机号检测
     *
     * @param text
     * @throws IllegalArgumentException
     */
    public static void checkPhone(String text) throws IllegalArgumentException {
        checkPhone(text, null);
    }

    /**
     * 手机号检测
     *
     * @param text
     * @param hint_errorMsg 错误提示
     * @throws IllegalArgumentException
     */
    public static void checkPhone(String text, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_phone_num_not_legal);
        check(isMobileLegal(text), hint_errorMsg, defaultMsg);
    }

    /**
     * 备注检测（数字、字母、中文汉字）
     *
     * @param s
     * @throws IllegalArgumentException
     */
    public static void checkRemark(String s) throws IllegalArgumentException {
        checkRemark(s, null);
    }

    /**
     * 备注检测（数字、字母、中文汉字）
     *
     * @param s
     * @param hint_errorMsg 错误提示
     * @throws IllegalArgumentException
     */
    public static void checkRemark(String s, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_remark_not_legal);
        check(isRemarkLegal(s), hint_errorMsg, defaultMsg);
    }

    /**
     * 检测真假 真：不抛异常  假：抛异常
     *
     * @param expression
     * @param hint_errorMsg
     * @throws IllegalArgumentException
     */
    public static void check(boolean expression, Object hint_errorMsg, @NonNull String comment) throws IllegalArgumentException {
        // A null hint or one whose toString is empty falls back to comment; any other object is
        // turned into text, so callers may pass a String or another type.
        String msg = (hint_errorMsg == null || TextUtils.isEmpty(hint_errorMsg.toString())) ?
                comment : hint_errorMsg.toString();
        Preconditions.checkArgument(expression, msg);
    }

    /**
     * 学号或密码不能小于6位或大于16位
     *
     * @param s
     * @throws IllegalArgumentException
     */
    public static void checkChildPassword(String s) throws IllegalArgumentException {
        // Only the length is checked, not the characters: null, under 6 or over 16 characters
        // throw a fixed message.
        if (s == null || s.length() < 6 || s.length() > 16) {
            throw new IllegalArgumentException("账号或密码不正确");
        }
    }

    public static void checkPassword(String s) throws IllegalArgumentException {
        checkPassword(s, null);
    }

    public static void checkPassword(String s, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_password_not_legal);
        check(isPasswordLegal(s), hint_errorMsg, defaultMsg);
    }

    public static void checkPasswordV2(String s) throws IllegalArgumentException {
        checkPasswordV2(s, null);
    }

    public static void checkPasswordV2(String s, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.entry_password_not_legal_v2);
        check(isPasswordLegalV2(s), hint_errorMsg, defaultMsg);
    }

    /**
     * 密码检测
     *
     * @param s1 密码
     * @param s2 确认密码
     * @throws IllegalArgumentException
     */
    public static void checkPasswords(@NonNull String s1, @NonNull String s2) throws IllegalArgumentException {
        // s1 must be non-null or equals throws NullPointerException; the comparison is exact and
        // case-sensitive, with no trimming.
        Preconditions.checkArgument(s1.equals(s2), "两次密码不一致");
    }

    public static boolean checkStudentPassword(String s) {
        if (s == null) {
            return false;
        }
        // Whitespace-only text is rejected, but matches runs on the untrimmed text, so any space
        // fails too; there is no length limit.
        if (s.trim().length() == 0) {
            return false;
        }
        return s.matches("[a-zA-Z0-9]+");
    }

    public static void checkUpdateRemarkName(String text, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.dialog_edit_content);
        check(isChineseLegal(text), hint_errorMsg, defaultMsg);
    }

    public static void checkChildUpdateRemarkName(String text, Object hint_errorMsg) throws IllegalArgumentException {
        String defaultMsg = LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.dialog_edit_child_content);
        check(isChineseLegalOrMax(text), hint_errorMsg, defaultMsg);
    }

    /**
     * 昵称不能超过7个字符
     *
     * @param text
     * @return boolean
     */

    public static boolean checkLenthMax7(String text) {
        // Null or empty text counts as within the limit; length counts UTF-16 chars, so seven
        // Chinese characters pass and eight fail.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        if (text.length() > 7) {
            return false;
        }
        return true;
    }

    private static boolean isChineseLegalOrMax(String text) {

        // isChineseLegal already rejects empty text, so this is true only for 1 to 7 letters or
        // ideographs.
        return isChineseLegal(text) && checkLenthMax7(text);

    }
}

/*
 * Validates phone numbers, verification codes, passwords, remarks and names typed by the user.
 * Private predicates test each format with a regular expression. Public check methods pair a
 * predicate with a message from the app's string resources and pass both to check, which throws
 * IllegalArgumentException carrying either the caller's chatMsg or that default.
 * checkChildPassword and checkPasswords throw fixed messages of their own, while
 * checkStudentPassword and checkLenthMax7 return a boolean instead of throwing.
 */
package com.lorvavik.phone.app.lib.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.android.BaseApplicationKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

    public static final String ERROR_MSG_STU_PWD = "密码只支持字母和数字";

    /**
     * 手机号验证
     */
    private static boolean isMobileLegal(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // String.matches must cover the whole trimmed input, so this accepts exactly 11 digits
        // beginning with 1. " 13800000000 " passes after trimming, while 1380000000 (10 digits)
        // and 23800000000 fail.
        String regex = "(^1)\\d{10}";
        return mobiles.trim().matches(regex);
    }

    /**
     * 密码验证
     */
    private static boolean isPasswordLegal(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // Anchored at both ends, so the whole trimmed value must be 6 to 16 ASCII letters or
        // digits. abc123 passes, abc12 is too short, and abc 123 fails on the inner space even
        // though outer spaces are trimmed.
        String regex = "^[a-zA-Z0-9]{6,16}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pwd.trim());
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 密码规则验证
     * 包含数字、大小写英文字母，长度8-16位
     */
    private static boolean isPasswordLegalV2(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }

        // Each lookahead scans the whole value, so at least one digit, one lowercase and one
        // uppercase ASCII letter must appear somewhere, and the main part then needs at least
        // eight characters. Abcdefg1 passes; abcdefg1 fails because it has no uppercase letter.
        String regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pwd.trim());
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 备注验证
     */
    private static boolean isRemarkLegal(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return false;
        }
        // The input is not trimmed, so any space fails. Accepted characters are ASCII letters,
        // digits and CJK ideographs from U+4E00 to U+9FA5.
        String regex = "^[A-Za-z0-9\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(remark);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 中文验证
     */
    private static boolean isChineseLegal(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return false;
        }
        // Same as the remark rule but without digits: only ASCII letters and CJK ideographs,
        // untrimmed.
        String regex = "^[A-Za-z\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(remark);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 验证码验证
     */
    private static boolean isCodeLegal(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Exactly four digits after trimming, so 0123 passes and both 123 and 12345 fail.
        String regex = "^[0-9]{4}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(code.trim());
        if (m.find()) {
            return true;
        }
        return false;
    }

    public static void checkVerifyCode(String pwd) throws IllegalArgumentException {
        checkVerifyCode(pwd, null);
    }

    public static void checkTraceno(String pwd) throws IllegalArgumentException {
        // Only requires a non-empty value, with no format rule, and reuses the verification-code
        // message.
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_code_num_not_legal);
        check(!TextUtils.isEmpty(pwd), null, defaultMsg);
    }

    public static void checkVerifyCode(String pwd, Object chatMsg) throws IllegalArgumentException {
        // The default message is read from resources through the application-wide context on every
        // call, even when the value turns out valid.
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_code_num_not_legal);
        check(isCodeLegal(pwd), chatMsg, defaultMsg);
    }

    public static void checkPhone(String pwd) throws IllegalArgumentException {
        checkPhone(pwd, null);
    }

    public static void checkPhone(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_phone_num_not_legal);
        check(isMobileLegal(pwd), chatMsg, defaultMsg);
    }

    public static void checkRemark(String pwd) throws IllegalArgumentException {
        checkRemark(pwd, null);
    }

    public static void checkRemark(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_remark_not_legal);
        check(isRemarkLegal(pwd), chatMsg, defaultMsg);
    }

    /**
     * 自定义的check流程
     *
     * @param expression     判定语句
     * @param chatMsg        用户自定义的异常信息对象
     * @param defaultMessage 默认的异常信息
     * @throws IllegalArgumentException
     */
    public static void check(boolean expression, Object chatMsg, @NonNull String defaultMessage) throws IllegalArgumentException {
        String errorMessage;
        // A chatMsg whose toString is empty is treated like null, so the default message is used.
        if (chatMsg != null && !TextUtils.isEmpty(chatMsg.toString())) {
            errorMessage = chatMsg.toString();
        } else {
            errorMessage = defaultMessage;
        }

        // Throws IllegalArgumentException with the chosen message when expression is false, and
        // returns normally otherwise.
        Preconditions.checkArgument(expression, errorMessage);
    }

    public static void checkChildPassword(String pwd) throws IllegalArgumentException {
        // Checks only the raw length, 6 to 16 inclusive, with no trimming or character rule.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
            throw new IllegalArgumentException("账号或密码不正确");
        }
    }

    public static void checkPassword(String pwd) throws IllegalArgumentException {
        checkPassword(pwd, null);
    }

    public static void checkPassword(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_password_not_legal);
        check(isPasswordLegal(pwd), chatMsg, defaultMsg);
    }

    public static void checkPasswordV2(String pwd) throws IllegalArgumentException {
        checkPasswordV2(pwd, null);
    }

    public static void checkPasswordV2(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_password_not_legal_v2);
        check(isPasswordLegalV2(pwd), chatMsg, defaultMsg);
    }

    public static void checkPasswords(@NonNull String pwd1, @NonNull String pwd2) throws IllegalArgumentException {
        // pwd1 must not be null because equals is called on it. A null pwd2 simply compares
        // unequal and raises the mismatch message.
        Preconditions.checkArgument(pwd1.equals(pwd2), "输入密码不一致");
    }

    /**
     * 验证学生端密码格式（密码只能由字母和数字组成）
     *
     * @return 是否合法
     */
    public static boolean checkStudentPassword(String pwd) {
        // Null or whitespace-only input yields false rather than an exception.
        if (pwd == null || pwd.trim().length() == 0) {
            return false;
        }
        // The untrimmed value is matched as a whole with no length limit, so any space or symbol
        // gives false, while a single letter passes.
        return pwd.matches("[a-zA-Z0-9]+");
    }

    public static void checkUpdateRemarkName(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.dialog_edit_content);
        check(isChineseLegal(pwd), chatMsg, defaultMsg);
    }

    public static void checkChildUpdateRemarkName(String pwd, Object chatMsg) throws IllegalArgumentException {
        String defaultMsg = BaseApplicationKt.applicationGlobal.getResources().getString(R.string.dialog_edit_child_content);
        // Adds a seven-character limit on top of the letters-and-ideographs rule used for
        // checkUpdateRemarkName.
        check(isChineseLegalOrMax(pwd), chatMsg, defaultMsg);
    }

    public static boolean checkLenthMax7(String text) {
        // Empty or null counts as within the limit. In isChineseLegalOrMax the character rule runs
        // first and already rejects empty input.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // length counts UTF-16 units, so seven ideographs from the accepted range pass and an
        // eighth character fails.
        return text.length() <= 7;
    }

    private static boolean isChineseLegalOrMax(String text) {
        return isChineseLegal(text) && checkLenthMax7(text);
    }
}

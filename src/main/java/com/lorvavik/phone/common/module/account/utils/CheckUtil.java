/*
 * Argument checks for password input that report failure by throwing IllegalArgumentException,
 * through Glide's Preconditions, with a message ready for display. check settles which message to
 * use, and checkPasswordV2 feeds it the result of the password-rule test together with a resource
 * string as the fallback.
 */
package com.lorvavik.phone.common.module.account.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.lorvavik.phone.common.android.BaseApplicationKt;
import com.lorvavik.phone.common.module.account.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class CheckUtil {
    /**
     * 验证手机号码。
     */
    private static boolean isMobileLegal(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            String reg = "(^1)\\d{10}";
            return phoneNumber.trim().matches(reg);
        }
    }


    /**
     * 至少8个字符，须同时包含数字、小写字母和大写字母
     */
    private static boolean isPasswordLegalV2(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Leading and trailing spaces are dropped before testing, so " Abcdefg1 " is judged as
        // "Abcdefg1".
        password = password.trim();
        // The three lookaheads each need one digit, one lowercase and one uppercase letter
        // somewhere in the string, and the body needs at least 8 characters from the start.
        String regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        // find() with no end anchor lets a password longer than 16 characters pass once its first
        // 8 to 16 characters match.
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Throws IllegalArgumentException when b is false, using msg's text if it is non-null and
     * non-empty, and defaultErrorMsg otherwise.
     */
    public static void check(boolean b, Object msg, @NonNull String defaultErrorMsg) throws IllegalArgumentException {
        String errorMsg = null;
        if (msg != null && !TextUtils.isEmpty(msg.toString())) {
            errorMsg = msg.toString();
        }
        Preconditions.checkArgument(b, errorMsg == null ? defaultErrorMsg : errorMsg);
    }

    public static void checkPasswordV2(String password) throws IllegalArgumentException {
        checkPasswordV2(password, null);
    }

    public static void checkPasswordV2(String password, Object msg) throws IllegalArgumentException {
        // The fallback resource string is read on every call, even when the password passes.
        check(isPasswordLegalV2(password), msg, BaseApplicationKt.applicationGlobal.getResources().getString(R.string.entry_password_not_legal_v2));
    }

    public static void checkPasswords(@NonNull String password, @NonNull String password2) throws IllegalArgumentException {
        // Throws when the two strings differ; the comparison is case-sensitive and the strings are
        // not trimmed.
        Preconditions.checkArgument(password.equals(password2), "输入密码不一致");
    }

    public static void checkNewOldPasswordsEquals(@NonNull String password, @NonNull String password2) throws IllegalArgumentException {
        // The reverse of checkPasswords: throws when the new and old passwords are equal.
        Preconditions.checkArgument(!password2.equals(password), "新密码不能与旧密码相同");
    }
}

/*
 * Content provider whose only job is to keep the application Context, captured when the platform
 * creates the provider, in a static field that AccountOperator reads. Every data method does
 * nothing and returns null or zero.
 */
package com.lorvavik.sdk.smartstorage.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 随应用启动而创建, 为上传库留下应用的 Context; 不提供任何数据
 */
public class UploadProvider extends ContentProvider {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public boolean onCreate() {
        // Keeps the application context rather than getContext() itself, so the static field holds
        // no shorter-lived context; the field is null until this runs.
        context = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

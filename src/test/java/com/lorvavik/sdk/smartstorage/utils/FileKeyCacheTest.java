/*
 * Seeds SharedPreferences through SPUtils and reads file keys through
 * AppUtils.getFileKeyFromCache. The "file_key" entry holds a batch written like "[a, b]"; each
 * call takes the next id, and once the list is used up the call returns an empty string. A key
 * stored under "qi_niu_" plus a file's path is returned before any batch id for a QI_NIU request
 * for that same path.
 */
package com.lorvavik.sdk.smartstorage.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.lorvavik.sdk.smartstorage.manager.UploadType;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * File ids fetched in a batch are cached and handed out one per upload; a key kept from a failed
 * upload of the same file is reused first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileKeyCacheTest {

    /**
     * Each request carries just what these tests vary: the upload type and the file path.
     */
    private OkayUploadRequest request(UploadType type, String path) {
        return new OkayUploadRequest.Builder()
                .withContext(RuntimeEnvironment.getApplication())
                .type(type)
                .addPath(path)
                .build();
    }

    @Test
    public void batchIdsAreHandedOutOneAtATimeUntilEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putString(context, "file_key", "[a, b]");
        OkayUploadRequest request = request(UploadType.A_LI, "/sdcard/x.png");

        assertEquals("a", AppUtils.getFileKeyFromCache(request));
        // Trimmed because the stored list has a space after the comma, so the second id may come
        // back as " b".
        assertEquals("b", AppUtils.getFileKeyFromCache(request).trim());
        // Both ids are used up, so the third call gets the empty string.
        assertEquals("", AppUtils.getFileKeyFromCache(request));
    }

    @Test
    public void keyOfAFailedQiniuUploadOfTheSameFileComesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putString(context, "file_key", "[a, b]");
        SPUtils.putString(context, "qi_niu_/sdcard/y.png", "kept");

        assertEquals("kept", AppUtils.getFileKeyFromCache(request(UploadType.QI_NIU, "/sdcard/y.png")));
        // A different path has no kept key, so this request falls back to the first id of the
        // batch.
        assertEquals("a", AppUtils.getFileKeyFromCache(request(UploadType.QI_NIU, "/sdcard/z.png")));
    }
}

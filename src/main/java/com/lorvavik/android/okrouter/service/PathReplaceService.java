package com.lorvavik.android.okrouter.service;

import android.net.Uri;

import com.lorvavik.android.okrouter.template.IProvider;

/**
 * A simple template for processor to inherit.
 * <p>
 * It can replace your path union handle, unity redundant path, custom uri. etc.
 */
public interface PathReplaceService extends IProvider {
    /**
     * For normal path.
     *
     * @param path raw path
     */
    String forString(String path);

    /**
     * For uri type.
     *
     * @param uri raw uri
     */
    Uri forUri(Uri uri);
}

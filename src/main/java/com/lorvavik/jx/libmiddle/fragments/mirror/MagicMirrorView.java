/*
 * Callbacks a presenter uses to report knowledge-point loads and reloads: the response on success,
 * a message on failure.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;

public interface MagicMirrorView {
    void onLoadPointSuccess(KnowledgePointResponse result);
    void onLoadPointError(boolean before, String msg);
    //重加载成功
    void onReloadSuccess(KnowledgePointResponse result);
    //重加载失败
    void onReloadError(String msg);
}

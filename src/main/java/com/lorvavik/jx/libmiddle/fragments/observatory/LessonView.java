/*
 * Callbacks a LessonPresenter uses to hand lesson loads and mirror-add results to the screen.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;

public interface LessonView {
    void onLoadSuccess(boolean noMoreData, LessonResponse responseData);
    void onLoadError(String errorMsg);
    void onAddMirrorResult(boolean success, String errorMsg);
}

/*
 * Callbacks through which MagicMirrorLessonPresenter delivers lesson page results, load errors and
 * the outcome of a learn-success submission.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;

public interface MagicMirrorLessonView {
    void onLoadSuccess(boolean hasNoMore, LessonResponse response, boolean append);

    void onLoadError(boolean isAppend, String errorMessage);

    void onLearnSuccessResult(boolean isSubmitResult, String errorMessage, boolean isAlreadySuccess);
}

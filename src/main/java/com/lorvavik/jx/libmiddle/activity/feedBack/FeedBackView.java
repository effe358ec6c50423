/*
 * Callbacks the presenter makes on the fragment with type and upload results.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

interface  FeedBackView {
    void onUploaded(boolean isSuccess, String errorMsg);
    void onTypesLoaded(FeedBackTypeResponse.FeedBackTypes data);
}

/*
 * Submit reply. Only the inherited fields, such as meta, are read.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class UploadFeedBackResponse extends OkayBaseResponse {

}

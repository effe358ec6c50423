/*
 * Envelope-only response returned by MagicMirrorModel.learnSuccess.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class LearnSuccessResp extends OkayBaseResponse {
}

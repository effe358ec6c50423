/*
 * Response bean with no fields of its own beyond those inherited from OkayBaseResponse.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class AddMirrorResponse extends OkayBaseResponse {

    public AddMirrorResponse() {
    }
}

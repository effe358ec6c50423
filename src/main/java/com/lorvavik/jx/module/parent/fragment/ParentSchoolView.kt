/*
 * Receives home page load results. Success gets the body, a nullable head, a cache flag for each
 * part and a nullable error message. Failure gets only a message.
 */
package com.lorvavik.jx.module.parent.fragment

import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolBodyResp
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolHeadResp

interface ParentSchoolView {
    fun onLoadHomePageDataSuccess(
        data: ParentSchoolBodyResp,
        head: ParentSchoolHeadResp?,
        bodyUseCache: Boolean,
        headUseCache: Boolean,
        errorMsg: String?
    )

    fun onLoadHomePageDataError(msg: String)
}

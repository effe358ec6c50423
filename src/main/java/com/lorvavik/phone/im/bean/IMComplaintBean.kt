/*
 * Serializable holder for the two parties of a complaint, each given as a nullable name and id.
 */
package com.lorvavik.phone.im.bean

import java.io.Serializable

class IMComplaintBean : Serializable {
    var complainer //举报人
            : String? = null
    var complainerId //举报人id
            : String? = null
    var beComplainer //被举报人
            : String? = null
    var beComplainerId //被举报人id
            : String? = null
}

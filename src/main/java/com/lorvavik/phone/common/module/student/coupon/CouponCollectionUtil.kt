/*
 * Claims and fetches student coupons over HTTP and shows a coupon dialog. couponCollection and
 * pullCouponCollection build the same JSON body of student uid and user type, post it with the
 * device ID, parse an OkayBaseResponse and report through success or error callbacks;
 * couponCollection adds the coupon ID and ignores the response body. pullCoupon feeds
 * pullCouponCollection with callback objects and a reference that starts empty. stampToTime
 * formats millisecond stamps as dates, and showDialog fills the coupon dialog from a locally built
 * response.
 */
package com.lorvavik.phone.common.module.student.coupon

import android.app.Activity
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.dialog.CouponCollectionDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.app.lib.common.http.unboxed
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.module.student.coupon.bean.CouponCollectionResponse
import com.lorvavik.phone.common.module.student.coupon.bean.PullCouponResponse
import com.lorvavik.phone.common.module.student.utils.UserInfoHelp
import com.p2m.annotation.module.api.ApiUse
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

@ApiUse
object CouponCollectionUtil {

    /**
     * The result comes back only through the callbacks; the parsed body is discarded, so success
     * takes no argument.
     */
    suspend fun couponCollection(couponId: Long, success: () -> Unit, error: (String?, Int?) -> Unit) {
        val params = JSONObject().apply {
            put("systemId", UserInfoHelp.getStudentUid())
            put("userType", 2)
            put("couponId", couponId)
        }

        kotlin.runCatching {
            val url = "ok-app-web/v1/coupon/winCoupon"
            // Posts the JSON fields plus the device ID as imei; the anonymous SimpleParser
            // subclass keeps the generic response type available for parsing.
            HttpWrapper.postJsonWB(url).addAll(params.wrapToString())
                .add("imei", DeviceInfo.getDeviceID())
                .toParser(object : SimpleParser<OkayBaseResponse<CouponCollectionResponse>>() {})
                .tryAwait().unboxed

        }.onSuccess {
            success()
        }.onFailureForHttp { httpException ->
            val (code, message) = httpException
            // a failure carrying code 0 is still reported as success
            if (code == 0) {
                success()
            } else {
                // Any other code goes to error with the message and code taken from the exception.
                error(message, code)
            }
        }
    }


    /**
     * Same request shape as couponCollection minus couponId; on success the unboxed
     * PullCouponResponse is handed to success, and failures go to the closure wrapping error.
     */
    suspend fun pullCouponCollection(success: (PullCouponResponse) -> Unit, error: (String?, Int?) -> Unit) {
        val params = JSONObject().apply {
            put("systemId", UserInfoHelp.getStudentUid())
            put("userType", 2)
        }

        kotlin.runCatching {
            val url = "ok-app-web/v1/coupon/selectCouponInfo"
            HttpWrapper.postJsonWB(url).addAll(params.wrapToString())
                .add("imei", DeviceInfo.getDeviceID())
                .toParser(object : SimpleParser<OkayBaseResponse<PullCouponResponse>>() {})
                .tryAwait().unboxed

        }.onSuccess {
            success.invoke(it)
        }.onFailureForHttp(CouponCollectionUtilPullCouponCollectionClosure4(error))
    }

    suspend fun pullCoupon(activity: Activity, couponListener: CouponListener?) {
        // Starts null and is shared with the success callback object.
        val info = AtomicReference<PullCouponResponse?>(null)

        pullCouponCollection(
            CouponCollectionUtilPullCouponClosure2(activity, info, couponListener),
            CouponCollectionUtilPullCouponClosure3
        )
    }

    /**
     * time is milliseconds since the epoch, formatted in the default time zone, so 0 gives
     * 1970-01-01 in UTC; a new formatter is built on each call.
     */
    fun stampToTime(time: Long): String? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(Date(time))
    }

    fun showDialog(activity: Activity){
        var mData = PullCouponResponse().apply {
            couponTitle = "专属讲解体验券专属讲解体验券专属讲解体验券专属讲解体验券专属讲解体验券"
            couponRemark = "商业券的一些配置商业券的一些配置商业券的一些配置商业券的一些配置商业券的一些配置商业券的一些配置商业券的一些配置"
            couponName = "我是学习券我是学习券我是学习券我是学习券我是学习券我是学习券我是学习券我是学习券"
            serviceNum = 9
            serviceEndTime = "2022-09-10"
        }
        // Each field is copied from mData into the dialog info, and the confirm action also
        // receives mData.
        okayDialog.showCouponCollectionDialog(CouponCollectionDialogInfo(activity).apply {
            couponTitle = mData.couponTitle
            couponRemark = mData.couponRemark
            couponName = mData.couponName
            serviceNum = mData.serviceNum
            serviceEndTime = mData.serviceEndTime
            onConfirmClick = CouponCollectionUtilShowDialogInlinedApplyLambda1(mData)
            onCloseClick = CouponCollectionUtilShowDialogClosure1x2
        })
    }

}

/*
 * Handles the answer to a region change. A non-zero code toasts the server message only when
 * StringSplitUtil.splitString leaves it non-empty, and otherwise does nothing. A zero code shows
 * the new area name on the region row, writes the code and name into the account's user info, and
 * toasts success.
 */
package com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity

import android.text.TextUtils
import com.lorvavik.phone.app.lib.common.utils.StringSplitUtil
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.module.account.data.bean.UpdateSelfInfoResponse
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

/**
 * The modify answer: a refusal shows the server's message only; otherwise the new region stands on
 * the region row and in the logged user's parent part, as the parent's self-info screen does.
 */
class ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure1x2(
    val closure: ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure
) : (UpdateSelfInfoResponse) -> Unit {

    override fun invoke(response: UpdateSelfInfoResponse) {
        if (response.code != 0) {
            if (!TextUtils.isEmpty(StringSplitUtil.splitString(response.message.value()))) {
                response.message.value().toast()
            }
            return
        }
        closure.activity.binding.btnRegion.setRightText(response.data?.areaname.value())
        // The logged user is the PT, so the write reaches its parent part and the PT is posted again.
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentWritable {
            // A code that is not an integer, for example "11a", is stored as null, while "110000"
            // becomes 110000. If the event holds no user info, the row and the toast still update.
            it.regionCode = response.data?.regionCode?.toIntOrNull()
            it.regionName = response.data?.areaname
        }
        "修改成功".toast()
    }
}

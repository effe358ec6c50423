/*
 * Switches a ParentObservatoryFragment's screen to its error state, as a Runnable that does
 * nothing once the fragment is detached. It hides the empty and data layouts and fades the loading
 * layout out over 200 ms, with ParentObservatoryFragmentShowErrorClosure1x1 attached as the
 * listener. It fades the error page in from transparent and sets its retry handler. On retry, a
 * connected network restarts the loading animation, records the start time and asks the presenter
 * to load again; otherwise a network-error toast is shown.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.os.SystemClock
import android.view.View
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinAbleFrameLayout
import com.lorvavik.ui.resouces.skin.SkinAbleLinearLayout
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.lorvavik.ui.resouces.ui.CommonErrorPage

internal class ParentObservatoryFragmentShowErrorClosure(val fragment: ParentObservatoryFragment) : Runnable {
    override fun run() {
        // Returning here keeps requireView from being called on a fragment that has left its
        // activity.
        if (fragment.isDetachedFromActivity) {
            return
        }

        fragment.requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility = View.GONE
        fragment.requireView().findViewById<SkinAbleLinearLayout>(R.id.dataLayout).visibility = View.GONE
        fragment.requireView().findViewById<SkinAbleFrameLayout>(R.id.loadingLayout).animate().alpha(0f).setDuration(200)
            .setListener(ParentObservatoryFragmentShowErrorClosure1x1(this)).start()

        // Alpha is zeroed before the page becomes visible so it does not flash fully opaque before
        // the 200 ms fade to 1 starts.
        fragment.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).alpha = 0f
        fragment.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.VISIBLE
        fragment.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).animate().alpha(1f).setDuration(200)
            .start()
        fragment.requireView().findViewById<CommonErrorPage>(R.id.errorLayout)
            .setRetryClickListener(View.OnClickListener {
                if (AppUtil.isNetworkConnected()) {
                    //重试 开始loading
                    fragment.startLoadingAnim()
                    // Uses elapsedRealtime, a monotonic clock that wall-clock changes do not
                    // shift, and stores it on the fragment as this retry's loading start.
                    fragment.startLoadingTime = SystemClock.elapsedRealtime()
                    fragment.presenter.loadData()
                } else {
                    ToastUtils.showNetworkError()
                }
            })
    }
}

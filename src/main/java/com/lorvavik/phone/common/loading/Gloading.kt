/*
 * Overlays status views (loading, success, failure, empty, no network) on an activity's content or
 * on a single view, with the views built by a pluggable Adapter. wrap picks or creates the
 * container and returns a Holder. Each show call on the Holder asks the adapter for a view, swaps
 * it into the container and caches it for that status. Either the shared default instance or a
 * separate one from from() carries the adapter, which must be set before wrap for the Holder to
 * show anything.
 */
package com.lorvavik.phone.common.loading

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 支持 Activity,View
 */
class Gloading private constructor() {

    /**
     * Each Holder copies this when it is created, so setting it later through initDefault does not
     * change Holders that already exist.
     */
    private var mAdapter: Adapter? = null

    /**
     * convertView is the view last shown for this status, or else the view currently shown;
     * returning it unchanged reuses it.
     */
    interface Adapter {
        fun getView(holder: Holder, convertView: View?, status: Int, style: Int): View
    }

    /**
     * The activity's content frame becomes the wrapper, so status views are added on top of the
     * existing content rather than replacing it.
     */
    fun wrap(activity: Activity): Holder {
        return Holder(mAdapter, activity, activity.findViewById<ViewGroup>(android.R.id.content)!!)
    }

    /**
     * Moves the view into a new FrameLayout that takes over its layout params and its index in the
     * old parent; if the view had no parent, the wrapper stays unattached and the caller must add
     * Holder.wrapper itself.
     */
    fun wrap(view: View): Holder {
        val context = view.context
        val wrapper = FrameLayout(context)
        val lp = view.layoutParams
        if (lp != null) {
            wrapper.layoutParams = lp
        }
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            parent.removeView(view)
            parent.addView(wrapper, index)
        }

        // The original view fills the wrapper.
        wrapper.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return Holder(mAdapter, view.context, wrapper)
    }

    /**
     * Keeps the status state of one wrapped container; the runnables and data set by the with
     * methods are only stored here and reach the UI through the Holder passed to Adapter.getView.
     */
    @Suppress("UNCHECKED_CAST")
    class Holder(private val mAdapter: Adapter?, val context: Context, val wrapper: ViewGroup) {
        var onBack: Runnable? = null
            private set
        var retryTask: Runnable? = null
            private set
        private var mData: Any? = null
        /**
         * Last view produced for each status, passed back as convertView when that status is shown
         * again.
         */
        private val mStatusViews = SparseArray<View>(4)
        private var mCurStatusView: View? = null
        fun withRetry(task: Runnable?): Holder {
            retryTask = task
            return this
        }

        fun withBack(task: Runnable?): Holder {
            onBack = task
            return this
        }

        fun withData(data: Any?): Holder {
            mData = data
            return this
        }

        /**
         * Starts at 0, which matches no STATUS_ constant, so the first show call always goes
         * through.
         */
        var curState = 0
            private set
        var curStyle = 0
            private set

        fun showLoading(style: Int = Gloading.STYLE_LOADING_DEFAULT) {
            showLoadingStatus(Gloading.STATUS_LOADING, style)
        }

        fun showLoadSuccess(style: Int = Gloading.STYLE_SUCCESS_DEFAULT) {
            showLoadingStatus(Gloading.STATUS_LOAD_SUCCESS, style)
        }

        fun showLoadFailed(style: Int = Gloading.STYLE_FAILED_DEFAULT) {
            showLoadingStatus(Gloading.STATUS_LOAD_FAILED, style)
        }

        fun showEmpty(style: Int = Gloading.STYLE_EMPTY_DEFAULT) {
            showLoadingStatus(Gloading.STATUS_EMPTY_DATA, style)
        }

        fun showNoNet(style: Int = Gloading.STYLE_NO_NET_DEFAULT) {
            showLoadingStatus(Gloading.STATUS_NO_NET, style)
        }

        /**
         * A repeat of the current status returns early even with a different style: showLoading()
         * followed by showLoading(STYLE_LOADING_PROGRESS) keeps the default loading view. State is
         * set before the adapter runs, so it advances even if getView throws.
         */
        fun showLoadingStatus(status: Int, style: Int) {
            if (curState == status) {
                // nothing to do
                return
            }
            if (!validate()) {
                return
            }
            curState = status
            curStyle = style

            // Falling back to the current view lets the adapter recycle one view across statuses.
            var convertView = mStatusViews[status]
            if (convertView == null) {
                convertView = mCurStatusView
            }
            try {
                val statusView = mAdapter!!.getView(this, convertView, status, style)
                // An already attached view that is the same as the current one only needs bringing
                // to the top; any other view replaces the previous one in the wrapper.
                if (statusView === mCurStatusView && wrapper.indexOfChild(statusView) >= 0) {
                    // 已添加且是同一个
                    if (wrapper.indexOfChild(statusView) != wrapper.childCount - 1) {
                        // 不是最上层则bringToFront
                        statusView.bringToFront()
                    }
                } else {
                    // 先删除之前的statusView
                    if (mCurStatusView != null) {
                        wrapper.removeView(mCurStatusView)
                    }
                    // 再添加
                    wrapper.addView(statusView)
                    // 修正Layout
                    val lp = statusView.layoutParams
                    // The status view covers the wrapped content.
                    if (lp != null) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                mCurStatusView = statusView
                mStatusViews.put(status, statusView)
            } catch (e: Exception) {
                // Adapter failures are swallowed, and their stack trace is printed only when debug
                // logging is on.
                if (DEBUG) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Only a missing adapter is logged, and a false result turns the show call into a no-op.
         */
        private fun validate(): Boolean {
            if (mAdapter == null) {
                printLog("Gloading.Adapter is not specified.")
            }
            return !(mAdapter == null || context == null || wrapper == null)
        }

        /**
         * The cast is unchecked under erasure, so a wrong T fails with ClassCastException where
         * the caller uses the result, not inside this method.
         */
        fun <T> getData(): T? {
            try {
                return mData as T?
            } catch (e: Exception) {
                if (DEBUG) {
                    e.printStackTrace()
                }
            }
            return null
        }

    }

    companion object {
        // 是否显示日志
        private var DEBUG = false
        /**
         * Turns both the adapter-error stack traces and the missing-adapter log on or off for
         * every Holder.
         */
        fun debug(debug: Boolean) {
            DEBUG = debug
        }

        /**
         * Status codes passed to Adapter.getView; each Holder keeps one cached view per code.
         */
        const val STATUS_LOADING = 0x01
        const val STATUS_LOAD_SUCCESS = 0x02
        const val STATUS_LOAD_FAILED = 0x03
        const val STATUS_EMPTY_DATA = 0x04
        const val STATUS_NO_NET = 0x05
        /**
         * Style values go to Adapter.getView unchanged; the Holder itself only records them in
         * curStyle.
         */
        const val STYLE_LOADING_DEFAULT = 0x3E9
        const val STYLE_LOADING_PROGRESS = 0x3EA
        const val STYLE_SUCCESS_DEFAULT = 0x7D1
        const val STYLE_FAILED_DEFAULT = 0xBB9
        const val STYLE_FAILED_MAGIC_MIRROR = 0xBBA
        const val STYLE_EMPTY_DEFAULT = 0xFA1
        const val STYLE_EMPTY_MESSAGE_Upgrading = 0xFA3
        const val STYLE_EMPTY_BIND_DEVICE = 0xFA4
        const val STYLE_EMPTY_BIND_CHILDREN = 0xFA5
        const val STYLE_EMPTY_MAGIC_MIRROR_NOT_FIND_KNOWLEDGE = 0xFA6
        const val STYLE_EMPTY_MAGIC_MIRROR_K_SEARCH = 0xFA8
        const val STYLE_EMPTY_NOT_HAVE_WRONG_QUESTION = 0xFA7
        const val STYLE_EMPTY_NO_CONTENT = 0xFA9
        const val STYLE_NO_NET_DEFAULT = 0x1389
        const val STYLE_NO_NET_HAVE_BACK = 0x138A
        const val STYLE_NO_NET_MAGIC_MIRROR = 0x138B

        private fun printLog(msg: String) {
            if (DEBUG) {
                Log.e("Gloading", msg)
            }
        }

        @Volatile
        private var mDefault: Gloading? = null
        fun getDefault(): Gloading? {
            if (mDefault == null) {
                synchronized(Gloading::class.java) {
                    if (mDefault == null) {
                        mDefault = Gloading()
                    }
                }
            }
            return mDefault
        }

        /**
         * Sets the adapter on the shared instance; call it before wrap, since each Holder copies
         * the adapter when it is created.
         */
        fun initDefault(adapter: Adapter?) {
            getDefault()!!.mAdapter = adapter
        }

        /**
         * Returns a separate instance with its own adapter and leaves the default untouched.
         */
        fun from(adapter: Adapter?): Gloading {
            val loading = Gloading()
            loading.mAdapter = adapter
            return loading
        }
    }
}

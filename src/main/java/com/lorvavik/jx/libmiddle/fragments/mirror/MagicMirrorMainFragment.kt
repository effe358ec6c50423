/*
 * Shows one pager page per subject, switching between loading, data, empty and error layers.
 * onActivityCreated first shows loading, then wires listeners, observes the view model and asks it
 * for the subject list. A non-empty result rebuilds the list fragments, tabs and pager adapter,
 * then attaches callbacks through buildBridge. The fs list is shared state: pager listeners,
 * refresh and the title logic all look fragments up in it by subject id or pager position.
 * buildBridge also runs after view state is restored, so restored fragments get their callbacks
 * again.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.core.exts.toastNetworkError
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.FileStore
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar
import com.lorvavik.jx.libmiddle.AdDialogControl
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity
import com.lorvavik.jx.libmiddle.datareport.DataReportGuideUtil
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.beans.MMSubjectListResp
import com.lorvavik.jx.libmiddle.fragments.vm.SubjectListViewModel
import com.lorvavik.magic.sdk.MagicSDKInterface
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.ControlViewPager
import com.lorvavik.ui.resouces.util.isNetworkAvailable
import java.lang.ref.WeakReference

class MagicMirrorMainFragment : BaseFragment() {
    private val vmProvider by lazy {
        ViewModelProvider(this)
    }
    private val vm by lazy {
        vmProvider.get(SubjectListViewModel::class.java)
    }
    /**
     * Set from each subject list response before fragments are generated, so every new list
     * fragment receives it; stays 0 until a response carries a stageId.
     */
    internal var stageId = 0L
    /**
     * Replaced as a whole on each successful load, in the same order as the subject list, so pager
     * position i maps to fs[i]; while empty, every lookup below returns null.
     */
    private var fs = ArrayList<MagicMirrorListFragment>()
    private var lastSelectSubjectId: String? = null
    /**
     * Reattaches the callbacks of whatever fragments fs currently holds; before the first load fs
     * is empty and this does nothing.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        buildBridge()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mm_fragment_main, container, false)
    }

    /**
     * initView must run before the view model is observed and loaded, so a fast result is not
     * hidden again by the loading layer; the guide and ad logic below is skipped entirely when the
     * tab check fails.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initViewModel()
        initData()
        if(OkayBaseTabActivity.currentTab!=="M"){
            return
        }

        val user = OkayUser.getInstance()
        val childs = user.childs
        // On the first visit with children and no stored tip flag, the guide and ad wait 5210 ms
        // and the flag is then saved; in every other case they show at once and the flag is left
        // untouched.
        if (childs !== null && !childs.isEmpty() && !tipShown()) {
            requireView().findViewById<ControlViewPager>(R.id.viewPager).postDelayed({
                // The post can fire after the fragment has left its activity or lost its view.
                // Skipping it then keeps requireActivity and requireView from being reached without
                // a host or view.
                if (hasDetachedActivity || view == null) return@postDelayed
                handleGuideAndAdLevel()
                markTipShown()
            }, 5210)
        } else {
            handleGuideAndAdLevel()
        }
    }

    /**
     * 显示加载中的效果
     */
    private fun showLoading() {
        // Each of the four show methods leaves exactly one of empty, error, data and loading
        // visible; isLoading and needRetryLoading read these visibilities back as the screen's
        // load state.
        this.requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility = View.GONE
        this.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.dataLayout).visibility = View.GONE
        this.requireView().findViewById<SimpleLoadingProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    /**
     * 显示加载成功的效果
     */
    private fun showData() {
        this.requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility = View.GONE
        this.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.GONE
        this.requireView().findViewById<SimpleLoadingProgressBar>(R.id.loading).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.dataLayout).visibility = View.VISIBLE
    }

    /**
     * 显示加载成功但是无数据的效果
     */
    private fun showEmpty() {
        this.requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility = View.VISIBLE
        this.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.GONE
        this.requireView().findViewById<SimpleLoadingProgressBar>(R.id.loading).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.dataLayout).visibility = View.GONE
    }

    /**
     * 显示加载失败的效果
     */
    private fun showError() {
        this.requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility = View.GONE
        this.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.VISIBLE
        this.requireView().findViewById<SimpleLoadingProgressBar>(R.id.loading).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.dataLayout).visibility = View.GONE
    }

    private fun showNewTaskHint() {
        this.requireView().findViewById<ImageView>(R.id.iv_magic_mirror_clap_redCircle)?.isVisible=true
    }

    private fun hideNewTaskHint() {
        this.requireView().findViewById<ImageView>(R.id.iv_magic_mirror_clap_redCircle)?.isVisible=false
    }

    private fun initView() {
        showLoading()
    }

    private fun initListener() {
        this.requireView().findViewById<TextView>(R.id.tv_magic_mirror_clap_entry).clickJitter(block = MagicMirrorMainFragmentInitListenerClosure(this))
        // Retry reloads only when the network is available; otherwise it just shows the network
        // error toast and the error layer stays up.
        this.requireView().findViewById<CommonErrorPage>(R.id.errorLayout).setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isNetworkAvailable()) {
                    retryLoading()
                } else {
                    toastNetworkError()
                }
            }
        })
        // Any scroll activity dismisses the popup of the page currently selected, looked up by its
        // subject id; selecting a page moves the tab bar and shows that fragment's count, leaving
        // the title alone when the count is null.
        this.requireView().findViewById<ControlViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                findFragmentBySubjectId(findCurrentSelectSubjectId())?.cancelPopWindow()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findFragmentBySubjectId(findCurrentSelectSubjectId())?.cancelPopWindow()
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<MMSubjectTabBar>(R.id.tabBar).setCurrentItem(position)
                findFragmentBySubjectId(findCurrentSelectSubjectId())?.count?.let {
                    updateTitle(it)
                }
            }
        })
        // Observed with the fragment itself as owner. Only a value of exactly 0 hides the red dot;
        // null or any other number, such as 3, shows it.
        MagicSDKInterface.getJKRedPointHelper().observe(this, Observer{
            if (it == null || it!=0) {
                showNewTaskHint()
            } else {
                hideNewTaskHint()
            }
        })
    }


    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        // stageId is assigned before the list is handled so generateFragments passes the new value
        // to each fragment.
        vm.subjectListData.observe(viewLifecycleOwner, Observer {
            it.stageId?.let {stageId->
                this.stageId = stageId.toLong()
            }
            val subjectList = it.list
            // A null or empty list shows the empty layer and keeps the previous fragments;
            // otherwise the data layer is shown and all pages are rebuilt.
            if (subjectList.isNullOrEmpty()) {
                showEmpty()
            } else {
                showData()
                loadMagicMirrorListBySubjectList(subjectList)
            }
        })
        vm.subjectListError.observe(viewLifecycleOwner, Observer {
            showError()
        })
    }

    private fun initData() {
        vm.loadSubjectList()
    }

    /**
     * Callbacks are attached last, only after the new fragments are stored in fs and given to the
     * adapter.
     */
    private fun loadMagicMirrorListBySubjectList(list: List<MMSubjectListResp.Item>) {
        fs = generateFragments(list)
        updateSubjectTabs(list)
        updateViewPager(fs)
        buildBridge()
    }

    /**
     * Returns the matching index, or -1 with the tab bar unchanged; for subject ids [null, 5, 7]
     * and 7 it selects and returns 2.
     */
    private fun changePagerBySubjectId(subjectId: Long?, list: List<MMSubjectListResp.Item>): Int {
        val index = list.indexOfFirst { it.subjectId == subjectId }
        if (index != -1) {
            requireView().findViewById<MMSubjectTabBar>(R.id.tabBar).setCurrentItem(index)
        }
        return index
    }

    private fun needChangePager(): Boolean {
        return lastSelectSubjectId != null
    }

    private fun updateSubjectTabVisible(isVisible: Boolean) {
        requireView().findViewById<MMSubjectTabBar>(R.id.tabBar).isVisible = isVisible
    }

    private fun updateViewPager(fs:ArrayList<MagicMirrorListFragment>) {
        requireView().findViewById<ControlViewPager>(R.id.viewPager).pageAble = true
        // The limit equals the page count, so with 4 subjects all 4 pages stay alive and keep
        // their loaded state while off screen.
        requireView().findViewById<ControlViewPager>(R.id.viewPager).offscreenPageLimit = fs.size
        requireView().findViewById<ControlViewPager>(R.id.viewPager).adapter =
                MagicMirrorMainFragmentUpdateViewPagerClosure(this,fs, childFragmentManager)
    }

    /**
     * first throws when nothing matches, and that is turned into null; a null id finds the
     * fragment whose subjectId is null.
     */
    private fun findFragmentBySubjectId(l: Long?): MagicMirrorListFragment? {
        return try {
            fs.first { it.subjectId == l }
        } catch (e: NoSuchElementException) {
            null
        }
    }

    private fun updateSubjectTabs(list: List<MMSubjectListResp.Item>) {
        requireView().findViewById<MMSubjectTabBar>(R.id.tabBar).setData(list,{ item ->
            val index = list.indexOf(item)
            requireView().findViewById<ControlViewPager>(R.id.viewPager).setCurrentItem(index, false)
        },{
            refresh()
        })
    }


    private fun generateFragments(list: List<MMSubjectListResp.Item>): ArrayList<MagicMirrorListFragment> {
        val fs= ArrayList<MagicMirrorListFragment>(list.size)
        list.forEach {
            // Each fragment is told whether its item is the all-subject item and gets the stageId
            // current at this moment.
            fs.add(MagicMirrorListFragment.newInstance(it, it.isAllSubjectItem(), stageId))
        }
        return fs
    }

    /**
     * The pending load is cancelled first, then the loading layer is shown and a fresh request
     * starts.
     */
    private fun retryLoading() {
        vm.cancelLoading()
        initView()
        initData()
    }

    /**
     * Looks up the fragment whose subjectId is null.
     */
    private fun findAllSubjectFragment(): MagicMirrorListFragment? {
        return findFragmentBySubjectId(null)
    }

    private fun isLoading(): Boolean {
        return requireView().findViewById<SimpleLoadingProgressBar>(R.id.loading).visibility == View.VISIBLE
    }

    /**
     * An empty or error layer means the last load produced no pages, so refreshing must reload the
     * subject list instead of refreshing a page.
     */
    private fun needRetryLoading(): Boolean {
        return requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout).visibility == View.VISIBLE || requireView().findViewById<CommonErrorPage>(R.id.errorLayout).visibility == View.VISIBLE
    }

    private fun findCurrentSelectSubjectId(): Long? {
        return try {
            // Before the first load, or if the pager position is outside fs, the indexing throws
            // and the method returns null.
            val id = fs[requireView().findViewById<ControlViewPager>(R.id.viewPager).currentItem].subjectId
            id
        } catch (e: Exception) {
            null
        }
    }


    private fun buildBridge() {
        fs.forEach {
            setMagicMirrorListDataListener(it)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setMagicMirrorListDataListener(fragment: MagicMirrorListFragment) {
        fragment.onLoading = MagicMirrorMainFragmentSetMagicMirrorListDataListenerClosure
        // Only the page currently selected may set the title, so a background page finishing its
        // load does not overwrite it.
        fragment.onLoadCompleted = { subjectId, count ->
            if(subjectId == findCurrentSelectSubjectId()){
                updateTitle(count)
            }
        }
        fragment.onHasData = { hasData->
            if (hasData){
                requireView().findViewById<ControlViewPager>(R.id.viewPager)?.adapter?.count
            }
        }
        // Any single page reporting empty or failed data switches the whole screen to the empty or
        // error layer, which then makes the next refresh reload everything.
        fragment.onEmptyData = { isEmpty ->
            if (isEmpty) showEmpty()
        }
        fragment.onLoadFailed = { hasFail ->
            if (hasFail) {
                showError()
            }
        }
    }

    /**
     * 在标题显示孩子不会的知识点数量
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitle(count: Int?) {
        (requireView().findViewById<TextView>(R.id.toolbar_tv_title)).text = "孩子有${count ?: 0}个不会的知识点"
    }

    /**
     * Ignored once the activity is detached; otherwise refreshes the page currently selected,
     * without also refreshing the all-subject page.
     */
    fun refresh() {
        if (hasDetachedActivity) return
        refreshSingleBySubjectId(findCurrentSelectSubjectId(), false)
    }

    /**
     * Does nothing while loading; when the empty or error layer is up it reloads everything
     * instead. With needRefreshAllSubject true and a non-null id, the all-subject page is
     * refreshed too; a null id already points at it, so it is refreshed only once.
     */
    private fun refreshSingleBySubjectId(l: Long?, needRefreshAllSubject: Boolean) {
        if(hasDetachedActivity) return
        if (isLoading()) return
        if (needRetryLoading()) {
            retryLoading()
            return
        }
        findFragmentBySubjectId(l)?.refresh()
        if (l != null && needRefreshAllSubject) {
            findAllSubjectFragment()?.refresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The event's page value is the hash code of the simple class name, as a string.
            val s= MagicMirrorMainFragment::class.java.simpleName.hashCode().toString()
            val user=OkayUser.getInstance()
            // 埋点 魔镜页面离开
            OkayLogPrintManager.addEvent("e_mj_p_m","e_mj_p_p","e_p_e","","魔镜页面离开","app",s,user.userId,"0".toInt())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When the report guide is due, the ad waits until the guide window is dismissed; otherwise
     * the ad shows at once. context!! throws if the fragment is no longer attached.
     */
    private fun handleGuideAndAdLevel() {
        if (DataReportGuideUtil.getStudyReportGuideStatus()) {
            DataReportGuideUtil.showReprtGuide(WeakReference(requireActivity()), object : DataReportGuideUtil.GuideWindowDismissListener {
                override fun dismiss() {
                    AdDialogControl.showMoveAd(this@MagicMirrorMainFragment.context!!, requireView() as ViewGroup, "magic_mirror")
                }
            })
        } else {
            AdDialogControl.showMoveAd(this@MagicMirrorMainFragment.context!!, requireView() as ViewGroup, "magic_mirror")
        }

    }

    /**
     * The tip counts as shown only when the stored value is exactly "1"; markTipShown returns the
     * result of the save call.
     */
    private fun tipShown(): Boolean {
        return FileStore.getDefaultFileStore().getString("ocr_entrance_tip_shown") == "1"
    }
    private fun markTipShown(): Boolean {
        return FileStore.getDefaultFileStore().save("ocr_entrance_tip_shown", "1")
    }
}

/*
 * Shows a child's profile, fetched with a secret taken from the host activity, and lets the parent
 * confirm the binding. onActivityCreated builds the presenter, wires the title bar and bind
 * button, registers a view callback, then starts loadChildInfo. The callback switches among four
 * exclusive layouts: loading, data, empty for an out-of-date secret, and error. A bind press shows
 * a blocking dialog that each bind outcome dismisses; on success the child is saved to the user
 * account and bus events are posted before the screen finishes. onDestroy cancels the pending call
 * and clears the callback.
 */
package com.lorvavik.jx.module.parent.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.LoadingDialog
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent
import com.lorvavik.jx.libmiddle.eventdata.BindStuFinishEvent
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.common.entity.ChildInfoAfterBindResp
import com.lorvavik.jx.module.parent.common.entity.ChildInfoBeforeBindResp
import kotlinx.android.synthetic.main.fragment_bind_child_info.*

class BindChildInfoFragment : BaseFragment(){

    private lateinit var presenter:BindChildPresenter

    private lateinit var loadingDialog: LoadingDialog

    // Casts the host to BindChildInfoActivity, so this fragment works only inside that activity.
    private val secretStr:String
        get() {
            return (activity as BindChildInfoActivity).secretStr
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(com.lorvavik.jx.module.parent.R.layout.fragment_bind_child_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val secret = secretStr

        loadingDialog = LoadingDialog.create(activity,false)

        // The presenter is built before the early return below because onDestroy always uses it;
        // returning first would leave this lateinit field unset.
        presenter = BindChildPresenter(secret)

        // With an empty secret the activity is already finishing, and with hasDetachedActivity set
        // there is no screen to update, so nothing is wired or loaded.
        if(secret.isEmpty()||hasDetachedActivity){
            return
        }

        titleLayout.uiInfo.apply {
            setShowLine(true)
            setBackArrowPressed {
                activity?.finish()
            }
            setShowBackArrow(true)
            setTitle("孩子信息")
        }
        titleLayout.notifyUIChanged()


        // Binding starts only with a network connection; the dialog shown here is dismissed by
        // whichever of the three bind callbacks fires.
        btn_bind.setOnClickListener{
            if(AppUtil.isNetworkConnected()){
                loadingDialog.show()
                presenter.doBind()
            }else{
                ToastUtils.showNetworkError()
            }
        }

        // The loading layout is shown before the callback is set and the request starts, so the
        // first result replaces it.
        showLoading()
        presenter.setView(object :BindChildView{
            override fun onChildInfoSuccess(data: ChildInfoBeforeBindResp.Data) {
                setStudentInfoUI(data.headimage, data.name, data.gradeStr, data.area, data.gender)

                showData()
            }

            // An expired secret gets the empty layout rather than the error layout, so it offers
            // no retry tap.
            override fun onGetChildInfoOutOfDate() {
                showOutOfDate()
            }

            override fun onGetChildInfoError() {
                showError()
                ToastUtils.showNetworkError()
            }

            // The failure text comes from the presenter and is shown as is, with the dialog
            // dismissed first.
            override fun onBindChildFailedWithReason(str: String) {
                loadingDialog.dismiss()
                ToastUtils.show(str)
            }

            override fun onBindChildSuccess(data: ChildInfoAfterBindResp.Data) {
                loadingDialog.dismiss()
                ToastUtils.show("关联成功")  //绑定孩子成功
                // The child is saved before finish, so the account already holds it when this
                // screen closes.
                saveChildInfoOnBindSuccess(data)
                activity?.finish()
            }

            override fun onBindChildError() {
                loadingDialog.dismiss()
                ToastUtils.showNetworkError()
            }

        })

        presenter.loadChildInfo()
    }

    private fun saveChildInfoOnBindSuccess(data:ChildInfoAfterBindResp.Data){

        // Read before addChild so it reflects the state prior to this bind; it chooses which
        // events are posted below.
        val oldPmuFlag = !OkaySystem.getInstance().isUnBind
        val childEntity = UserInfo.ChildInfosEntity()
        childEntity.childid = data.childid
        childEntity.emupwd = data.emupwd//孩子的密码
        childEntity.gender = data.gender
        childEntity.icon = data.icon//头像
        childEntity.name = data.name //宝宝名字
        childEntity.state = data.state
        childEntity.relative = data.relative   //关系
        childEntity.areaname = data.areaname //宝宝所在地区名称
        // Numeric fields come as nullable strings; null keeps the entity's default, while for
        // example a gradeid of "3" becomes 3.
        childEntity.gradeId = data?.gradeid?.toInt() ?:childEntity.gradeId //宝宝的年级
        childEntity.regionCode = data?.regioncode?.toInt() ?:childEntity.regionCode
        childEntity.regionAllCode = data.regionallcode
        childEntity.orgId = data?.orgid?.toInt() ?:childEntity.orgId
        childEntity.stageId = data?.stageid?.toInt() ?:childEntity.stageId
        childEntity.stageName = data.stagename
        childEntity.classType = data?.classtype?.toInt() ?:childEntity.classType
        childEntity.classTypeName = data.classtypename
        childEntity.gradeName = data.gradename
        OkayUser.getInstance().addChild(childEntity)


        // When the flag is true only a mine-data event is posted; otherwise the bind-success and
        // bind-finish events go out instead.
        if(oldPmuFlag){

            AppBus.getInstance().post(BusEventMineData(10, null))


        }else{
            BindChildEvent.sendBindSuccessEvent()
            AppBus.getInstance().post(BindStuFinishEvent())
        }
    }

    private fun setStudentInfoUI(head: String?, name: String?, grade: String?, area: String?, gender: String?) {
        // Callbacks can arrive after the activity is gone, so the views are left alone then.
        if(hasDetachedActivity){
            return
        }
        Glide.with(this)
            .load(head)
            .placeholder(R.drawable.setting_default_head)
            .transform(GlideCircleTransform())
            .into(iv_header)

        tv_name.text = name ?: ""
        tv_grade.text = grade ?: ""
        // Grade hides only when null, but area also hides when empty, so an empty grade string
        // leaves a visible blank view.
        tv_grade.visibility = if (grade == null) View.GONE else View.VISIBLE
        tv_area.text = if (area != null) area else ""
        tv_area.visibility = if (area == null || area.isEmpty()) View.GONE else View.VISIBLE

        // Only "1" and "2" pick an icon, one for each value; null or any other code hides the
        // icon.
        if (gender == null || (gender != "1" && gender != "2")) {
            iv_gender.visibility = View.GONE
        } else {
            iv_gender.visibility = View.VISIBLE
            iv_gender.setImageResource(if (gender == "1") R.drawable.ic_child_info_nan else R.drawable.ic_child_info_nv)
        }
    }

    // Each show method makes exactly one of the four layouts visible and hides the other three.
    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
    }

    private fun showError() {
        loadingLayout.visibility = View.GONE
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE

        // Tapping the error layout retries the same load used at startup, but only when the
        // network is up; the listener is set again each time the error shows.
        errorLayout.setOnClickListener {
            if(AppUtil.isNetworkConnected()){
                showLoading()
                presenter.loadChildInfo()
            }else{
                ToastUtils.showNetworkError()
            }

        }
    }

    private fun showOutOfDate() {
        loadingLayout.visibility = View.GONE
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
    }

    private fun showData() {
        loadingLayout.visibility = View.GONE
        dataLayout.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
    }


    // Cancels any pending request and detaches the callback, so the presenter keeps no reference
    // to this fragment's views.
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancleCall()
        presenter.setView(null)
    }
}

/*
 * Hosts a chat screen: on view creation it takes chat room 0 from IMCore's kf client, wires an
 * OkChatImHelper to the RecyclerView and fills the list with pages of history. Paging runs through
 * latestMsgId, which starts null and is then set to the id of the first message of each page
 * returned, so every later pull-to-refresh passes that id back as the anchor. A successful room
 * callback from the helper replaces chatRoom and loads history, and onDestroy leaves the room and
 * unregisters the listeners the helper registered. A more-options popup opens a complaint flow
 * only once a received message exists.
 */
package com.lorvavik.phone.im.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.helpdesk.easeui.widget.ComplaintPopwindow
import com.lorvavik.phone.common.android.UIUtils
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.toast
import com.lorvavik.phone.common.bridge.ui.pullRefresh.setEnableLoadMoreCompat
import com.lorvavik.phone.im.api.IMApi
import com.lorvavik.phone.im.api.manager.IMChatRoomManager
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.bean.IMComplaintBean
import com.lorvavik.phone.im.core.ChatRoom
import com.lorvavik.phone.im.core.IMCore
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.http.RequestIMCallback
import com.lorvavik.phone.im.ui.R
import com.lorvavik.phone.im.ui.helper.OkChatImHelper
import com.lorvavik.phone.im.ui.widget.OkExtendMenu
import com.lorvavik.phone.im.ui.widget.refresh.OkChatSimpleSmartRefreshLayoutFooter
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutLoading
import kotlinx.android.synthetic.main.fragment_chat_im.*

class ChatImFragment : Fragment() {
    val TAG: String = "ChatImFragment"

    //recyclerView分页标识
    var latestMsgId: Long? = null

    //相关辅助工具类
    var chatImHelper: OkChatImHelper? = null

    //聊天配置数据
    var chatRoom: ChatRoom? = null

    //ChatImFragment启动拿到对应聊天数据
    var imExtra: IMExtra? = null

    var imComplaintBean: IMComplaintBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are read as Serializable and cast to nullable types, so missing arguments
        // or a missing key leave the fields null instead of throwing.
        imExtra = arguments?.getSerializable("data") as IMExtra?
        imComplaintBean = arguments?.getSerializable("complaint") as IMComplaintBean?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_im, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: chatRoom must be set before initHelper hands it to the helper and joins
        // it, and the helper must exist before initRecyclerView calls initAdapter, or those safe
        // calls silently do nothing.
        initChatRoom()
        initHelper()
        initRecyclerView()
        initLayoutListener()
        initInputMenu()
        setRecyclerViewTouchListener()
        initComplaintClick()
        IMChatRoomManager.notifyJoinChatRoom()
    }

    /**
     * 刷新最后一条聊天信息显示
     */
    private fun initLayoutListener() {
        recyclerView?.addOnLayoutChangeListener { v, left, top, right, bottom,
                                                  oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                // A shrinking bottom edge, such as when the keyboard opens, would hide the newest
                // messages, so the list is scrolled back to its last item; growing layouts are
                // ignored.
                chatImHelper?.scrollLastPosition()
            }
        }
    }

    /**
     * 初始化聊天信息封装对象
     */
    private fun initChatRoom() {
        // The room may be null here; every later use in this class goes through a safe call.
        this.chatRoom = IMCore.kfClient.getChatRoom(0)
    }

    /**
     * 初始化RecyclerView相关配置
     */
    private fun initRecyclerView() {
        refreshLayout?.setRefreshHeader(
            OkChatSimpleSmartRefreshLayoutLoading(
                requireActivity(), null
            )
        )
        refreshLayout?.setRefreshFooter(
            OkChatSimpleSmartRefreshLayoutFooter(
                requireActivity(), null
            )
        )
        // Load-more at the bottom is off, so older history arrives only through the pull-down
        // refresh, which calls loadHistory.
        refreshLayout?.setEnableLoadMoreCompat(false)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setOnRefreshListener {
            loadHistory()
        }
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // initAdapter runs before context is assigned on the next line; initHelper has already set
        // it once.
        chatImHelper?.initAdapter()
        chatImHelper?.context = activity
        dataLayout?.visibility = View.VISIBLE
        // The back button finishes the whole hosting activity, not just this fragment.
        ll_back?.setOnClickListener2 {
            (activity)?.finish()
        }


    }

    /**
     * 初始化聊天信息辅助封装类
     */
    private fun initHelper() {
        chatImHelper = OkChatImHelper(recyclerView)
        chatImHelper?.context = activity
        this.chatImHelper?.setChatRoom(this.chatRoom)
        this.chatImHelper?.setLifeScope(lifecycleScope)
        // The new room replaces chatRoom, so later history, complaint and leave calls use it; the
        // progress shown here is hidden by loadHistory's callback on both success and failure.
        chatImHelper?.registerRoomListener { success, newChatRoom ->
            if (success) {
                this.chatRoom = newChatRoom
                loading_progress?.visibility = View.VISIBLE
                loadHistory()
            }
        }
        chatImHelper?.registerMessageListener()
        // Joining comes after both listeners are registered; onDestroy undoes these steps with
        // leave and the two unregister calls.
        this.chatRoom?.join()
    }

    /**
     * 触摸聊天列表时收起键盘和扩展菜单
     */
    private fun setRecyclerViewTouchListener() {
        recyclerView?.setOnTouchListener { v, event ->
            input_menu?.hideKeyboard()
            input_menu?.handleExtendContainerVisible(false)
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // clicks normally.
            false
        }

    }

    /**
     * 设置扩展控件菜单数据源
     */
    private fun initInputMenu() {
        input_menu?.registerOkChatInputMenuListener(ChatImFragmentInitInputMenuClosure(this))
        // Menu entries appear in insertion order: the photo album first, then taking a picture.
        val list = ArrayList<OkExtendMenu.OkExtendMenuBean>()

        val beanAlbum = OkExtendMenu.OkExtendMenuBean()
        beanAlbum.tvName = "相册"
        beanAlbum.ivUrl = R.drawable.ok_chat_photo_image
        list.add(beanAlbum)

        val beanPictures = OkExtendMenu.OkExtendMenuBean()
        beanPictures.tvName = "拍摄"
        beanPictures.ivUrl = R.drawable.ok_chat_takepic
        list.add(beanPictures)

        input_menu?.setExtendData(list)
    }

    /**
     * 加载历史聊天信息
     */
    private fun loadHistory() {
        // Requests 20 messages anchored at latestMsgId, which is null on the first call.
        chatRoom?.loadHistory(latestMsgId, 20, object : RequestIMCallback<List<Message.Chat>>() {
            override fun onResultSuccess(result: List<Message.Chat>) {
                loading_progress?.visibility = View.GONE
                Log.d(TAG, "result.size = " + result.size)
                refreshLayout?.finishRefresh()
                // An empty page after the first means history is exhausted: a toast is shown and
                // the anchor is kept. An empty first page falls through, so the helper still
                // receives the empty list.
                if (result.isEmpty() && latestMsgId != null) {
                    context?.let { toast(it, "没有更多消息了") }
                    return@onResultSuccess
                }
                chatImHelper?.addMessageList(result)
                // Only the initial load scrolls to the bottom; later pages leave the position
                // where the user pulled.
                if (latestMsgId == null) {
                    chatImHelper?.scrollLastPosition()
                }
                // If a page returns ids 101 to 120 in that order, latestMsgId becomes 101 and the
                // read receipt is sent for message 120.
                if (result.size > 0) {
                    latestMsgId = result.first().id
                    chatImHelper?.sendChatMessageReadReceipt(result.last())
                }
            }

            override fun onResultFailed(code: Int?, exceptionMsg: String?) {
                loading_progress?.visibility = View.GONE
                refreshLayout?.finishRefresh()
                // A null exceptionMsg becomes the text "null" through toString.
                activity?.let { toast(it, exceptionMsg.toString()) }
            }
        })
    }


    private fun initComplaintClick() {
        ivMoreOption?.setOnClickListener2 {
            if (activity != null) {
                // With Gravity.START the popup drops from ivMoreOption's bottom-left corner; these
                // negative offsets move it 60dp left and 10dp up.
                val offsetX = -UIUtils.getDp(60)
                val offsetY = -UIUtils.getDp(10)
                val popwindow = ComplaintPopwindow(requireActivity())
                popwindow.registerComplaintClickListener(object :
                    ComplaintPopwindow.ComplaintClickListener {

                    override fun complainClick() {
                        // A complaint needs a message received from the other side; otherwise a
                        // toast says a consultation must come first. The room's name and id and
                        // that message's sender fields are passed on, with nulls replaced by empty
                        // strings.
                        val chatReceived = this@ChatImFragment.chatImHelper?.getLastReceiveMessage()
                        if (chatReceived == null) {
                            toast(requireActivity(), "咨询沟通后才可进行投诉")
                            return
                        } else {
                            IMApi.jumpIMComplaint(
                                activity!!,
                                chatRoom?.uname ?: "",
                                chatRoom?.uid?.toString() ?: "",
                                chatReceived.sender_name ?: "",
                                (chatReceived.sender)?.toString() ?: ""
                            )
                        }

                    }
                })
                PopupWindowCompat.showAsDropDown(
                    popwindow,
                    ivMoreOption,
                    offsetX,
                    offsetY,
                    Gravity.START,
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs in onDestroy, so the room stays joined and the listeners stay registered
        // until the fragment itself is destroyed.
        this.chatRoom?.leave()

        chatImHelper?.unRegisterRoomListener()
        chatImHelper?.unRegisterMessageListener()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


}

/*
 * Sets the contract for a custom chat message view: a subclass builds its item view from the
 * parent, then binds data, position and an optional payload to the holder.
 */
package com.lorvavik.phone.im.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * @description => 自定义 消息内容 -- 扩展需要继承此类
 */
abstract class OKChatViewItem<T> {

    abstract fun onCreateView(parent: ViewGroup): View

    abstract fun onBind(holder: RecyclerView.ViewHolder, data: T, position: Int, payload: List<Any>?)
}

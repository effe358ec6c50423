/*
 * Shows the teacher's message layout as inflated; it sets no listeners and loads nothing, since
 * bind and init are both empty.
 */
package com.lorvavik.phone.common.module.message.ui.fragment

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.message.databinding.FragmentTeacherMessageBinding

/**
 * The teacher's message page: its layout holds no entries.
 */
class TeacherMessageFragment : SupportedViewBindingFragment<FragmentTeacherMessageBinding>() {

    override fun bind() {
    }

    override fun init(savedInstanceState: Bundle?) {
    }
}

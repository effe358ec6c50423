/*
 * Shows the StudentOrTeacherShopFragmentBinding layout with no listeners, observers or setup,
 * since both its bind and init hooks are empty.
 */
package com.lorvavik.phone.common.module.shop.ui.fragment

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.shop.databinding.StudentOrTeacherShopFragmentBinding

class StudentOrTeacherShopFragment : SupportedViewBindingFragment<StudentOrTeacherShopFragmentBinding>() {

    override fun bind() {

    }

    override fun init(savedInstanceState: Bundle?) {

    }

}

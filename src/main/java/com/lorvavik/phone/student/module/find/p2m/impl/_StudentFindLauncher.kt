/*
 * Supplies the module's two launchers through the framework's delegate factories, each given a
 * lambda that builds the needed contract or fragment.
 */
package com.lorvavik.phone.student.module.find.p2m.impl

import androidx.fragment.app.Fragment
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.p2m.api.StudentFindLauncher
import com.lorvavik.phone.student.module.find.ui.KSearchActivity
import com.lorvavik.phone.student.module.find.ui.StudentFindFragment
import com.lorvavik.phone.student.module.find.ui.result.contract.InputSubjectIdOutputKResultContract
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher

internal class _StudentFindLauncher : StudentFindLauncher {

  /**
   * Targets KSearchActivity; the lambda supplies the result contract used with this launcher.
   */
  override val activityOfKSearch: ActivityLauncher<Long, KViewData> by
      ActivityLauncher.delegate(KSearchActivity::class.java) {
        InputSubjectIdOutputKResultContract()
      }

  /**
   * The lambda builds a new StudentFindFragment each time it is invoked.
   */
  override val fragmentOfStudentFind: FragmentLauncher<Fragment> by
      FragmentLauncher.delegate { StudentFindFragment() }

}

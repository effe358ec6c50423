/*
 * Concrete StudentFind module that builds its api and init objects lazily, on first access, and
 * when constructed declares four other modules it depends on by name.
 */
package com.lorvavik.phone.student.module.find.p2m.impl

import com.lorvavik.phone.student.module.find.p2m.api.StudentFind
import com.lorvavik.phone.student.module.find.p2m.api.StudentFindApi
import com.p2m.core.module.ModuleInit

class _StudentFind(
) : StudentFind() {

  override val api: StudentFindApi by lazy {
    _StudentFindApi(
    )
  }

  override val init: ModuleInit by lazy {
    _StudentFindInit(
    )
  }

  init {
    dependOn("CommonAccount")
    dependOn("CommonScan")
    dependOn("CommonMagicCamera")
    dependOn("CommonSetting")
  }

}

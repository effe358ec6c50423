/*
 * An @ApiService class that declares no members.
 */
package com.lorvavik.phone.student.module.find

import com.p2m.annotation.module.api.ApiService

@ApiService
class StudentFindService {
}

package com.lorvavik.phone.common.module.message.utlis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

/**
 * Helper class for handling user information.
 */
object UserInfoHelp {

    /**
     * The [CommonAccount] class.
     */
    private val commonAccount = CommonAccount::class

    /**
     * A lazy-initialized LiveData object that emits the user's student information.
     *
     * This LiveData will only emit the student information if the user's role is [Role.STUDENT].
     * If the user's role is not [Role.STUDENT], it will emit `null`.
     */
    val studentUserInfoObservable: LiveData<UserInfo.Student?> by lazy {
        // Built on first access only; later reads return the same instance with the latest value.
        val mediatorLiveData = MediatorLiveData<UserInfo.Student?>()

        P2M.eventOf(commonAccount).userInfo.asLiveData().run {
            mediatorLiveData.addSource(this, Observer { userInfo ->
                mediatorLiveData.value = when (userInfo?.role) {
                    // A safe cast: a STUDENT role whose object is not a Student yields null
                    // instead of throwing.
                    Role.STUDENT -> userInfo as? UserInfo.Student
                    else -> null
                }
                ("studentUserInfoObservable: ${mediatorLiveData.value?.uid}").logE()
            })
        }

        mediatorLiveData.run {
            // An empty permanent observer keeps the mediator active, so its source is observed and
            // value stays current even when no screen observes; it is never removed, so the
            // subscription lasts for the process.
            observeForever {

            }
        }

        mediatorLiveData

    }

    /**
     * A [LiveData] object that provides access to the user's parent information.
     *
     * This [LiveData] object will emit the user's parent information when it changes, or
     * when the user's role changes to [Role.PARENT] or [Role.PT]. If the user's role
     * changes to something else, the [value] property of the [LiveData] object will be set
     * to `null`.
     */
    val parentUserInfoObservable: LiveData<UserInfo.Parent?> by lazy {
        val mediatorLiveData = MediatorLiveData<UserInfo.Parent?>()

        P2M.eventOf(commonAccount).userInfo.asLiveData().run {
            mediatorLiveData.addSource(this) {
                mediatorLiveData.value = when (it?.role) {
                    // Unsafe casts: a PARENT or PT role carrying a different subtype throws
                    // ClassCastException inside the observer.
                    Role.PARENT -> it as UserInfo.Parent
                    // A PT user maps to its embedded parent, so subscribers see a Parent for both
                    // roles.
                    Role.PT -> (it as UserInfo.PT).parent
                    else -> null
                }

                ("parentUserInfoObservable: ${mediatorLiveData.value?.uid}").logE()
            }
        }

        mediatorLiveData.run {
            observeForever {

            }
        }

        mediatorLiveData
    }

    /**
     * Emits the cache identifier owner of the logged-in student or parent
     * (the parent of a [Role.PT] user), or `null` for other roles.
     */
    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner?> by lazy {
        val mediatorLiveData = MediatorLiveData<CacheIdentifierOwner?>()

        P2M.eventOf(commonAccount).userInfo.asLiveData().run {
            // Unlike the two observables above, this one logs nothing; STUDENT and PARENT are both
            // accepted as CacheIdentifierOwner.
            mediatorLiveData.addSource(this) { userInfo ->
                mediatorLiveData.value = when (userInfo?.role) {
                    Role.STUDENT -> userInfo as UserInfo.Student
                    Role.PARENT -> userInfo as UserInfo.Parent
                    Role.PT -> (userInfo as UserInfo.PT).parent
                    else -> null
                }
            }
        }

        mediatorLiveData.run {
            observeForever {

            }
        }

        mediatorLiveData
    }

    /**
     * Retrieves the UID of the logged-in student or parent user.
     *
     * @return The UID of the logged-in student or parent user, or `null` if neither is logged in.
     */
    fun getStudentOrParentUid(): Long? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        // STUDENT is checked before PARENT, so if both roles are logged the student's uid wins;
        // the same order applies in every getter below.
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            // A logged role with no stored info still yields null rather than falling through to
            // the parent branch.
            commonAccountService.getLoggedStudentUserInfoOrNull()?.uid
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            commonAccountService.getLoggedParentUserInfoOrNull()?.uid
        } else {
            null
        }
    }

    /**
     * Retrieves the name of the logged-in student or parent user.
     *
     * @return The name of the logged-in student or parent user, or `null` if neither is logged in.
     */
    fun getStudentOrParentName(): String? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            commonAccountService.getLoggedStudentUserInfoOrNull()?.name
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            commonAccountService.getLoggedParentUserInfoOrNull()?.name
        } else {
            null
        }
    }

    /**
     * Retrieves the token of a logged-in student or parent.
     *
     * If the user is logged in as a student, the token of the student is returned.
     * If the user is logged in as a parent, the token of the parent is returned.
     * Otherwise, `null` is returned.
     *
     * @return the token of the logged-in student or parent, or `null` if neither is logged in.
     */
    fun getStudentOrParentToken(): String? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            commonAccountService.getLoggedStudentUserInfoOrNull()?.token
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            commonAccountService.getLoggedParentUserInfoOrNull()?.token
        } else {
            null
        }
    }

    /**
     * Returns the avatar of the currently logged-in user, which is either a parent or a student.
     *
     * @return The avatar of the user, or `null` if neither a student nor a parent is logged in.
     */
    fun getStudentOrParentAvatar(): String? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            commonAccountService.getLoggedStudentUserInfoOrNull()?.avatar
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            commonAccountService.getLoggedParentUserInfoOrNull()?.avatar
        } else {
            null
        }
    }

    /**
     * Returns the ID of the currently logged in student or the child of the currently logged in parent.
     */
    fun getStudentId(): Long? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            (commonAccountService.getLoggedStudentUserInfoOrNull())?.uid
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            // For a parent this returns the child's uid, not the parent's own uid, unlike
            // getStudentOrParentUid.
            commonAccountService.getLoggedParentUserInfoOrNull()?.childUid

        } else {
            null
        }
    }

    /**
     * Get the HTTP symbol for the current user's role.
     *
     * @return The HTTP symbol for the current user's role, or null if neither a student nor a parent is logged in.
     */
    fun currentRoleToHttpSymbol(): Int? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        // PT and TEACHER are not mapped here and give null, even though getRoleGateway accepts
        // TEACHER.
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            Role.STUDENT.httpSymbol
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            Role.PARENT.httpSymbol
        } else {
            return null
        }
    }

    /**
     * Returns the gateway path prefix for the logged-in role, or null if no matching role is logged in.
     */
    fun getRoleGateway(): String? {
        val commonAccountService = P2M.serviceOf(commonAccount)
        // Checked in order STUDENT, PARENT, TEACHER; the first logged role picks the prefix, and
        // each prefix ends with a slash for appending a path.
        return if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
            "ok-student-middle/"
        } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
            "plus-okay-middle/"

        } else if (commonAccountService.hasLoggedRole(Role.TEACHER)) {
            "teacher-app/"
        } else {
            return null
        }
    }

    /**
     * Checks if the current user has the specified role.
     *
     * @param role the role to check for.
     * @return true if the current user has the specified role, false otherwise.
     */
    fun hasLoggedRole(role: Role): Boolean {
        // Delegates to the account service with no extra mapping.
        return P2M.serviceOf(commonAccount).hasLoggedRole(role)
    }


}

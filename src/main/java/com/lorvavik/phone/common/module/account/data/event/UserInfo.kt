/*
 * Models the signed-in account as one of four role variants (student, parent, teacher, or PT,
 * which holds both a parent and a teacher) and routes role-specific work through callbacks. The
 * on* helpers compare role and then cast. The plain forms let a PT match parent or teacher by
 * passing in its inner object, the Require forms match only the exact role, and the Run forms
 * return the action's result or null. The Writable subclasses wrap an existing object so that each
 * public setter updates both the wrapped object and a matching cache entry. The on*Writable
 * helpers run the action through such a wrapper and then publish the instance on the CommonAccount
 * userInfo event.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginParentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginStudentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginTeacherUserInfoCache
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.P2M

/**
 * Each direct subclass passes one fixed role to this constructor, which is why the casts after
 * each role check succeed. A STUDENT role means the object is a Student or a StudentWritable, a
 * PARENT role means a Parent or a ParentWritable, and so on.
 */
@ApiUse
sealed class UserInfo(
    val role: Role,
    open var token: String,
    val entrance: Entrance,
) : CacheIdentifierOwner {

    /**
     * phone, name and avatar are the fields every role shares; PT overrides all three to read from
     * and write to its inner parent and teacher.
     */
    open var phone: String? = null
        internal set

    open var name: String? = null
        internal set

    open var avatar: String? = null
        internal set

    /**
     * The steps run in order: set the in-memory token, then the common token cache, then post the
     * event, so anyone reacting to the event reads the new token. On a PT the token setter writes
     * both inner accounts, so one call keeps parent, teacher and cache in step.
     */
    internal fun updateToken(token: String) {
        this.token = token
        LoginCommonUserInfoCache.tokenArchive.setValue(token)
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.postValue(this)
    }

    /**
     * Returns this so calls can chain, for example info.onStudentRequire { ... }.onParent { ... }.
     * The action is skipped for every other role, including PT.
     */
    fun onStudentRequire(action: (Student) -> Unit): UserInfo = apply {
        if (role == Role.STUDENT) {
            action(this as Student)
        }
    }

    /**
     * Yields null both when the role differs and when the action itself returns null, so the
     * result alone does not tell those two cases apart.
     */
    fun <R> onStudentRequireRun(action: (Student) -> R): R? = if (role == Role.STUDENT) action(this as Student) else null

    /**
     * The action gets a StudentWritable wrapping the student; the userInfo event is posted whether
     * or not the role matched and the action ran.
     */
    fun onStudentWritable(action: (StudentWritable) -> Unit): UserInfo = onStudentRequire(UserInfoOnStudentWritableClosure(action)).apply {
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.postValue(this)
    }

    /**
     * Unlike onParentRequire, a PT also matches here. The action then receives pt.parent rather
     * than the PT itself, so changes made through it land on the inner parent. A student or
     * teacher does nothing.
     */
    fun onParent(action: (Parent) -> Unit) = apply {
        when (role) {
            Role.PARENT -> action(this as Parent)
            Role.PT -> action((this as PT).parent)
            else -> {}
        }
    }

    /**
     * Same matching as onParent, but it returns the action's value; STUDENT and TEACHER give null
     * without running the action.
     */
    fun <R> onParentRun(action: (Parent) -> R): R? = when (role) {
        Role.PARENT -> action(this as Parent)
        Role.PT -> action((this as PT).parent)
        else -> null
    }

    /**
     * Exact-role form: a PT is skipped even though it contains a parent.
     */
    fun onParentRequire(action: (Parent) -> Unit) = apply {
        if (role == Role.PARENT) {
            action(this as Parent)
        }
    }

    /**
     * Returns null for every role but PARENT, including PT.
     */
    fun <R> onParentRequireRun(action: (Parent) -> R): R? = if (role == Role.PARENT) action(this as Parent) else null

    /**
     * Runs for both PARENT and PT roles, wrapping the parent in a ParentWritable; the event is
     * posted even when the action is skipped.
     */
    fun onParentWritable(action: (ParentWritable) -> Unit): UserInfo = onParent(UserInfoOnParentWritableClosure(action)).apply {
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.postValue(this)
    }

    /**
     * Mirrors onParent: a PT hands its inner teacher to the action, and a student or parent does
     * nothing.
     */
    fun onTeacher(action: (Teacher) -> Unit) = apply {
        when (role) {
            Role.TEACHER -> action(this as Teacher)
            Role.PT -> action((this as PT).teacher)
            else -> {}
        }
    }

    /**
     * Returns null for STUDENT and PARENT; TEACHER and PT run the action, as in onTeacher.
     */
    fun <R> onTeacherRun(action: (Teacher) -> R): R? = when (role) {
        Role.TEACHER -> action(this as Teacher)
        Role.PT -> action((this as PT).teacher)
        else -> null
    }

    /**
     * Exact-role form: a PT is skipped even though it contains a teacher.
     */
    fun onTeacherRequire(action: (Teacher) -> Unit) = apply {
        if (role == Role.TEACHER) {
            action(this as Teacher)
        }
    }

    fun <R> onTeacherRequireRun(action: (Teacher) -> R): R? = if (role == Role.TEACHER) action(this as Teacher) else null

    /**
     * Runs for both TEACHER and PT roles, wrapping the teacher in a TeacherWritable; the event is
     * posted even when the action is skipped.
     */
    fun onTeacherWritable(action: (TeacherWritable) -> Unit): UserInfo = onTeacher(UserInfoOnTeacherWritableClosure(action)).apply {
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.postValue(this)
    }

    /**
     * Only a PT matches, and the action receives the whole PT, so it can reach both parent and
     * teacher.
     */
    fun onPTRequire(action: (PT) -> Unit) = apply {
        if (role == Role.PT) {
            action(this as PT)
        }
    }

    fun <R> onPTRequireRun(action: (PT) -> R): R? = if (role == Role.PT) action(this as PT) else null

    /**
     * cacheIdentifier joins the role symbol and the uid with an underscore, so uid 42 gives the
     * STUDENT symbol followed by _42. A StudentWritable built from this object gets the same
     * identifier, because it passes the same uid and its role is also STUDENT.
     */
    @ApiUse
    open class Student(
        val uid: Long,
        token: String,
        entrance: Entrance,
    ) : UserInfo(
        role = Role.STUDENT,
        token = token,
        entrance = entrance,
    ), CacheIdentifierOwner {

        open var className: String? = null
            internal set

        open var gender: Int? = null
            internal set

        /**
         * Computed from gender on every read. Values 0, 1 and 2 each map to a fixed label; any
         * other value, including null, yields null.
         */
        open var genderName: String? = null
            get() = when (this.gender) {
                0 -> "\u672a\u77e5"
                1 -> "\u7537"
                2 -> "\u5973"
                else -> null
            }
            internal set

        open var regionCode: Int? = null
            internal set

        open var regionName: String? = null
            internal set

        override val cacheIdentifier: String = "${role.symbol}_${uid}"
    }

    /**
     * Copies uid, token and entrance from src once, at construction, so a later token change on
     * src is not reflected here. Each setter writes src first, then the student cache, then its
     * own field.
     */
    @ApiUse
    class StudentWritable(
        private val src: Student,
    ) : Student(src.uid, src.token, src.entrance) {
        /**
         * Assigning through the wrapper goes to src through src's internal setter, so the change
         * is visible on the original Student instance as well.
         */
        override var phone: String? = null
            public set(value) {
                src.phone = value
                LoginStudentUserInfoCache.phoneArchive.setValue(value)
                field = value
            }
        override var name: String? = null
            public set(value) {
                src.name = value
                LoginStudentUserInfoCache.nameArchive.setValue(value)
                field = value
            }
        override var avatar: String? = null
            public set(value) {
                src.avatar = value
                LoginStudentUserInfoCache.avatarArchive.setValue(value)
                field = value
            }
        override var className: String? = null
            public set(value) {
                src.className = value
                LoginStudentUserInfoCache.classNameArchive.setValue(value)
                field = value
            }
        override var gender: Int? = null
            public set(value) {
                src.gender = value
                LoginStudentUserInfoCache.genderArchive.setValue(value)
                field = value
            }
        override var regionCode: Int? = null
            public set(value) {
                src.regionCode = value
                LoginStudentUserInfoCache.regionCodeArchive.setValue(value)
                field = value
            }
        override var regionName: String? = null
            public set(value) {
                src.regionName = value
                LoginStudentUserInfoCache.regionNameArchive.setValue(value)
                field = value
            }
    }

    /**
     * Same identifier scheme as Student with the PARENT symbol, so a student and a parent with
     * equal uids still get different cache identifiers.
     */
    @ApiUse
    open class Parent(
        val uid: Long,
        token: String,
        entrance: Entrance,
    ) : UserInfo(
        role = Role.PARENT,
        token = token,
        entrance = entrance,
    ), CacheIdentifierOwner {

        open var regionCode: Int? = null
            internal set

        open var regionName: String? = null
            internal set

        open var childName: String? = null
            internal set

        open var childAvatar: String? = null
            internal set

        open var orgId: Long? = null
            internal set

        open var orgType: Long? = null
            internal set

        open var parentSetPassWord: Boolean? = null
            internal set

        open var childUid: Long? = null
            internal set

        override val cacheIdentifier: String = "${role.symbol}_${uid}"
    }

    /**
     * Wraps a Parent; onParentWritable also builds one around a PT's inner parent, so edits made
     * through it reach that inner object.
     */
    @ApiUse
    class ParentWritable(
        private val src: Parent,
    ) : Parent(src.uid, src.token, src.entrance) {
        override var phone: String? = null
            public set(value) {
                src.phone = value
                LoginStudentUserInfoCache.phoneArchive.setValue(value)
                field = value
            }
        /**
         * This setter and the ones below write src first, then the parent cache entry for the
         * field, then the wrapper's own field.
         */
        override var name: String? = null
            public set(value) {
                src.name = value
                LoginParentUserInfoCache.nameArchive.setValue(value)
                field = value
            }
        override var avatar: String? = null
            public set(value) {
                src.avatar = value
                LoginParentUserInfoCache.avatarArchive.setValue(value)
                field = value
            }
        override var regionCode: Int? = null
            public set(value) {
                src.regionCode = value
                LoginParentUserInfoCache.regionCodeArchive.setValue(value)
                field = value
            }
        override var regionName: String? = null
            public set(value) {
                src.regionName = value
                LoginParentUserInfoCache.regionNameArchive.setValue(value)
                field = value
            }
        override var childName: String? = null
            public set(value) {
                src.childName = value
                LoginParentUserInfoCache.childNameArchive.setValue(value)
                field = value
            }
        override var childAvatar: String? = null
            public set(value) {
                src.childAvatar = value
                LoginParentUserInfoCache.childAvatarArchive.setValue(value)
                field = value
            }
        override var orgId: Long? = null
            public set(value) {
                src.orgId = value
                LoginParentUserInfoCache.orgIdArchive.setValue(value)
                field = value
            }
        override var orgType: Long? = null
            public set(value) {
                src.orgType = value
                LoginParentUserInfoCache.orgTypeArchive.setValue(value)
                field = value
            }
        override var parentSetPassWord: Boolean? = null
            public set(value) {
                src.parentSetPassWord = value
                LoginParentUserInfoCache.parentSetPassWordArchive.setValue(value)
                field = value
            }
        override var childUid: Long? = null
            public set(value) {
                src.childUid = value
                LoginParentUserInfoCache.childUidArchive.setValue(value)
                field = value
            }
    }

    /**
     * Same identifier scheme as Student with the TEACHER symbol.
     */
    @ApiUse
    open class Teacher(
        val uid: Long,
        token: String,
        entrance: Entrance,
    ) : UserInfo(
        role = Role.TEACHER,
        token = token,
        entrance = entrance,
    ), CacheIdentifierOwner {

        /**
         * orgId and orgType are Int here but Long on Parent, so copying them between a PT's inner
         * parent and teacher needs a conversion.
         */
        open var orgId: Int? = null
            internal set

        open var orgType: Int? = null
            internal set

        open var teacherRole: String? = null
            internal set

        open var stageName: String? = null
            internal set

        open var subjectName: String? = null
            internal set

        open var schoolName: String? = null
            internal set

        open var teacherSetPassWord: Boolean? = null
            internal set

        override val cacheIdentifier: String = "${role.symbol}_${uid}"
    }

    /**
     * Wraps a Teacher; onTeacherWritable also builds one around a PT's inner teacher. It copies
     * uid, token and entrance once, at construction.
     */
    @ApiUse
    class TeacherWritable(
        private val src: Teacher,
    ) : Teacher(src.uid, src.token, src.entrance) {
        override var phone: String? = null
            public set(value) {
                src.phone = value
                LoginStudentUserInfoCache.phoneArchive.setValue(value)
                field = value
            }
        /**
         * This setter and the ones below write src first, then the teacher cache entry for the
         * field, then the wrapper's own field.
         */
        override var name: String? = null
            public set(value) {
                src.name = value
                LoginTeacherUserInfoCache.nameArchive.setValue(value)
                field = value
            }
        override var avatar: String? = null
            public set(value) {
                src.avatar = value
                LoginTeacherUserInfoCache.avatarArchive.setValue(value)
                field = value
            }
        override var orgId: Int? = null
            public set(value) {
                src.orgId = value
                LoginTeacherUserInfoCache.orgIdArchive.setValue(value)
                field = value
            }
        override var orgType: Int? = null
            public set(value) {
                src.orgType = value
                LoginTeacherUserInfoCache.orgTypeArchive.setValue(value)
                field = value
            }
        override var teacherRole: String? = null
            public set(value) {
                src.teacherRole = value
                LoginTeacherUserInfoCache.teacherRoleArchive.setValue(value)
                field = value
            }
        override var stageName: String? = null
            public set(value) {
                src.stageName = value
                LoginTeacherUserInfoCache.stageNameArchive.setValue(value)
                field = value
            }
        override var subjectName: String? = null
            public set(value) {
                src.subjectName = value
                LoginTeacherUserInfoCache.subjectNameArchive.setValue(value)
                field = value
            }
        override var schoolName: String? = null
            public set(value) {
                src.schoolName = value
                LoginTeacherUserInfoCache.schoolNameArchive.setValue(value)
                field = value
            }
        override var teacherSetPassWord: Boolean? = null
            public set(value) {
                src.teacherSetPassWord = value
                LoginTeacherUserInfoCache.teacherSetPassWordArchive.setValue(value)
                field = value
            }
    }

    /**
     * Shared fields are read from the teacher and written to both the parent and the teacher.
     */
    @ApiUse
    class PT(
        val parent: Parent,
        val teacher: Teacher,
    ) : UserInfo(
        role = Role.PT,
        token = teacher.token,
        entrance = teacher.entrance,
    ), CacheIdentifierOwner {
        /**
         * The base constructor is given teacher.token. After that, every read and write of token
         * on a PT goes to the inner accounts, so updateToken on a PT reaches both parent and
         * teacher.
         */
        override var token: String
            get() = teacher.token
            set(value) {
                parent.token = value
                teacher.token = value
            }

        /**
         * Assigning pt.phone goes through each inner object's own setter in turn, parent first,
         * then teacher.
         */
        override var phone: String?
            get() = teacher.phone
            internal set(value) {
                parent.phone = value
                teacher.phone = value
            }

        override var name: String?
            get() = teacher.name
            internal set(value) {
                parent.name = value
                teacher.name = value
            }

        override var avatar: String?
            get() = teacher.avatar
            internal set(value) {
                parent.avatar = value
                teacher.avatar = value
            }

        /**
         * Joins both uids after the PT symbol, so parent uid 7 and teacher uid 9 give the symbol
         * followed by _7_9. It therefore differs from the identifier of either inner account.
         */
        override val cacheIdentifier: String = "${role.symbol}_${parent.uid}_${teacher.uid}"
    }
}

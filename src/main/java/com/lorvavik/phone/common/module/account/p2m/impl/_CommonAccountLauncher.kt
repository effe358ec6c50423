/*
 * Implements the CommonAccountLauncher interface by binding each of its launcher properties to one
 * account-screen activity class through ActivityLauncher.delegate. Every property passes the
 * activity's Class object first and a trailing lambda that returns the contract object describing
 * how that screen is started and what it returns. Twenty-two lambdas just call invoke on a
 * matching closure object. The bind-child-info and bind-phone screens build their contract inline
 * instead. Only the login launcher also passes an interceptor class list, so any extra step before
 * a screen opens is attached to login alone.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLaunchActivityInterceptorForLoginRoleSelect
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncher
import com.lorvavik.phone.common.module.account.ui.AccountLoginActivity
import com.lorvavik.phone.common.module.account.ui.AccountLoginStudentBindOKAccount
import com.lorvavik.phone.common.module.account.ui.AccountPWDLoginActivity
import com.lorvavik.phone.common.module.account.ui.AccountPWDLoginResetPWDActivity
import com.lorvavik.phone.common.module.account.ui.AccountPWDLoginResetPWDVerifyPhoneActivity
import com.lorvavik.phone.common.module.account.ui.AccountRegisterActivity
import com.lorvavik.phone.common.module.account.ui.AccountRegisterStudentActivity
import com.lorvavik.phone.common.module.account.ui.AccountRegisterStudentSuccessActivity
import com.lorvavik.phone.common.module.account.ui.AccountRegisterTeacherActivity
import com.lorvavik.phone.common.module.account.ui.AccountRegisterTeacherSuccessActivity
import com.lorvavik.phone.common.module.account.ui.BindChildInfoActivity
import com.lorvavik.phone.common.module.account.ui.CommonBindPhoneActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountReasonActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountVerifyCodeActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountVerifyPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonForgetPwdFillCodeActivity
import com.lorvavik.phone.common.module.account.ui.CommonModifyPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonReSetPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonSetPwdActivity
import com.lorvavik.phone.common.module.account.ui.ParentRegisterChildActivity
import com.lorvavik.phone.common.module.account.ui.ParentRegisterStudentSuccessActivity
import com.lorvavik.phone.common.module.account.ui.ParentSelfInfoActivity
import com.lorvavik.phone.common.module.account.ui.RelationChildActivity
import com.lorvavik.phone.common.module.account.ui.RoleSelectActivity
import com.lorvavik.phone.common.module.account.ui.result.contract.InputBindPhoneOutputBooleanResultContract
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat

/**
 * The class has no constructor parameters and no fields besides these delegated overrides. Each
 * abstract launcher property added to CommonAccountLauncher therefore needs a matching delegate
 * here, or the class no longer compiles.
 */
class _CommonAccountLauncher : CommonAccountLauncher {
    /**
     * Shared pattern: the Class argument picks the screen to start, and the lambda only forwards
     * to its closure object. Changing what student registration takes or returns means editing
     * that closure, not this line.
     */
    override val activityOfRegisterStudent by ActivityLauncher.delegate(AccountRegisterStudentActivity::class.java) {
        _CommonAccountLauncherActivityOfRegisterStudentClosure2.invoke()
    }
    /**
     * The contract is created inline as the default compat type rather than through a closure
     * object. This launcher therefore uses whatever plain input and output that default type
     * defines.
     */
    override val activityOfBindChildInfoActivity by ActivityLauncher.delegate(BindChildInfoActivity::class.java) {
        DefaultActivityResultContractCompat()
    }
    override val activityOfParentRegisterChildActivity by ActivityLauncher.delegate(ParentRegisterChildActivity::class.java) {
        _CommonAccountLauncherActivityOfParentRegisterChildActivityClosure2.invoke()
    }
    /**
     * Each registration success screen has its own launcher: student here, teacher and
     * parent-registered student further down.
     */
    override val activityOfRegisterStudentSuccess by ActivityLauncher.delegate(AccountRegisterStudentSuccessActivity::class.java) {
        _CommonAccountLauncherActivityOfRegisterStudentSuccessClosure2.invoke()
    }
    override val activityOfCommonSetPwdActivity by ActivityLauncher.delegate(CommonSetPwdActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonSetPwdActivityClosure2.invoke()
    }
    override val activityOfLoginStudentBindOKAccount by ActivityLauncher.delegate(AccountLoginStudentBindOKAccount::class.java) {
        _CommonAccountLauncherActivityOfLoginStudentBindOKAccountClosure2.invoke()
    }
    /**
     * Setting, resetting and modifying a password are three separate launchers, each tied to its
     * own activity class and closure.
     */
    override val activityOfCommonReSetPwdActivity by ActivityLauncher.delegate(CommonReSetPwdActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonReSetPwdActivityClosure2.invoke()
    }
    /**
     * The three cancellation screens (reason, password check, code check) are independent
     * launchers. Nothing in this class enforces the order between them, so any sequencing is left
     * to the callers.
     */
    override val activityOfCommonCancellationAccountReasonActivity by ActivityLauncher.delegate(CommonCancellationAccountReasonActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonCancellationAccountReasonActivityClosure2.invoke()
    }
    override val activityOfCommonCancellationAccountVerifyPwdActivity by ActivityLauncher.delegate(CommonCancellationAccountVerifyPwdActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonCancellationAccountVerifyPwdActivityClosure2.invoke()
    }
    override val activityOfParentRegisterStudentSuccessActivity by ActivityLauncher.delegate(ParentRegisterStudentSuccessActivity::class.java) {
        _CommonAccountLauncherActivityOfParentRegisterStudentSuccessActivityClosure2.invoke()
    }
    /**
     * The password-login path is spread over this launcher, the reset launcher below it and the
     * phone-verification launcher further down. Each is started separately.
     */
    override val activityOfPWDLogin by ActivityLauncher.delegate(AccountPWDLoginActivity::class.java) {
        _CommonAccountLauncherActivityOfPWDLoginClosure2.invoke()
    }
    override val activityOfPWDLoginResetPWD by ActivityLauncher.delegate(AccountPWDLoginResetPWDActivity::class.java) {
        _CommonAccountLauncherActivityOfPWDLoginResetPWDClosure2.invoke()
    }
    override val activityOfRegisterTeacherSuccess by ActivityLauncher.delegate(AccountRegisterTeacherSuccessActivity::class.java) {
        _CommonAccountLauncherActivityOfRegisterTeacherSuccessClosure2.invoke()
    }
    override val activityOfCommonForgetPwdFillCodeActivity by ActivityLauncher.delegate(CommonForgetPwdFillCodeActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonForgetPwdFillCodeActivityClosure2.invoke()
    }
    override val activityOfCommonCancellationAccountVerifyCodeActivity by ActivityLauncher.delegate(CommonCancellationAccountVerifyCodeActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonCancellationAccountVerifyCodeActivityClosure2.invoke()
    }
    override val activityOfRelationChildActivity by ActivityLauncher.delegate(RelationChildActivity::class.java) {
        _CommonAccountLauncherActivityOfRelationChildActivityClosure2.invoke()
    }
    /**
     * Role selection also has its own direct launcher, separate from the interceptor attached to
     * login at the end.
     */
    override val activityOfRoleSelect by ActivityLauncher.delegate(RoleSelectActivity::class.java) {
        _CommonAccountLauncherActivityOfRoleSelectClosure2.invoke()
    }
    override val activityOfPWDLoginResetPWDVerifyPhone by ActivityLauncher.delegate(AccountPWDLoginResetPWDVerifyPhoneActivity::class.java) {
        _CommonAccountLauncherActivityOfPWDLoginResetPWDVerifyPhoneClosure2.invoke()
    }
    override val activityOfCommonModifyPwdActivity by ActivityLauncher.delegate(CommonModifyPwdActivity::class.java) {
        _CommonAccountLauncherActivityOfCommonModifyPwdActivityClosure2.invoke()
    }
    override val activityOfRegister by ActivityLauncher.delegate(AccountRegisterActivity::class.java) {
        _CommonAccountLauncherActivityOfRegisterClosure2.invoke()
    }
    /**
     * This is the only other inline contract. It is the type named for phone input with Boolean
     * output, so it fixes the result type that callers of this launcher receive.
     */
    override val activityOfCommonBindPhoneActivity by ActivityLauncher.delegate(CommonBindPhoneActivity::class.java) {
        InputBindPhoneOutputBooleanResultContract()
    }
    /**
     * The property name says self info, but it starts the parent self-info activity.
     */
    override val activityOfSelfInfo by ActivityLauncher.delegate(ParentSelfInfoActivity::class.java) {
        _CommonAccountLauncherActivityOfSelfInfoClosure2.invoke()
    }
    override val activityOfRegisterTeacher by ActivityLauncher.delegate(AccountRegisterTeacherActivity::class.java) {
        _CommonAccountLauncherActivityOfRegisterTeacherClosure2.invoke()
    }
    /**
     * Login is the only entry with a second argument, an array of interceptor KClass values. It
     * holds exactly one, the role-select interceptor from the api package. Adding, removing or
     * reordering interceptors for login happens in this array; without it, login is delegated the
     * same way as every other screen.
     */
    override val activityOfLogin by ActivityLauncher.delegate(AccountLoginActivity::class.java, arrayOf(CommonAccountLaunchActivityInterceptorForLoginRoleSelect::class)) {
        _CommonAccountLauncherActivityOfLoginClosure2.invoke()
    }

}

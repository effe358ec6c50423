/*
 * Declares the account module's screen entry points for login, registration, password reset and
 * change, phone binding, child binding and account cancellation. Each field is an ActivityLauncher
 * whose first type argument is the input given at launch and whose second is the result handed
 * back. Most take Unit and yield the raw result Intent, which may be null. The rest take a Role, a
 * String or a contract's Input and yield a Boolean or a Role.
 */
package com.lorvavik.phone.common.module.account.p2m.api

import android.content.Intent
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.InputBindPhoneOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterPhoneVerifyOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.InputResetPWDOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.module.ModuleLauncher

/**
 * As a ModuleLauncher it fills the launcher slot of CommonAccountApi, so callers obtain the
 * module's implementation through P2M.apiOf, for example via CommonAccountLauncherKit, rather than
 * creating one themselves.
 */
interface CommonAccountLauncher : ModuleLauncher {
    /**
     * 登录账号
     */
    val activityOfLogin: ActivityLauncher<Unit, Intent?>

    /**
     * 密码登录Activity
     */
    val activityOfPWDLogin: ActivityLauncher<Role, Boolean>

    /**
     * 密码登录时重置密码前验证手机号Activity
     */
    val activityOfPWDLoginResetPWDVerifyPhone: ActivityLauncher<Role, Boolean>

    /**APP通用的密码登录过程中修改登录密码*/
    val activityOfPWDLoginResetPWD: ActivityLauncher<InputResetPWDOutputBooleanResultContract.Input, Boolean>

    /**身份类型选择页面*/
    val activityOfRoleSelect: ActivityLauncher<RoleSelectResultContract.Input, Role>

    /**创建账号*/
    val activityOfRegister: ActivityLauncher<InputRegisterInfoOutputBooleanResultContract.Input, Boolean>

    /**教师账号创建*/
    val activityOfRegisterTeacher: ActivityLauncher<InputRegisterPhoneVerifyOutputBooleanResultContract.Input, Boolean>

    /**学生账号创建*/
    val activityOfRegisterStudent: ActivityLauncher<InputRegisterPhoneVerifyOutputBooleanResultContract.Input, Boolean>

    /**学生注册成功使用的activity*/
    val activityOfRegisterStudentSuccess: ActivityLauncher<Unit, Intent?>

    /**教师注册成功*/
    val activityOfRegisterTeacherSuccess: ActivityLauncher<Unit, Intent?>

    /**输入绑定手机号界面*/
    val activityOfCommonBindPhoneActivity: ActivityLauncher<InputBindPhoneOutputBooleanResultContract.Input, Boolean>

    /**家长注册成功page*/
    val activityOfParentRegisterStudentSuccessActivity: ActivityLauncher<Unit, Intent?>

    /**绑定孩子信息界面*/
    val activityOfBindChildInfoActivity: ActivityLauncher<Unit, Intent?>

    /**家长注册绑定孩子*/
    val activityOfParentRegisterChildActivity: ActivityLauncher<Unit, Intent?>

    /**通用忘记密码_填写验证码*/
    val activityOfCommonForgetPwdFillCodeActivity: ActivityLauncher<Unit, Intent?>

    /**通用忘记密码_设置新密码*/
    val activityOfCommonReSetPwdActivity: ActivityLauncher<Unit, Intent?>

    /**通用登录_设置新密码*/
    val activityOfCommonSetPwdActivity: ActivityLauncher<Unit, Intent?>

    /**通用_修改密码界面*/
    val activityOfCommonModifyPwdActivity: ActivityLauncher<Unit, Intent?>

    /**登录学生绑定OK账号*/
    val activityOfLoginStudentBindOKAccount: ActivityLauncher<String, Boolean>

    /**关联孩子*/
    val activityOfRelationChildActivity: ActivityLauncher<Unit, Intent?>

    /**跳转到个人信息Activity**/
    val activityOfSelfInfo: ActivityLauncher<Unit, Intent?>

    /**通用注销账号时验证原密码*/
    val activityOfCommonCancellationAccountVerifyPwdActivity: ActivityLauncher<Unit, Intent?>

    /**通用注销账号时输入验证码*/
    val activityOfCommonCancellationAccountVerifyCodeActivity: ActivityLauncher<Unit, Intent?>

    /**注销账号原因*/
    val activityOfCommonCancellationAccountReasonActivity: ActivityLauncher<Unit, Intent?>
}

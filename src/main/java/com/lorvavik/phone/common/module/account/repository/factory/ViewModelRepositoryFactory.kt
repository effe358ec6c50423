/*
 * Maps a view model class to the repository it should use: the caller passes the class and gets
 * back an IRepository. Repositories are held in lazy properties, so each one is built on first
 * request and the same instance then goes to every view model that shares it, with
 * BindPhoneViewModel as the exception. One lazily built Http is shared by the bind-phone, login,
 * password and register repositories, and LocalCache backs the hello repository.
 */
package com.lorvavik.phone.common.module.account.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.data.local.LocalCache
import com.lorvavik.phone.common.module.account.data.remote.Http
import com.lorvavik.phone.common.module.account.repository.BindPhoneRepository
import com.lorvavik.phone.common.module.account.repository.CancellationRepository
import com.lorvavik.phone.common.module.account.repository.ChildRepository
import com.lorvavik.phone.common.module.account.repository.HelloRepository
import com.lorvavik.phone.common.module.account.repository.LoginRepository
import com.lorvavik.phone.common.module.account.repository.PwdRepository
import com.lorvavik.phone.common.module.account.repository.RegisterRepository
import com.lorvavik.phone.common.module.account.vm.BindPhoneViewModel
import com.lorvavik.phone.common.module.account.vm.CancellationViewModel
import com.lorvavik.phone.common.module.account.vm.ChildViewModel
import com.lorvavik.phone.common.module.account.vm.HelloViewModel
import com.lorvavik.phone.common.module.account.vm.PWDLoginResetPWDVerifyPhoneViewModel
import com.lorvavik.phone.common.module.account.vm.PWDLoginResetPWDViewModel
import com.lorvavik.phone.common.module.account.vm.PWDLoginViewModel
import com.lorvavik.phone.common.module.account.vm.PhoneLoginViewModel
import com.lorvavik.phone.common.module.account.vm.PhoneRegisterViewModel
import com.lorvavik.phone.common.module.account.vm.PwdViewModel
import com.lorvavik.phone.common.module.account.vm.RegisterStudentViewModel
import com.lorvavik.phone.common.module.account.vm.RegisterTeacherViewModel

/**
 * [ViewModel]的仓库工厂，由此工厂提供仓库
 */
object ViewModelRepositoryFactory : IViewModelRepositoryFactory {

    /**
     * The when compares Class objects by equality, so only the exact listed classes match; a
     * subclass of, say, PwdViewModel falls to else and throws IllegalArgumentException naming that
     * class.
     */
    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository =
        when (vmClazz) {
            // a new instance on every request, unlike the other repositories
            BindPhoneViewModel::class.java -> BindPhoneRepository(remoteHttp)
            HelloViewModel::class.java -> helloRepository
            // Four login and password-reset screens share one LoginRepository, so any state it
            // keeps is seen by all of them.
            PhoneLoginViewModel::class.java,
            PWDLoginViewModel::class.java,
            PWDLoginResetPWDVerifyPhoneViewModel::class.java,
            PWDLoginResetPWDViewModel::class.java -> loginRepository
            PhoneRegisterViewModel::class.java,
            RegisterStudentViewModel::class.java,
            RegisterTeacherViewModel::class.java -> registerRepository
            PwdViewModel::class.java -> pwdRepository
            CancellationViewModel::class.java -> cancellationRepository
            ChildViewModel::class.java -> childRepository
            else ->
                throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
            }

    /**
     * NONE skips the lock that the default lazy uses, so first access to this and the other NONE
     * properties is expected from one thread; helloRepository uses the synchronized default
     * instead.
     */
    private val remoteHttp: Http by lazy(LazyThreadSafetyMode.NONE) { Http() }

    /**
     * Holds the LocalCache object eagerly, when this factory is first initialized.
     */
    private val localCache = LocalCache

    private val helloRepository: HelloRepository by lazy { HelloRepository(localCache) }

    private val loginRepository: LoginRepository by lazy(LazyThreadSafetyMode.NONE) { LoginRepository(remoteHttp) }

    private val pwdRepository: PwdRepository by lazy(LazyThreadSafetyMode.NONE) { PwdRepository(remoteHttp) }

    private val registerRepository: RegisterRepository by lazy(LazyThreadSafetyMode.NONE) {
        RegisterRepository(remoteHttp)
    }

    /**
     * Built without Http, unlike the login, password and register repositories.
     */
    private val cancellationRepository: CancellationRepository by lazy(LazyThreadSafetyMode.NONE) {
        CancellationRepository()
    }

    private val childRepository: ChildRepository by lazy(LazyThreadSafetyMode.NONE) {
        ChildRepository()
    }
}

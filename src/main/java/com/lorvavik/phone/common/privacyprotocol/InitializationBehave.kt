/*
 * Components join staged startup by implementing PreInit for work before consent, Authorize to
 * receive the consent decision, and Init for work after consent.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.content.Context

interface InitializationBehave {

    /**
     * 作为InitializationBehave的子类，你需要重写子类的此方法
     */
    fun accept(visitor: InitializationVisitor)

    /**
     * 最先执行的操作，不需要用户授权的操作。
     */
    interface PreInit: InitializationBehave {

        fun preInit(context: Context)
    }

    /**
     * 需要用户授权的操作，通过授权后，即可执行的操作
     */
    interface Authorize: InitializationBehave {

        /**
         * auth carries the user's decision and may be false.
         */
        fun authorize(context: Context, auth: Boolean)
    }

    /**
     * 需要执行用户授权后通过才可执行的操作
     */
    interface Init: InitializationBehave {

        fun init(context: Context)
    }
}

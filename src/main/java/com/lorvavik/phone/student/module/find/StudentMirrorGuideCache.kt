/*
 * Holds persistent Boolean flags that record whether each student guide dialog has already been
 * shown. Both flags share one Cache.Double named s_mirror_guide_cache. It is stored on disk
 * through SharedPreferences and scoped by CacheScope.Switchable over the student user info
 * observable.
 */
package com.lorvavik.phone.student.module.find

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

object StudentMirrorGuideCache {

    /**
     * The cache is built on first use of either archive, so applicationGlobal and the user info
     * observable are not touched when the object loads.
     */
    private val pCache: Cache.Double by lazy {
        Cache.Double(
            name = "s_mirror_guide_cache",
            scope = CacheScope.Switchable(UserInfoHelp().studentUserInfoObservable),
            diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
        )
    }


    /**
     * Each archive is obtained once under a synchronized lazy and reads false until it is set.
     * javaObjectType passes the boxed Boolean class rather than the primitive.
     */
    internal val mirrorThreePicGuideArchive : IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(pCache).obtainArchive(Boolean::class.javaObjectType, "mirror_three_pic_guide_show", defaultValue = false)
    }

    internal val wrongQuestionGuideArchive : IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(pCache).obtainArchive(Boolean::class.javaObjectType, "wrong_question_guide", defaultValue = false)
    }

}

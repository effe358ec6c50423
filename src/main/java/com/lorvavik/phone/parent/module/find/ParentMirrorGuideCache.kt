/*
 * Holds one persisted Boolean flag, defaulting to false, that records whether the mirror
 * three-picture guide has been shown. The flag lives in a Cache.Double named by a fixed string and
 * written to disk through SharedPreferences. Its scope switches with the identity that
 * UserInfoHelp's observable emits.
 */
package com.lorvavik.phone.parent.module.find

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import kotlin.LazyThreadSafetyMode

internal object ParentMirrorGuideCache {
    private val pCache by lazy {
        Cache.Double(
            name = "p_mirror_guide_cache",
            scope = CacheScope.Switchable(UserInfoHelp().parentOrStudentCacheIdentifierOwnerObservable),
            diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
        )
    }


    // 展示镜像三图引导框
    internal val mirrorThreePicGuideArchive: IArchive<Boolean> by pCache.let { cache ->
        lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Because the lazy mode is SYNCHRONIZED, concurrent first reads obtain the archive
            // only once.
            CacheArchives.obtain(cache)
                .obtainArchive(Boolean::class.javaObjectType, "mirror_three_pic_guide_show", false)
        }
    }
}

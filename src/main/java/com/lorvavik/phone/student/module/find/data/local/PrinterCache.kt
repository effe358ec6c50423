/*
 * Stores printer details in a global cache whose disk IO comes from
 * SharedPreferencesDiskIOFactory. It keeps a name for each MAC address and the last connected
 * printer, each exposed as a nullable String archive that defaults to null.
 */
package com.lorvavik.phone.student.module.find.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object PrinterCache {

    private val cache = Cache.Double("printer_cache", CacheScope.Global(), SharedPreferencesDiskIOFactory(applicationGlobal))

    /**
     * The key is the MAC plus "_name", so "AA:BB" is stored under "AA:BB_name".
     */
    fun getNameArchive(mac: String): IArchive<String?> =
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "${mac}_name", null)

    /**
     * Builds its key through getNameArchive, so writes always land where reads look.
     */
    fun setNameArchive(mac: String, name: String) {
        getNameArchive(mac).setValue(name)
    }

    fun lastConnectedPrinter(): IArchive<String?> =
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "last_printer", null)
}

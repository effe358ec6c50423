package com.lorvavik.jx.module.hostsetting

object HostSetting {
    private var currentHostType:HostType? = HostType.Release

    /**
     * The environment chosen in the host settings screen; Release until one is chosen.
     */
    fun getCurrentHostType():HostType?{
        return currentHostType
    }

    fun setHostType(type:HostType){
        currentHostType = type
    }

}

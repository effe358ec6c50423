package com.lorvavik.jx.module.hostsetting

object HostSetting {
    private var currentHostType:HostType? = HostType.Release

    /**
     * Always yields Release, whatever currentHostType holds.
     */
    fun getCurrentHostType():HostType?{
        return HostType.Release
    }

    fun setHostType(type:HostType){
    }

}

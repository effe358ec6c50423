package com.lorvavik.jx.core.permission

import java.util.HashMap

/**
 * 权限类，用于存储和管理权限信息。
 */
class Permission {

    // 存储权限信息的Map，键为权限名称，值为权限状态，true表示已批准，false表示未批准。
    private var map = HashMap<String, Boolean>()

    /**
     * 添加或更新特定权限的状态。
     *
     * @param permission 权限名称。
     * @param isGrant 权限状态，true表示已批准，false表示未批准。
     */
    fun put(permission: String, isGrant: Boolean) {
        map[permission] = isGrant
    }

    /**
     * 检查特定权限是否已批准。
     *
     * @param permission 权限名称。
     * @return 返回true表示已批准，false表示未批准。
     */
    fun isGranted(permission: String) = map[permission] ?: false

    /**
     * 检查所有权限是否都已批准。
     *
     * @return 返回true表示所有权限都已批准，false表示存在未批准的权限或没有任何权限。
     */
    fun isGranted() = map.containsValue(false).not() && map.isNotEmpty()

    override fun toString(): String = "Permission(map=$map)"
}

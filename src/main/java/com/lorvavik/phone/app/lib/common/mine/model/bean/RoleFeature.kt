package com.lorvavik.phone.app.lib.common.mine.model.bean

import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature

/**
 * 角色与对应的功能模块
 *
 * @constructor
 *
 * @param featureIcon 功能icon
 * @param featureName 功能名称
 * @param type 功能类型
 * @param unRead 未读消息
 */
class RoleFeature(
    var featureIcon: Int,
    var featureName: String,
    var type: MineRoleFeature,
    var unRead: Int? = null
) {
    companion object {
        fun transformTeacher(): MutableList<RoleFeature> {
            val roleFeatureList = mutableListOf<RoleFeature>()
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_my_students,
                    "我的学生",
                    MineRoleFeature.MY_STUDENTS
                )
            )
            return roleFeatureList
        }


        fun transformParent(): MutableList<RoleFeature> {
            val roleFeatureList = mutableListOf<RoleFeature>()
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_child_info,
                    "孩子档案",
                    MineRoleFeature.CHILD_INFO
                )
            )
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_join_group,
                    "加入小组",
                    MineRoleFeature.JOIN_GROUP
                )
            )
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_my_devices,
                    "设备管理",
                    MineRoleFeature.MANAGE_DEVICES
                )
            )
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_magic_camera_record,
                    "魔拍记录",
                    MineRoleFeature.MAGIC_CAMERA_RECORD
                )
            )
            return roleFeatureList
        }

        fun transformStudent(): MutableList<RoleFeature> {
            val roleFeatureList = mutableListOf<RoleFeature>()
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_my_groups,
                    "我的小组",
                    MineRoleFeature.MY_GROUPS
                )
            )
            roleFeatureList.add(
                RoleFeature(
                    R.drawable.common_icon_mine_magic_camera_record,
                    "魔拍记录",
                    MineRoleFeature.MAGIC_CAMERA_RECORD
                )
            )
            return roleFeatureList
        }
    }
}

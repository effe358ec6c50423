package com.lorvavik.phone.app.lib.common.mine.model.enums

enum class MineRoleFeature(value: String) {
    MY_STUDENTS("my_students"),
    CHILD_INFO("child_info"),
    JOIN_GROUP("join_group"),
    MY_GROUPS("my_groups"),
    MANAGE_DEVICES("manage_devices"),
    MAGIC_CAMERA_RECORD("magic_camera_record")
}

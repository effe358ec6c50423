package com.lorvavik.android.okrouter.annotation.enums;

/**
 * Kinds of values a route parameter can carry; primitives are listed separately from string,
 * parcelable and object.
 */
public enum TypeKind {

    /**
     * 布尔
     */
    BOOLEAN,

    /**
     * 字节
     */
    BYTE,

    /**
     * 短整型
     */
    SHORT,

    /**
     * 整型
     */
    INT,

    /**
     * 长整型
     */
    LONG,

    /**
     * 字符
     */
    CHAR,

    /**
     * 浮点型
     */
    FLOAT,

    /**
     * 双精度浮点型
     */
    DOUBLE,

    /**
     * 字符串
     */
    STRING,

    /**
     * 序列化
     */
    PARCELABLE,

    /**
     * 自定义类
     */
    OBJECT,

}

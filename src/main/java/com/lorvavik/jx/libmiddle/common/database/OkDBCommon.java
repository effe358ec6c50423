package com.lorvavik.jx.libmiddle.common.database;

public class OkDBCommon {//工具数据库的相关实体
    /**
     * Raising this number triggers onUpgrade on devices that already hold an older database.
     */
    public static final int DB_VERSION=4;//DB Version
    /**
     * The trailing space is required because the table name is appended straight after it.
     */
    public final static String DROPTABLE="DROP TABLE ";//删除表语句
}

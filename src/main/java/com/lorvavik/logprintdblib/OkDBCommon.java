/*
 * Default schema version for OkDBHelper and the DROP TABLE prefix used by deleteTable.
 */
package com.lorvavik.logprintdblib;

public class OkDBCommon {
    public static final int DB_VERSION = 1;

    public static final String DROPTABLE = "DROP TABLE ";
}

/*
 * Audit modes for uploads, each paired with the integer code it carries.
 */
package com.lorvavik.sdk.smartstorage.manager;

import java.io.Serializable;

public enum AuditScene implements Serializable {
    AUDIT_SEX(0),//色情审核
    AUDIT_ALL(1), //全量审核
    NO_AUDIT(2);//不审核

    public int value;

    AuditScene(int value){
        this.value = value;
    }

}

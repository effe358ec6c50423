/*
 * Names the upload target types a request carries; UploadEngine branches on them.
 */
package com.lorvavik.sdk.smartstorage.manager;

import java.io.Serializable;

public enum  UploadType implements Serializable{
    QI_NIU,
    A_LI,
    OKAY_IDC,
    OKAY_DEFAULT;
}

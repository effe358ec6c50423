/*
 * Plain holder of four int fields, marked @Keep so code shrinking leaves it intact.
 */
package com.lorvavik.jx.core.ocr;

import androidx.annotation.Keep;

@Keep
public class QrParseInfo {
    public int pc;
    public int pid;
    public int lid;
    public int pn;
}

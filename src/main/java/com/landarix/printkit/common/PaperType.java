/*
 * Source-only int constants for paper type, used to annotate Task.paperType and
 * Printer.setPaperType.
 */
package com.landarix.printkit.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PaperType {
    /**
     * 10, 11, 38 and 56 are 0x0a, 0x0b, 0x26 and 0x38, the hex values listed in Task's paperType
     * comment.
     */
    int GAP = 10; // 间隙
    int CONTINUOUS = 11; // 连续
    int BLACK = 38; // 黑标
    int CARD = 56; // 卡纸
}

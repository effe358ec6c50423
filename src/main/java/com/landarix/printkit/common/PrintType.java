/*
 * Source-only int constants for the print processing type in Task.printType, which defaults to
 * PRINT_TYPE_ERROR_DIFFUSION.
 */
package com.landarix.printkit.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrintType {

    int PRINT_TYPE_NULL = 0; // 无处理打印
    int PRINT_TYPE_ERROR_DIFFUSION = 1; // 误差扩散，默认使用。
    int PRINT_TYPE_THRESHOLD = 2; // 固定阈值法
}

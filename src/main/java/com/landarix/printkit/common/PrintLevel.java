/*
 * Source-only int constants for the print level of Task.printLevel, which defaults to
 * PRINT_LEVEL_2.
 */
package com.landarix.printkit.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrintLevel {
    int PRINT_LEVEL_16 = 16;
    int PRINT_LEVEL_2 = 2;
    int PRINT_LEVEL_32 = 32;
}

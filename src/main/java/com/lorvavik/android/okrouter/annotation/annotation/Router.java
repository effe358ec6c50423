/*
 * Marks a class as a route target with a path and an optional group that defaults to empty; CLASS
 * retention keeps it in class files but not visible to runtime reflection.
 */
package com.lorvavik.android.okrouter.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Router {

    /**
     * 路由地址
     *
     * @return 地址
     */
    String path();

    /**
     * 组别名
     *
     * @return 组
     */
    String group() default "";
}

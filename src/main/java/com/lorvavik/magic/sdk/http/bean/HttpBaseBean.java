/*
 * Reads an error code and message by reflection: first a public field named meta on the runtime
 * subclass, then public ecode and emsg fields on that object. Each getter caches a non-null result
 * in its own field, so later calls skip reflection. A null or failed read leaves the cache empty,
 * and the next call tries again.
 */
package com.lorvavik.magic.sdk.http.bean;

import com.lorvavik.jx.lib.http.OkayHttpBaseResponse;

import java.lang.reflect.Field;

public class HttpBaseBean extends OkayHttpBaseResponse {

    private Integer internalEcode;

    private String internalEmsg;

    /**
     * 获取code码
     *
     * @return
     */
    public Integer getEcode() {
        if (internalEcode != null) {
            return internalEcode;
        }
        // Any failure is swallowed and yields null. This includes getMetaBean returning null,
        // after which getClass throws.
        try {
            Object meta = getMetaBean();
            Class<?> metaClass = meta.getClass();
            Field field = metaClass.getField("ecode");
            field.setAccessible(true);
            internalEcode = (Integer) field.get(meta);
            return internalEcode;
        } catch (Exception e) {
            // no op
        }

        return null;
    }

    /**
     * 获取返回消息
     *
     * @return
     */
    public String getEmsg() {
        if (internalEmsg != null) {
            return internalEmsg;
        }

        try {
            Object meta = getMetaBean();
            Class<?> metaClass = meta.getClass();
            Field field = metaClass.getField("emsg");
            field.setAccessible(true);
            internalEmsg = (String) field.get(meta);
            return internalEmsg;
        } catch (Exception e) {
            //no op
        }

        return null;
    }

    private Object getMetaBean() {
        try {
            Class<?> clazz = this.getClass();
            Field metaField = clazz.getField("meta");
            metaField.setAccessible(true);
            return metaField.get(this);
        } catch (Exception e) {
            //no op
        }

        return null;
    }
}

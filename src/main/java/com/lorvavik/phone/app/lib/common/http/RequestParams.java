/*
 * Extends CommonJsonObject with putParam overloads that store a value under a key and swallow the
 * exception if put throws, so callers never handle JSONException.
 */
package com.lorvavik.phone.app.lib.common.http;

import com.lorvavik.okayapp_lib_http.http.impl.CommonJsonObject;

import org.json.JSONException;

public class RequestParams extends CommonJsonObject {
    public void putParam(String key, String value){
        try {
            super.put(key,value);
        }catch (Exception e){

        }
    }

    public void putParam(String key, long value){
        try {
            super.put(key,value);
        }catch (Exception e){

        }
    }

    /**
     * The String and long overloads catch every Exception, but this one and the others below catch
     * only JSONException, so any other exception thrown by put still reaches the caller.
     */
    public void putParam(String key, int value){
        try {
            super.put(key,value);
        }catch (JSONException e){

        }
    }
    public void putParam(String key, Object value){
        try {
            super.put(key,value);
        }catch (JSONException e){

        }
    }


    public void putParam(String key, Double value){
        try {
            super.put(key,value);
        }catch (JSONException e){

        }
    }
    public void putParam(String key, boolean value){
        try {
            super.put(key,value);
        }catch (JSONException e){

        }
    }
}

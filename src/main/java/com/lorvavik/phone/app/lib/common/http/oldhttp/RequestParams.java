/*
 * Offers putParam overloads on CommonJsonObject that add a key and value and discard any exception
 * thrown by put, so request bodies are built without try blocks.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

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
     * The overloads differ in what they catch: String and long catch every Exception, while int,
     * Object, Double and boolean catch only JSONException and let other exceptions propagate.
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

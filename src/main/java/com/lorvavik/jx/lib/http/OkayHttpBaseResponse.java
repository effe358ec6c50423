/*
 * Shared meta part of the parsed answers; ecode is an Integer, so it can be null.
 */
package com.lorvavik.jx.lib.http;

/**
 * Base of the answers that the jx and magic sdk requests parse: the answer's meta (its ecode and
 * emsg) stands here; each answer declares its own data field.
 */
public class OkayHttpBaseResponse {

    public Meta meta;

    public static class Meta {
        public Integer ecode;
        public String emsg;
    }
}

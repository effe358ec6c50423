/*
 * Holds the meta block of an HTTP response and dispatches global per-error-code listeners. A
 * callback registered for a code runs whenever a Meta receives that code together with a message;
 * each code takes one callback only.
 */
package com.lorvavik.jx.core.http;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class HttpMeta {
    public static final int ECODE_OK = 0;
    public static final int ECODE_TOKEN_INVALID = 40003;

    /**
     * Posting through the main-looper handler lets callbacks touch the UI even when the response
     * is parsed on a worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final SparseArray<StringCallback> codeListeners = new SparseArray<>();
    private static void handleCodeListeners(final int ecode, final String msg) {
        final StringCallback callback = codeListeners.get(ecode);
        if(callback != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.run(msg);
                }
            });
        }
    }
    public static void addGlobalCodeListener(int ecode, StringCallback callback) {
        if (codeListeners.get(ecode) != null) {
            throw new IllegalStateException("code已经添加过了");
        }
        codeListeners.put(ecode, callback);
    }


    private static HttpMeta netErrorHttpMeta = null;
    /**
     * Returns one shared instance. Its fields are assigned directly, bypassing the setters, so
     * building it fires no listeners.
     */
    public static HttpMeta makeNetError() {
        if(netErrorHttpMeta == null){
            netErrorHttpMeta = new HttpMeta();
            Meta meta = new Meta();
            meta.ecode = -1;
            meta.emsg = "网络不给力";
            netErrorHttpMeta.meta = meta;
        }
        return netErrorHttpMeta;
    }

    public Meta meta;

    public static class Meta {
        private int ecode;
        private String emsg;

        /**
         * Listeners fire once both fields are known, whatever order they are set in. If ecode is
         * set first, setEmsg fires, but only for non-zero codes; if emsg is set first, this setter
         * fires, even for code 0.
         */
        public void setEcode(int ecode) {
            this.ecode = ecode;
            if(this.emsg != null){
                handleCodeListeners(ecode, this.emsg);
            }
        }

        public int getEcode() {
            return ecode;
        }

        public void setEmsg(String emsg) {
            this.emsg = emsg;
            if(this.ecode != ECODE_OK){
                handleCodeListeners(this.ecode, this.emsg);
            }
        }

        /**
         * Keeps only the segment after the first "--" and writes it back. For example, "a--b"
         * becomes "b", and "a--b--c" also becomes "b".
         */
        public String getEmsg() {
            if(this.emsg != null && this.emsg.contains("--")){
                String[] es = this.emsg.split("--");
                if(es.length > 1){
                    this.emsg = es[1];
                }
            }
            return emsg;
        }
    }
}

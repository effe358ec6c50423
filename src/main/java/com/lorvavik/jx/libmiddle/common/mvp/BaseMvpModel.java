/*
 * Model base that records every IHttpCall it starts. cancleCall cancels the calls that are not yet
 * cancelled and then forgets them all. The list is locked on add and on cancel, so adds from other
 * threads do not race with cancelling. The parse helpers turn answer text into response classes
 * with fastjson and return null on any failure. makeErrorResp wraps a request error in a
 * response's meta, so responseSuccess and getResponseErrorMessage treat it like a server answer.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.http.IHttpCall;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the middle layer's models: keeps the calls a model starts so cancleCall can cancel them when the view
 * goes, and turns answers into their response classes.
 */
public class BaseMvpModel {
    private final List<IHttpCall> calls = new ArrayList<>();

    public void addCall(IHttpCall call) {
        if (call != null) {
            synchronized (calls) {
                calls.add(call);
            }
        }
    }

    public void cancleCall() {
        synchronized (calls) {
            for (IHttpCall call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            // Cleared after cancelling, so the same model can track new calls afterwards.
            calls.clear();
        }
    }

    /** Null when the text does not parse into clazz. */
    public <T> T parseObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Any parse exception, including a type mismatch, becomes null instead of reaching the
            // caller.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T parseObject(JSONObject json, Class<T> clazz) {
        // Goes through the text form, so both overloads parse alike.
        return json == null ? null : parseObject(json.toString(), clazz);
    }

    /** A response of clazz whose meta carries the request's error, or null when clazz cannot be made. */
    public <T extends OkayBaseResponse> T makeErrorResp(RequestError error, Class<T> clazz) {
        try {
            // clazz needs an accessible no-argument constructor; without one the exception leads
            // to null.
            T resp = clazz.newInstance();
            if (resp.meta == null) {
                resp.meta = new OkayBaseResponse.OkayMeta();
            }
            // A null error gives ecode -1 and no message, so responseSuccess reports failure and
            // getResponseErrorMessage falls back to the generic text.
            resp.meta.ecode = error != null ? error.ecode : -1;
            resp.meta.emsg = error != null ? error.emsg : null;
            return resp;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean responseSuccess(OkayBaseResponse response) {
        return response != null && response.meta != null && response.meta.ecode == 0;
    }

    /** The server's message, else the generic network error text. */
    public String getResponseErrorMessage(OkayBaseResponse response) {
        // An empty message counts as missing.
        if (response != null && response.meta != null && response.meta.emsg != null && response.meta.emsg.length() > 0) {
            return response.meta.emsg;
        }
        return AppContext.getContext().getResources().getString(R.string.data_load_error_net);
    }
}

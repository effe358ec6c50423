/*
 * Loads a column's intro and its talk pages over HTTP and builds them into the one
 * IntroduceDatails held in mData. gotoIntroduceResponse posts token and uid, stores the returned
 * Introduce and clears the talk list. It then calls gotoDetailsResponse for page 1 with the
 * intro's topicId. gotoDetailsResponse appends each page's talks and passes mData to the listener,
 * or passes "no_more" when a later page comes back empty. Each request is registered with addCall.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.model;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Introduce;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.IntroduceDatails;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.OkayDatilsResponse;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.OkayIntroduceResponse;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class OkayletterModel extends BaseMvpModel implements IOkayletter {

    /**
     * Shared by all calls. details grows with every page and is cleared only when a new intro
     * arrives, so fetching pages without first fetching the intro appends to the old list.
     */
    private IntroduceDatails mData= new IntroduceDatails();

    /**
     * 专栏简介
     */
    @Override
    public void gotoIntroduceResponse(HttpCallListener listener ,int pringIndex) {
        RequestParams params = new RequestParams();
        // If reading the user fails, the exception is printed and the request is still sent,
        // possibly without token or uid.
        try {
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("uid", OkayUser.getInstance().getUserId());
        }catch (Exception e){
            e.printStackTrace();
        }
        addCall(HttpTask.getInstance().post(Urls.getInstance().BASE_URL,
                "plusapi/expert/topicdetail", params, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        OkayIntroduceResponse okayIntroduceResponse = JSON.parseObject(object.toString(),OkayIntroduceResponse.class);

                        // A null parse result only closes the loading dialog; the listener is
                        // never called in this case.
                        if (okayIntroduceResponse==null){
                            OkayLoadingDialog.getInstance().dismiss();
                            return;
                        }

                        // Assumes meta is present. Any non-zero ecode reports emsg through
                        // onFailure.
                        if (okayIntroduceResponse.meta.ecode!=0){
                            listener.onFailure(okayIntroduceResponse.meta.emsg);
                        }else {
                            if (okayIntroduceResponse.data!=null){
                                // Clearing before the chained page-1 request means a new intro
                                // always starts a fresh talk list.
                                mData.details.clear();
                                mData.introduce = okayIntroduceResponse.data;
                                Introduce introduceDatas = okayIntroduceResponse.data;
                                int taipceId = introduceDatas.topicId;
                                // The listener gets nothing for the intro alone; success comes
                                // only through the details request.
                                gotoDetailsResponse(listener,taipceId,1,pringIndex);
                            }else {
                                // Reached when ecode is 0 but data is missing. emsg is passed even
                                // though it may be null.
                                listener.onFailure(okayIntroduceResponse.meta.emsg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestError error) {
                            listener.onFailure(error.emsg);
                    }
                }));
    }

    /**
     * 专栏详情
     */
    @Override
    public void gotoDetailsResponse(HttpCallListener listener ,int topicId ,int pageIndex,int pageSize) {

        RequestParams params3 = new RequestParams();
        try {
            params3.putParam("token", OkayUser.getInstance().getToken());
            params3.putParam("uid", OkayUser.getInstance().getUserId());
            // topic_id, page and page_size are sent unchanged from the arguments.
            params3.putParam("topic_id", topicId);
            params3.putParam("page", pageIndex);
            params3.putParam("page_size", pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        String url= Urls.getInstance().BASE_URL;

        addCall(HttpTask.getInstance().post(url, "sapi/plusapi/expert/talk_list", params3, new BaseHttpCallListener() {

            @Override
            public void onSuccess(JSONObject object) {
                OkayDatilsResponse okayDatilsResponse = JSON.parseObject(object.toString(),OkayDatilsResponse.class);

                if (okayDatilsResponse==null){
                    OkayLoadingDialog.getInstance().dismiss();
                    return;
                }

                if (okayDatilsResponse.meta.ecode!=0){
                    listener.onFailure(okayDatilsResponse.meta.emsg);
                }else {
                    // data and list must be non-null here. An empty page after the first, for
                    // example page 3 returning no talks, sends "no_more" and leaves mData as it
                    // is. An empty page 1 falls through and sends mData.
                    if (okayDatilsResponse.data.list.size()==0 && pageIndex!=1){
                        listener.onSuccess("no_more");
                    }else{
                        // Both branches append. The page-1 reset happens earlier, through the
                        // clear in gotoIntroduceResponse.
                        if (pageIndex==1){
                            mData.details.addAll(okayDatilsResponse.data.list);
                        }else{
                            mData.details.addAll(okayDatilsResponse.data.list);
                        }
                        // The same mData instance is passed every time, so the caller sees all
                        // pages loaded so far, not just the new one.
                        listener.onSuccess(mData);
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                listener.onFailure(error.emsg);
            }
        }));
    }
}

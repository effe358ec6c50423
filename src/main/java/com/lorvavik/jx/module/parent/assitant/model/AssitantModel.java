/*
 * Message list state for the assistant circle, merged from the local table and the server.
 * initData first fills mDatas from OkayCircleDao, newest linkid first. Before each request,
 * prepareFromNet or prepareLoadmore sets mCurrentMsgId and mUpOrDown from the ends of mDatas.
 * getAssistantcircleFromNet then sends those values, and updateData merges the reply at the front
 * or the back according to the same mUpOrDown, so the prepare call must come before both.
 */
package com.lorvavik.jx.module.parent.assitant.model;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.constants.JsonConstants;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity;
import com.lorvavik.jx.module.parent.common.dao.OkayCircleDao;

import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AssitantModel extends BaseMvpModel implements IAssitantModel {

    private static String TAG = "AccountAssitantPwdModel";
    public String traceno;
    /**
     * linkid sent as the paging cursor; null after prepareFromNet on an empty list.
     */
    public String mCurrentMsgId = "";
    public long mOldMsgId = 0;
    /**
     * 1 means refresh, merging at the front; 2 means load-more, merging at the back. The starting
     * 0 also appends.
     */
    public int mUpOrDown = 0;
    private OkayCircleDao dao;
    public String emsg;
    public String currenttime;

    public int mNewNum = 0;

    /**
     * Ordered newest first, like queryAll's linkid desc order, so index 0 is the newest message
     * and the last index the oldest.
     */
    public List<OkayMessageResponse.DataEntity.MessagesEntity> mDatas = new ArrayList<MessagesEntity>();

    @Override
    public List<MessagesEntity> getLocalDataFromDao() {
        OkayCircleDao dao = new OkayCircleDao();
        return  dao.queryAll();
    }

    @Override
    public void saveMessages(List<MessagesEntity> messages) {
        dao = new OkayCircleDao();
        dao.insertAll(messages);

    }

    @Override
    public void updateData(List<MessagesEntity> messages) {
        // With mUpOrDown 1 each item goes to index 0 in reverse, which keeps the reply's order.
        // For example, [A,B,C] adds C, then B, then A at the front, giving [A,B,C,old...]. Any
        // other value appends the items in order.
        int i = 0;
        for (MessagesEntity messagesEntity : messages) {
            if (mUpOrDown == 1) {
                mDatas.add(0, messages.get(messages.size() - i - 1));//下拉请求
            } else {
                mDatas.add(messages.get(i));
            }
            i++;
        }
    }

    @Override
    public void prepareFromNet() {
        // Long.valueOf throws on a linkid that is not numeric.
        if(mDatas.size()>0 && mDatas.get(0).linkid!=null) {
            mOldMsgId = Long.valueOf(mDatas.get(0).linkid);
        }else{
            mOldMsgId = 0;
        }
        if (mDatas != null && mDatas.size() != 0) {
            mCurrentMsgId = mDatas.get(0).linkid;
        } else {
            mCurrentMsgId = null;
        }
        mUpOrDown = 1;
        mNewNum = 0;
    }

    @Override
    public void prepareLoadmore() {
        if(mDatas.size()==0){
            return;
        }
        // The oldest shown message's linkid becomes the cursor. With an empty list this returns
        // early and leaves mUpOrDown unchanged.
        mCurrentMsgId = mDatas.get(mDatas.size()-1).linkid;
        mUpOrDown = 2;
    }

    @Override
    public void initData() {
        // Appends to mDatas without clearing it first, so calling this twice lists every stored
        // row twice.
        List<MessagesEntity> messages = getLocalDataFromDao();
        if (messages.size() > 0) {
            mDatas.addAll(messages);
            if (mDatas.get(0).linkid != null) {
                mOldMsgId = Long.valueOf(mDatas.get(0).linkid);
            }
        }
    }

    @Override
    public void clearSqldata() {
        // Reuses the dao created by saveMessages if there is one. Either way it deletes the rows
        // of the current user's table.
        if (dao != null){
            dao.deleteAll();
        }else {
            dao = new OkayCircleDao();
            dao.deleteAll();
        }
    }

    /**
     * Asks for the assistant circle's messages next to mCurrentMsgId: newer ones for a refresh
     * (mUpOrDown 0 or 1), older ones for load-more (2). A reply that parses goes to onSuccess,
     * whatever its ecode; a failed request or an unreadable reply goes to onFailure.
     */
    public void getAssistantcircleFromNet(final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        params.putParam(JsonConstants.JSON_TOKEN, OkayUser.getInstance().getToken());
        params.putParam(JsonConstants.JSON_UID, OkayUser.getInstance().getUserId());
        params.putParam(JsonConstants.JSON_TRACENO, traceno);
        params.putParam(JsonConstants.JSON_LINKID, mCurrentMsgId);
        params.putParam("upordown", mUpOrDown);
        addCall(HttpTask.getInstance().post(Urls.BASE_URL, Urls.getInstance().URL_ASSISTANTLIST, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayMessageResponse resp = parseObject(jsonObject, OkayMessageResponse.class);
                // A parsed reply without meta is passed to onFailure, and resp may be null there.
                if (resp != null && resp.meta != null) {
                    listener.onSuccess(resp);
                } else {
                    listener.onFailure(resp);
                }
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                listener.onFailure(makeErrorResp(requestError, OkayMessageResponse.class));
            }
        }));
    }
}

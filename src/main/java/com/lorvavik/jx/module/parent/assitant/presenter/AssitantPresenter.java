/*
 * Connects the assistant-circle view to AssitantModel. Most methods forward straight to the model
 * or read and write its public fields. getAssistantcircleFromNet turns a network reply into list
 * updates. The view starts a fetch by calling prepareFromNet or prepareLoadmore first and then
 * getAssistantcircleFromNet. The model's mUpOrDown field, written through setmUpOrDown, tells the
 * reply handler the request's direction: 1 and 2 match the view's refresh and load-more endings,
 * and the view puts it back to 0 once loading finishes.
 */
package com.lorvavik.jx.module.parent.assitant.presenter;

import android.content.Context;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.module.parent.assitant.AssitantContact;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse;
import com.lorvavik.jx.module.parent.assitant.model.AssitantModel;

import java.util.List;

public class AssitantPresenter extends AssitantContact.Presenter {
    private AssitantContact.View mView;
    private AssitantModel assitantModel = new AssitantModel();
    private Context mContext;
    /**
     * Registers itself with the view through setPresenter, so the view gets its presenter
     * reference as a side effect of this constructor.
     */
    public AssitantPresenter(Context context, AssitantContact.View view) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void prepareFromNet() {
        assitantModel.prepareFromNet();
    }

    @Override
    public void prepareLoadmore() {
        assitantModel.prepareLoadmore();
    }

    @Override
    public List<OkayMessageResponse.DataEntity.MessagesEntity> initData() {
        assitantModel.initData();
        return assitantModel.mDatas;
    }

    @Override
    public void getAssistantcircleFromNet() {
        assitantModel.getAssistantcircleFromNet(new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                mView.showNetErrorView(false);
                OkayMessageResponse responseBase = (OkayMessageResponse) object;
                if (responseBase != null && responseBase.data != null) {
                    assitantModel.currenttime = responseBase.data.currenttime;
                }
                // The direction is copied before any view call because updateList and
                // finishLoading reset the model's mUpOrDown to 0, and the checks further down must
                // still see the original value.
                int uporDown = assitantModel.mUpOrDown;
                // A non-zero error code goes to ExceptionDisposition, and the list is redrawn with
                // the data already held, so old items stay on screen.
                if (responseBase.meta.ecode != 0) {
                    ExceptionDisposition.getInstance().dispose(mContext, responseBase.meta);
                    mView.updateList(assitantModel.mDatas, uporDown);
                } else {
                    if (responseBase.data.messages != null && responseBase.data.messages.size() > 0) {
                        int size = responseBase.data.messages.size();
                        // If the server reports more messages in total than it returned, a first
                        // load or refresh drops both the in-memory list and the stored rows. For
                        // example, count 30 with 20 returned on direction 1 clears everything,
                        // while count 20 with 20 returned keeps the old data for updateData to
                        // merge.
                        if (responseBase.data.count > size && (uporDown == 1 || uporDown == 0)) {
                            assitantModel.mDatas.clear();
                            assitantModel.clearSqldata();
                        }
                        // Only direction 0 or 1 replies are written to storage; load-more pages
                        // are added in memory only.
                        if (uporDown == 1 || uporDown == 0) {
                            saveMessages(responseBase.data.messages);
                        }
                        assitantModel.updateData(responseBase.data.messages);
                        // A load-more reply leaves the previous mNewNum in place instead of
                        // overwriting it with the page size.
                        if (uporDown != 2) {
                            assitantModel.mNewNum = responseBase.data.messages.size();
                        }
                        mView.updateDataByHander(assitantModel.mDatas, uporDown);
                    } else {
                        // An empty load-more reply ends the load-more animation before the list is
                        // redrawn.
                        if (uporDown == 2) {
                            mView.handleLoadmore();
                        }
                        mView.updateList(assitantModel.mDatas, uporDown);
                    }
                }
                mView.checkDataEmpty();
                if (uporDown != 0) {
                    mView.finishLoading(uporDown);
                    if (responseBase.data != null && responseBase.data.messages != null) {
                        int newmsg = assitantModel.mNewNum;
                        if (newmsg > 0) {
                            mView.handleNewMessageComing(newmsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                mView.showNetErrorView(true);
                mView.checkDataEmpty();
                mView.updateList(assitantModel.mDatas, 1);
            }
        });
    }

    @Override
    public List<OkayMessageResponse.DataEntity.MessagesEntity> getLocalDataFromDao() {
       return assitantModel.getLocalDataFromDao();
    }

    @Override
    public void saveMessages(List<OkayMessageResponse.DataEntity.MessagesEntity> data) {
        assitantModel.saveMessages(data);
    }

    @Override
    public void setmUpOrDown(int upOrDown) {
        assitantModel.mUpOrDown = upOrDown;
    }

    @Override
    public int getmUpOrDown() {
        return assitantModel.mUpOrDown;
    }

    @Override
    public long getmOldMsgId() {
        return assitantModel.mOldMsgId;
    }

    @Override
    public String getmCurrenttime() {
        return assitantModel.currenttime;
    }

    @Override
    public void clearHistoryData() {
        assitantModel.mDatas.clear();
        assitantModel.mCurrentMsgId = "";
    }

    @Override
    public void cancleCall() {
        assitantModel.cancleCall();
    }
}

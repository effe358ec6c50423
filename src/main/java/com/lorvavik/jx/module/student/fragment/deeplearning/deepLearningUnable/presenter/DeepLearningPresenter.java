/*
 * Loads pages of Kp entries through DeepLearningModel and keeps a running copy in one bean, which
 * it hands to the view after each reply. A refresh asks for page 1 and replaces the list, and a
 * load-more asks for the page after currentPage and appends to it. Both success and failure end
 * the loading animation and then push the cached data to the view. The constructor calls
 * setPresenter on the view, so the view receives this presenter as soon as it is built.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.presenter;

import android.content.Context;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.DeepLearningContact;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.DeepLearningModel;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;

public class DeepLearningPresenter extends DeepLearningContact.Presenter {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private DeepLearningContact.View mView;
    /**
     * This presenter owns it, and the same instance goes to the view on every update; replies
     * change its contents but never replace the object.
     */
    private DeepLearningUnableBean data = new DeepLearningUnableBean();
    private DeepLearningModel deepLearningModel;
    /**
     * The last page that loaded successfully; it starts at 0 and changes only in onSuccess.
     */
    private int currentPage;

    public DeepLearningPresenter(Context context, DeepLearningContact.View view) {
        mContext = context;
        mView = view;
        deepLearningModel = new DeepLearningModel();
        mView.setPresenter(this);
    }

    @Override
    public void gotoDeepLearningUnableResponse(final boolean loadMore, int pagesize) {
        // Example: after pages 1 and 2 have loaded, currentPage is 2, so load-more asks for page
        // 3, while refresh always asks for page 1.
        int page=1;
        if(loadMore){
            page=page+currentPage;
        }
        final int page1 = page;
        deepLearningModel.gotoDeepLearningUnableResponse(new HttpCallListener() {
            @Override
            public void onSuccess(Object response) {
                // It is set only on success, so a failed load-more asks for the same page again
                // next time.
                currentPage=page1;
                DeepLearningUnableBean lastdata= (DeepLearningUnableBean) response;
                if(loadMore){
                    data.list.addAll(lastdata.list);
                    data.count=lastdata.count;
                }else {
                    data.list.clear();
                    data.list.addAll(lastdata.list);
                    data.count=lastdata.count;
                }
                mView.finishLoadingView(loadMore);
                int totalPage =  data.count;
                // Load-more stays offered while currentPage is below count; with a count of 3,
                // reaching page 3 switches it off.
                if (currentPage >= totalPage) {
                    mView.setDataAndUpateUI(data, false);
                } else {
                    mView.setDataAndUpateUI(data, true);
                }
            }

            @Override
            public void onFailure(Object errorMsg) {
                if(data.list.size()==0){
                }
                mView.finishLoadingView(loadMore);
                // The flag is false when nothing is cached and true when entries are already held;
                // the view decides what each case shows.
                if(data.list.size()==0){
                    mView.showNetErrorView(false);
                }else {
                    mView.showNetErrorView(true);
                }
                // Even after a failure the view is refreshed with the cached data, so the list and
                // the load-more switch stay in step.
                int totalPage =  data.count;
                if (currentPage >= totalPage) {
                    mView.setDataAndUpateUI(data, false);
                } else {
                    mView.setDataAndUpateUI(data, true);
                }
            }
        },page,pagesize);

    }

    @Override
    public void cancleCall() {
        deepLearningModel.cancleCall();
    }
}

/*
 * Connects a DiscoverContact view to a DiscoverModel, passing local data reads and call
 * cancellation straight through to the model.
 */
package com.lorvavik.jx.module.parent.discover.presenter;

import android.content.Context;

import com.lorvavik.jx.module.parent.discover.DiscoverContact;
import com.lorvavik.jx.module.parent.discover.model.DiscoverModel;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;

import java.util.List;

public class DiscoverPresenter extends DiscoverContact.Presenter {


    private DiscoverContact.View mView;
    /**
     * A field initializer runs before the constructor body, so the model already exists when the
     * view receives this presenter.
     */
    private DiscoverModel discoverModel = new DiscoverModel();
    private Context mContext;



    public DiscoverPresenter(Context context,DiscoverContact.View view) {
        this.mContext = context;
        this.mView=view;
        // Runs last, after mContext and mView are set, so the view is handed a fully set-up
        // presenter.
        mView.setPresenter(this);
    }



    @Override
    public void gotoDiscoverResponse(int request) {

    }

    @Override
    public List<DiscoversBean> getLocalData() {
        return discoverModel.getLocalData();
    }

    @Override
    public void cancleCall() {
        discoverModel.cancleCall();
    }


}

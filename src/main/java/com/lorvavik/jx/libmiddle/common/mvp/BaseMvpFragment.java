/*
 * Follows the same order as BaseMvpActivity inside onCreateView: the layout is inflated without
 * being attached, the presenter is made, buidView finds views in rootView, and fillViews fills
 * them before the view is returned. Calls are cancelled in onDestroy, not onDestroyView, so they
 * keep running while only the fragment's view is rebuilt.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.libmiddle.fragments.BaseFragment;

/**
 * A fragment of the MVP contracts: inflates its layout, makes its presenter (which hands itself over through
 * setPresenter), finds its views, then fills them; the presenter's requests are dropped when it goes.
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {

    protected P mPresenter;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initPresenterInstance();
        buidView(rootView);
        fillViews();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenterInstance();

    protected abstract void buidView(View rootView);

    protected abstract void fillViews();

    /** The container id for child fragments; 0 when it has none. */
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Only a BaseMvpPresenter is cancelled, because P is unbounded.
        if (mPresenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) mPresenter).cancleCall();
        }
        super.onDestroy();
    }
}

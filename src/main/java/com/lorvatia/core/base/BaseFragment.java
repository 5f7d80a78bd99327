package com.lorvatia.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvatia.core.rx.RxManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId, binds the views (ButterKnife),
 * creates the presenter from the type argument T, attaches the activity and this fragment to it
 * and calls initView(view). Requests end and views are unbound in onDestroy.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    public T mPresenter;
    public RxManager mRxManager = new RxManager();
    public View rootView;
    public Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this, rootView);
        if (mPresenter == null) {
            mPresenter = TUtil.getT(this, 0);
        }
        if (mPresenter != null) {
            mPresenter.attachView(getActivity(), this);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
        // Unbound here rather than with the view, so a late result still finds its views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}

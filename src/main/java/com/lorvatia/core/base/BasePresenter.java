package com.lorvatia.core.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;

/**
 * Presenter of a screen. BaseActivity and BaseFragment create it from their generic type and
 * attach themselves as its view; its subscriptions end with the screen (onDestroy).
 */
public class BasePresenter<V> {
    public Context mContext;
    public V mView;
    /**
     * Ready at construction, so a presenter made with new (never attached) can subscribe too.
     */
    public RxManager mRxManager = new RxManager();
    /**
     * Result of a step run inside an Observable, read by the subscriber that follows it.
     */
    public ErrData errData;

    public void attachView(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    public RxManager getRxManager() {
        return mRxManager;
    }

    /**
     * Ends the requests still running.
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}

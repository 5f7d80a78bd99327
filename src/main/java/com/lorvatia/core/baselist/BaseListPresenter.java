/*
 * Runs a page request on the io pool, delivers it on the main thread and hands its value or
 * ErrData to the fragment tagged with the RequestMode, so one screen can tell a first load,
 * refresh or next page apart.
 */
package com.lorvatia.core.baselist;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

/**
 * Loads the pages of a BaseListFragment and hands each result or failure back to it.
 */
public class BaseListPresenter extends BasePresenter<BaseListFragment> {

    @SuppressWarnings("unchecked")
    public void request(Observable observable, final RequestMode mode) {
        // Added to the RxManager so clearing it ends the request; this subscriber shows no loading
        // dialog.
        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(getContext()) {
                    @Override
                    public void _onNext(Object value, int what) {
                        getView().showData(mode, value);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        getView().showError(mode, errData);
                    }
                }));
    }
}

package com.lorvatia.core.presenter;

import com.lorvatia.core.base.BasePresenter;

/**
 * Presenter of the list fragments (ListFragment and its kin). They page and load through their own
 * getObservable/loadData, so it adds nothing to BasePresenter.
 */
public class ListPresenter extends BasePresenter<Object> {
}

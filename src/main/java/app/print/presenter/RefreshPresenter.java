/*
 * Shows the loading indicator of the attached view when a refresh is requested.
 */
package app.print.presenter;

import com.lorvatia.core.base.BasePresenter;

import app.sale.view.LoadingView;

public class RefreshPresenter extends BasePresenter<LoadingView> {

    public void refresh() {
        getView().showLoading();
    }
}

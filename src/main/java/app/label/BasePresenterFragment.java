/*
 * Base fragment that creates and binds a presenter and loads its data lazily. onCreateView
 * inflates the layout once, binds ButterKnife, obtains the presenter, attaches it to this fragment
 * and then calls initView. loadData runs only once the fragment is both visible to the user and
 * its activity has been created. It runs only the first time unless the FORCE_UPDATE argument is
 * true. onDestroy unbinds the views, detaches the presenter and clears the subscriptions.
 */
package app.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.base.TUtil;
import com.lorvatia.core.rx.RxManager;

public abstract class BasePresenterFragment<T extends BasePresenter2> extends Fragment {

    public boolean isUserVisible;
    public boolean isDataLoaded;
    public boolean isActivityCreated;
    public T presenter;
    public RxManager rxManager;
    public View rootView;
    public Unbinder unbinder;

    /**
     * Argument key; when true, loadData runs again every time the fragment becomes visible.
     */
    public static final String FORCE_UPDATE = "forceUpdate";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoadData(getArguments() != null
                && getArguments().getBoolean(FORCE_UPDATE, false));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        rxManager = new RxManager();
        // The presenter comes from TUtil.getT with index 0, cast to T; attachPresenter binds it
        // only if it is non-null.
        presenter = (T) TUtil.getT(this, 0);
        attachPresenter();
        // Runs after the presenter is attached, so subclass views can use it.
        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null){
            unbinder.unbind();
        }
        if (presenter != null){
            presenter.detachView();
        }
        if (rxManager != null){
            rxManager.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 绑定Presenter
     */
    public void attachPresenter() {
        if (presenter != null){
            presenter.attachView(getActivity(), this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        tryLoadData(getArguments() != null
                && getArguments().getBoolean(FORCE_UPDATE, false));
    }

    private void tryLoadData(boolean forceUpdate) {
        // Both flags must be set. For example, a fragment that becomes visible before its activity
        // is created loads only when onActivityCreated arrives.
        if (isUserVisible && isActivityCreated) {
            if (isDataLoaded && !forceUpdate) {
                return;
            }
            loadData();
            // Set after loading so that later visibility changes skip it unless forced.
            isDataLoaded = true;
        }
    }

    public void loadData() {

    }

    public abstract int getLayoutId();

    public abstract void initView();

}

/*
 * Base presenter that holds a bound view and context and runs Rx requests. subscribe records the
 * request mode, applies the shared schedulers and routes each emission to onResult and each
 * failure to onError, both of which subclasses override. Subscriptions go into rxManager and are
 * cleared in detachView, so attachView must come before any request and detachView ends them.
 */
package app.label;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

public abstract class BasePresenter2<T> {

    public RxManager rxManager = new RxManager();
    public T view;
    public Context context;
    /**
     * Mode of the most recent subscribe call, read by subclasses in onResult and onError; it
     * starts at HOME_PAGE.
     */
    public RequestMode requestMode = RequestMode.HOME_PAGE;

    /**
     * 绑定View
     *
     * @param view
     */
    public void attachView(Context context, T view) {
        // Context and view are set before init runs, so init can use both.
        this.context = context;
        this.view = view;
        init();
    }

    public T getView() {
        return view;
    }

    /**
     * 绑定完成后调用
     */
    public void init() {

    }

    /**
     * 解绑
     */

    public void detachView() {
        this.rxManager.clear();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 订阅
     *
     * @param action
     */
    public void subscribe(Observable action, int what, boolean showDlg) {
        // Defaults to HOME_PAGE mode.
        subscribe(action, what, showDlg, RequestMode.HOME_PAGE);
    }

    /**
     * 订阅
     *
     * @param action
     * @param showDlg 是否显示loading
     * @param requestMode
     */
    public void subscribe(Observable action, int what, boolean showDlg, RequestMode requestMode) {
        if (action != null) {
            // The mode is stored before subscribing. A null observable throws
            // IllegalArgumentException instead.
            this.requestMode = requestMode;
            // RxSubscriber receives the context, the dialog flag and the "what" key, and hands the
            // key back to onResult.
            rxManager.add(action.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber(this.context, showDlg, what) {
                @Override
                public void _onNext(Object t, int what) {
                    onResult(what, t);
                }

                @Override
                public void _onError(ErrData errData) {
                    BasePresenter2.this.onError(errData.message);
                }
            }));
        } else {
            throw new IllegalArgumentException("no Observable");
        }
    }

    public void subscribeWithTag(Observable action, int what, String progressTag) {
        // Always records HOME_PAGE and passes the progress tag with the flag set to true.
        if (action != null) {
            this.requestMode = RequestMode.HOME_PAGE;
            rxManager.add(action.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber(this.context, progressTag, true, what) {
                @Override
                public void _onNext(Object t, int what) {
                    onResult(what, t);
                }

                @Override
                public void _onError(ErrData e) {
                    BasePresenter2.this.onError(e.message);
                }
            }));
        } else {
            throw new IllegalArgumentException("no Observable");
        }
    }

    public void onError(String msg) {

    }

    public void onResult(int what, Object data) {

    }

    public RxManager getRxManager() {
        return this.rxManager;
    }
}

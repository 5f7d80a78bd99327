/*
 * Presenter for list screens. It parses each result with parseListData and then dispatches to the
 * BaseListView according to requestMode, the mode recorded by the latest subscribe. A non-empty
 * list goes to first-page, refresh or load-more display. An empty or unparseable result ends
 * load-more or shows the empty view, and an error shows the retry view or a network toast.
 */
package app.label;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.Logger;

import java.util.List;

import rx.Observable;

public abstract class BaseListPresenter2 extends BasePresenter2<BaseListView> {

    @Override
    public void onResult(int what, Object data) {
        List list = null;
        try{
            list = parseListData(what, data);
            getView().onResult(what, data);
        }catch(Exception e){
            Logger.e("parseListData", "no data");
        }

        if (list != null && list.size() > 0) {

            // requestMode holds the mode of the most recent subscribe call, not necessarily of
            // the request that produced this result.
            if (requestMode == RequestMode.HOME_PAGE) {
                //首页面数据
                getView().showListData(list);
            } else if (requestMode == RequestMode.LOAD_MORE) {
                //加载更多
                getView().loadMoreFinish(list);
            } else if (requestMode == RequestMode.REFRESH) {
                //刷新
                getView().showRefreshFinish(list);
            }
        } else {
            // An empty load-more page means the end of the data. An empty home-page or refresh
            // result shows the empty view.
            if (requestMode == RequestMode.LOAD_MORE) {
                getView().hasNoMoreData();
            } else {
                getView().showEmptyView(null);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (requestMode == RequestMode.HOME_PAGE) {
            getView().showErrorView();
        } else {
            getView().showNetworkError();
        }
    }

    /**
     * 数据解析
     *
     * @param data
     * @return
     */
    public abstract List parseListData(int what, Object data);

    /**
     * 请求数据
     *
     * @param observable
     * @param showDialog 是否显示loading
     * @param what   key to distinguish
     * @param requestMode
     */
    public void request(Observable observable, boolean showDialog, int what, RequestMode requestMode) {
        subscribe(observable, what, showDialog, requestMode);
    }

    /**
     * Same as the four-argument request, with the loading dialog off.
     */
    public void request(Observable observable, int what, RequestMode requestMode) {
        subscribe(observable, what, false, requestMode);
    }

}

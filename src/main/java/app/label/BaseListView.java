/*
 * Callbacks a list presenter uses to drive its screen through the first-page, refresh, load-more,
 * empty, error and no-network states.
 */
package app.label;

import com.lorvatia.core.base.BaseView;

import java.util.List;

public interface BaseListView<K> extends BaseView {
    void showListData(List<K> data);

    void showRefreshFinish(List list);

    void showEmptyView(String msg);

    void showLoading();

    void showErrorView();

    void loadMoreFinish(List list);

    void hasNoMoreData();

    void showNetworkError();

    void onResult(int what, Object data);

    void refreshView();
}

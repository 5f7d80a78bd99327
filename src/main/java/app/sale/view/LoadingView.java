package app.sale.view;

import com.lorvatia.core.base.BaseView;

/**
 * 加载视图接口.
 * 定义加载视图相关接口
 */
public interface LoadingView extends BaseView {
    /**
     * 显示加载动画
     */
    void showLoading();
}

/*
 * Single callback that shows a MyStore.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.api.mall.my.bean.MyStore;

public interface StoreView extends BaseView {
    void showStore(MyStore myStore);
}

/*
 * View that adds no callbacks beyond those of BaseView.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;

public interface PlainView extends BaseView {
}

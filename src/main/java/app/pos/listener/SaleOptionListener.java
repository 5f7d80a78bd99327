/*
 * Callbacks for choosing sale options: selection or change at a position, toggling by parent name
 * with a remove flag, checked state, cancel, clear and refresh.
 */
package app.pos.listener;

import com.priratix.pos.bean.SaleOption;

/**
 * 销售规格模型列表回调接口
 */
public interface SaleOptionListener {

    void onOptionSelected(int position, SaleOption saleOption);

    void onOptionToggle(String parent, boolean remove);

    void onCheckedChange(boolean checked);

    void onCancel();

    void onClear();

    void onRefresh();

    void onOptionChanged(int position, SaleOption saleOption);
}

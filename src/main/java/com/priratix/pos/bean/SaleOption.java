/*
 * Selectable option with a code, name, value and two extra values. It starts unselected, and
 * setSelected returns this so it can be chained after construction.
 */
package com.priratix.pos.bean;

public class SaleOption {

    public String code;
    public String name;
    public String value;
    public boolean isSelected = false;
    public double value2;
    public String value3;

    public boolean isSelected() {
        return isSelected;
    }

    public SaleOption setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public SaleOption() {

    }

    public SaleOption(String code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }
}

// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ImagePicker (com.lzy.widget:imagepicker, not
// served by a registry): the shared picker settings.
package com.lzy.imagepicker;

public class ImagePicker {
    /** The result code ImageGridActivity finishes with, the picked items under EXTRA_RESULT_ITEMS. */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker INSTANCE = new ImagePicker();
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}

/*
 * LitePal-persisted, serializable label template holding its size, an alignment that takes one of
 * the three ALIGN constants, ten print flags and the list of positioned views.
 * CustomLabelResponse.convertDBTemplate fills it.
 */
package com.priratix.labeltemplatelib.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class CustomLabelTemplate extends LitePalSupport implements Serializable {

    public static final int ALIGN_LEFT = 0;

    public static final int ALIGN_CENTER = 1;

    public static final int ALIGN_RIGHT = 2;

    public static final int LABEL_ID_INDEX = 10000;

    public long tid;
    public String name;
    public int align;
    public int width;
    public int height;

    public boolean priceBold;
    public boolean titleBold;
    public boolean productNumberBold;
    public boolean semiUseDot;
    public boolean showBorder;
    public boolean multipleStock;
    public boolean outputNoStock;
    public boolean blacWhitePrice;//价格只用黑白打印
    public boolean showBarcodeText;
    public boolean fillEmptyBarCode1;

    /**
     * Starts as an empty list rather than null, so a template built without views can be iterated
     * directly.
     */
    public List<CustomLabelTemplateView> customLabelTemplateViewList = new ArrayList<>();
}

package com.priratix.api.mall.pos.bean;

import order.model.PriceItem;

/**
 * 多属性详情
 */
public class AttributeDetail extends PriceItem {

    //以下交互数据
    public boolean select;//是否选中
}

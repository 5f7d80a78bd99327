package com.priratix.api.mall.pos.bean;

import order.model.a_2;

/**
 * 多属性详情
 */
public class AttributeDetail extends a_2 {

    //以下交互数据
    public boolean select;//是否选中
}

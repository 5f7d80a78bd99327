/*
 * Product query request extending ReqCommon with a code, an exact-match flag, category and
 * supplier ids, an update time and day, a date range, stock status and a filter type and value.
 */
package com.priratix.api.mall.pos.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * 商品请求
 */
public class ReqProduct extends ReqCommon {

    public String code;
    public boolean accurate;

    public long categoryId;//子分类id
    public long supplierId;//供应商id

    public String updateTime;//拉取数据开始时间
    public int updateDay;

    public String startDateTime;
    public String endDateTime;

    public int stockStatus;//库存状态

    public String filterType;
    public int filterValue;
}

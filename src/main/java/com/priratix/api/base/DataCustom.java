/*
 * Paged list response that adds the page, page size, total page count and a currency to DataBase.
 */
package com.priratix.api.base;

import com.priratix.pos.bean.CurrencyInfo;

/**
 * 自定义域列表分页
 */
public class DataCustom<Model> extends DataBase<Model> {

    public int page;
    public int limit;
    public int totalPage;

    public CurrencyInfo currency;

}

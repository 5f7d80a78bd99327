/*
 * Company record for the my module. It holds identity and server, timezone, contact details,
 * images, cost settings, page and staff privileges, sale warehouses, head and branch flags,
 * package expiry and currency ids.
 */
package com.priratix.api.mall.my.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import java.util.List;

/**
 * 我的模块->所属公司
 */
public class MyStore {

    public long storeId;//公司id
    public int headStoreId;//如果是分公司，则headStoreId代表的是总公司id
    public String code;//公司代码
    public String name;//公司名称
    public String host;
    public String type;
    public String server;//公司所属服务器
    public String timezone;
    public String gmt;
    public String memo;//公司备注
    public String description;
    public int bossId;//老板id
    public long warehouseId;//仓库id

    public String imageId;
    public String imageId2;
    public String address;
    public String telephone;//公司电话
    public String whatsapp;

    public String packageExpiresDate;

    public ImageInfo image;//公司主图
    public CostSettings costSettings;//成本设置

    public PagePrivilege pagePrivileges;//页面权限集合
    public Privilege privileges;//员工用户权限集合
    public String role;

    /**
     * Optional, so Gson leaves it null when the JSON omits it.
     */
    public List<Long> saleWarehouseIds;//可供销售仓库id集合（可选）

    /**
     * isHeadStore and isBranchStore are separate flags, read as sent, and nothing here checks that
     * only one is set.
     */
    public boolean isHeadStore;//是否是总公司
    public boolean isBranchStore;//是否是分公司

    public boolean isPackageExpires;//是否套餐已过期
    /**
     * currencyId1 to currencyId3 are bare ids; only costCurrency carries a full CurrencyInfo.
     */
    public int currencyId1;
    public CurrencyInfo costCurrency;
    public int costCurrencyId;//成本货币币种ID

    public int currencyId2;
    public int currencyId3;

    public int wsoLastMonthCount;
    public int wsProductCount;

}

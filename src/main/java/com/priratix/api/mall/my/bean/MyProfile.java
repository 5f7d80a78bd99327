/*
 * Personal profile model extending UserInfo with the employee user id, role names, role flags,
 * avatar and owning company. Gson maps the JSON keys storeId and store onto posStoreId and
 * posStore.
 */
package com.priratix.api.mall.my.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.pos.bean.ImageInfo;

/**
 * 我的模块->个人基本信息
 */
public class MyProfile extends UserInfo {

    public long userId;//员工用户id
    public String userRole;//角色名称

    @SerializedName("storeId")
    public long posStoreId;//公司id
    public String posStoreName;
    @SerializedName("store")
    public MyStore posStore;//公司

    public ImageInfo avatar;//头像

    public boolean isBoss;//是否是老板
    public boolean isSaleMan;//是否是销售人员
    public boolean isManager;//是否是经理

    public String storeRole;//员工角色
}

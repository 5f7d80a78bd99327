/*
 * Serializable record of a store buyer account with public fields only. salesman is typed Object,
 * so any object can be assigned there. salesmanId and avatarId keep the ids beside the salesman
 * and avatar objects.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class Buyer implements Serializable {


    public int userId;
    public String nickname;
    public String userRole;
    public boolean authorized;
    public Object salesman;
    public String salesmanId;
    public String priceGroup;
    public String cellphone;
    public String email;
    public String status;
    public String inviteWay;
    public double inviteTime;
    public ImageInfo avatar;
    public String avatarId;
    public int visitCount;
    public String storeMemo;

}

/*
 * Public-field data holder for one user's account, contact, device and login details, with a
 * Privilege object attached. It has no methods, so callers read and write the fields directly and
 * nothing checks their values.
 */
package com.priratix.api.sso.bean;

import com.priratix.api.mall.my.bean.Privilege;

public class UserInfo {
    public String accessToken;
    public String authKey;
    public String avatarId;
    public String cellphone;
    public String cellphoneArea;
    public boolean cellphoneVerified;
    public int creatorId;
    public String device;
    public String email;
    public boolean emailVerified;
    public long id;
    public String imei;
    public String language;
    public String lastLoginIp;
    public double lastLoginTime;
    public int loginTimes;
    public String mac;
    public String memo;
    public String nickname;
    public String os;
    public Privilege privileges;
    public String role;
    public String status;
    public String timezone;
}

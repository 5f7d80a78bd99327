package com.priratix.db.litepal;

import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.mall.my.bean.MyProfile;

import org.litepal.crud.LitePalSupport;

/**
 * An account that logged in on this device, kept for offline login: the login (site, area,
 * username, type), the MD5 of the password, the token and the profile as JSON.
 */
public class User extends LitePalSupport {
    public String site;
    public String area;
    public String username;
    public String type;
    public String pwd;
    public String accessToken;
    public long userId;
    public String nickname;
    public long posStoreId;
    public String posStoreName;
    public String userJson;
    /**
     * Remember the login on the login screen.
     */
    public boolean rmb;
    public int offlineLoginNumber;

    /**
     * The profile stored at the last online login.
     */
    public MyProfile toProfile() {
        return Json2Bean.getT(userJson, MyProfile.class);
    }
}

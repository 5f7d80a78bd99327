/*
 * Serializable invitation code record with an expired flag, a use limit in times and a running
 * usedTimes count. expireTime is held as a long.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class InvitationCode implements Serializable {


    public int id;
    public int storeId;
    public int salesmanId;
    public String code;
    public boolean expired;
    public long times;
    public long usedTimes;
    public String type;
    public long expireTime;

}

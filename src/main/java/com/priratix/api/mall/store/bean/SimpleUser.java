package com.priratix.api.mall.store.bean;

import com.lorvatia.core.utils.StringUtils;

import java.io.Serializable;

/**
 * A user referenced by an order (seller, operator).
 */
public class SimpleUser implements Serializable {
    public long id;
    public String nickname;
    public String cellphone;
    public String email;

    /**
     * The nickname, else the cellphone, else the email.
     */
    public String toName() {
        if (!StringUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!StringUtils.isEmpty(cellphone)) {
            return cellphone;
        }
        return email;
    }
}

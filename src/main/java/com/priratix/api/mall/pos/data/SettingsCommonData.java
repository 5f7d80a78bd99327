package com.priratix.api.mall.pos.data;

import com.priratix.api.mall.pos.bean.SettingsCommon;

/**
 * The POS settings of the store; the server sends them as one object under "list".
 */
public class SettingsCommonData {
    public SettingsCommon list;
}

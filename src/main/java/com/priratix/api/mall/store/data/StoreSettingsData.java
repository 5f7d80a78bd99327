/*
 * Wraps one StoreSettings object in a field named list; unlike the paged holders, it is not
 * Serializable.
 */
package com.priratix.api.mall.store.data;

import com.priratix.api.mall.store.bean.StoreSettings;

public class StoreSettingsData {

    public StoreSettings list;


}

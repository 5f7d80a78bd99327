/*
 * Search reply whose only field, list, is typed Object, so readers must cast or inspect its
 * contents.
 */
package com.priratix.api.mall.store.bean;

public class QuickSearchResponse {
    public Object list;
}

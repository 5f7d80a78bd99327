package com.priratix.api.mall.store.bean;

/**
 * The field names are the JSON keys, so renaming either one breaks parsing.
 */
public class SimpleCategory {
    public String name;
    public int id;
}

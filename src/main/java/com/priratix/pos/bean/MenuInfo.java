/*
 * Menu entry carrying an icon, a key, a display name and optional description, colour, group and
 * nested child items. Constructors fill different subsets, and the chaining setters return this so
 * calls can be joined, e.g. new MenuInfo(key, name).setGroup(g).setType(1). The type value is
 * exposed through BaseRecyclerAdapter.ItemListener.
 */
package com.priratix.pos.bean;

import app.base.core.adapter.BaseRecyclerAdapter;

import java.util.List;

public class MenuInfo implements BaseRecyclerAdapter.ItemListener {

    public int type;
    public String group;
    public int icon;
    public int url;
    public int colorId;
    public String server;
    /**
     * SysSettingsActivity compares this key with its menu constants to choose the page to open.
     */
    public String key;
    public String name;
    public String desc;
    public String title;
    public String value2;

    public MenuInfo setColor(int colorId) {
        this.colorId = colorId;
        return this;
    }

    public MenuInfo setGroup(String group) {
        this.group = group;
        return this;
    }

    public MenuInfo setType(int type) {
        this.type = type;
        return this;
    }

    public MenuInfo setValue2(String value2) {
        this.value2 = value2;
        return this;
    }

    @Override
    public int type() {
        return type;
    }

    /**
     * Sets only key and name; icon and type stay 0.
     */
    public MenuInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public MenuInfo(int icon, String key, String name) {
        this.icon = icon;
        this.key = key;
        this.name = name;
    }

    public MenuInfo(int icon, String key, String name, int type) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.type = type;
    }

    public MenuInfo(int icon, String key, String name, String desc) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public MenuInfo(String key, String name, String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public MenuInfo() {

    }

    public List<MenuInfo> items;

    /**
     * Differs from the (String key, String name) form only by the int first argument; key stays
     * null here.
     */
    public MenuInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }
}

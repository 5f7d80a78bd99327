/*
 * LitePal-stored menu entry within a group, carrying flags that mark it as a fast menu or a custom
 * menu. Both constructors set authorized to 1 so the entry is checked for authorization. The
 * setters return this so calls can be chained after construction.
 */
package com.priratix.db.litepal;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.enums.SettingType;

import org.litepal.crud.LitePalSupport;

/**
 * 菜单分组信息 fast快捷菜单 custom自定义菜单
 */
public class GroupMenu extends LitePalSupport implements BaseRecyclerAdapter.ItemListener {
    public long ID;
    /**
     * Every entry starts with the MENU setting type, which type() reports to the adapter.
     */
    public int type = SettingType.MENU.getValue();
    public int fastMenu; //0系统菜单  1快捷菜单
    public int customMenu; //0系统菜单,1自定义菜单
    public int groupIndex;
    public String groupCode;
    public String code;
    public String name;
    public String url;
    public int authorized;
    public String updateTime;
    //额外保存的参数
    public String value1;
    public String value2;

    public GroupMenu(int groupIndex, String groupCode, String code, String name) {
        this.groupIndex = groupIndex;
        this.groupCode = groupCode;
        this.code = code;
        this.name = name;
        this.authorized = 1;//默认授权检测
    }

    /**
     * groupIndex stays 0 here unless setGroupIndex is chained.
     */
    public GroupMenu(String groupCode, String code, String name) {
        this.groupCode = groupCode;
        this.code = code;
        this.name = name;
        this.authorized = 1;//默认授权检测
    }

    /**
     * Marks the entry as a fast menu and returns it for chaining.
     */
    public GroupMenu setFast() {
        fastMenu = 1;
        return this;
    }

    public GroupMenu setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
        return this;
    }

    @Override
    public int type() {
        return type;
    }
}

/*
 * In-memory menu tree that LitePal does not store; each node may hold child nodes in items.
 */
package com.priratix.db.litepal;

import app.base.core.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 所有系统菜单
 */
public class SysMenu implements BaseRecyclerAdapter.ItemListener {
    public int type;
    public String code;
    public String name;
    public String value;
    public List<SysMenu> items;

    public SysMenu() {
    }

    public SysMenu(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public SysMenu(String code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    @Override
    public int type() {
        return type;
    }
}

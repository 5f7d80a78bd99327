/*
 * In-memory setting row for the settings list, not stored by LitePal. The constructors take type
 * from the SettingType value and fieldType from its name, the same names the preference sync
 * compares against. resetJson and resetMemo return this for chaining.
 */
package com.priratix.db.litepal;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.enums.SettingType;

/**
 * 应用系统配置
 */
public class SysSettings implements BaseRecyclerAdapter.ItemListener {
    public long sid;
    public int type;
    public String groupCode;
    public String groupName;
    public String name;
    public String code;
    public String value;
    public String memo;
    public String fieldType;
    public String abbr;
    public String json;

    public SysSettings() {
    }

    /**
     * Builds a group-level row that carries only the group name.
     */
    public SysSettings(SettingType settingType, String groupName) {
        this.type = settingType.getValue();
        this.fieldType = settingType.getName();
        this.groupName = groupName;
    }

    public SysSettings(SettingType settingType, String groupCode, String groupName, String name, String code, String value) {
        this.type = settingType.getValue();
        this.fieldType = settingType.getName();
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        this.code = code;
        this.value = value;
    }

    public SysSettings resetJson(String json) {
        this.json = json;
        return this;
    }

    public SysSettings resetMemo(String memo) {
        this.memo = memo;
        return this;
    }

    @Override
    public int type() {
        return type;
    }
}

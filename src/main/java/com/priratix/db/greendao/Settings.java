/*
 * Holds one named setting entry: code, name, string value, field type, group, memo, deleted flag
 * and an integer type. The integer type is also returned through the adapter's ItemListener, so a
 * list adapter can tell entries apart by it. One constructor fills abbr from the name through
 * AbbrUtils and lowercases it; the others take abbr as given or leave it unset. resetMemo and the
 * no-arg setDeleted return the same instance so that calls can be chained.
 */
package com.priratix.db.greendao;

import app.base.core.adapter.BaseRecyclerAdapter;
import ext.common.text.util.AbbrUtils;

public class Settings implements BaseRecyclerAdapter.ItemListener {
    /**
     * Boxed so it can be null until the entry is stored.
     */
    public Long id;
    /**
     * Short form of the name, lowercased when the seven-argument constructor derives it.
     */
    public String abbr;
    public String code;

    public String name;
    public String value;
    public String fieldType;
    public String groupCode;
    public String groupName;
    public String memo;
    /**
     * Soft-delete flag; the entry is marked rather than removed.
     */
    public boolean deleted;

    /**
     * Returned by both getType and type(), so the list adapter sees the same value.
     */
    public int type;

    public Settings() {
    }

    /**
     * Sets only name and code; every other field keeps its default, including a null abbr.
     */
    public Settings(String name,String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Full field-by-field copy, with abbr taken as passed rather than derived from the name.
     */
    public Settings(Long id, String abbr, String code, String name, String value,
            String fieldType, String groupCode, String groupName, String memo,
            boolean deleted, int type) {
        this.id = id;
        this.abbr = abbr;
        this.code = code;
        this.name = name;
        this.value = value;
        this.fieldType = fieldType;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.memo = memo;
        this.deleted = deleted;
        this.type = type;
    }

    public Settings(int type, String fieldType, String groupCode,
                    String groupName, String name, String code, String value) {
        this.type = type;
        this.fieldType = fieldType;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        // Derived from name, so name must be assigned before this line runs.
        this.abbr = AbbrUtils.getAbbr(name).toLowerCase();
        this.code = code;
        this.value = value;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getCode() {
        return code;
    }

    /**
     * Getter for the deleted flag.
     */
    public boolean getDeleted() {
        return deleted;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public Long getId() {
        return id;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Same effect as setMemo but returns this, so it can be chained after construction.
     */
    public Settings resetMemo(String memo){
        this.memo = memo;
        return this;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * No-arg form that always sets the flag to true and returns this for chaining; the boolean
     * overload below can also clear it.
     */
    public Settings setDeleted() {
        this.deleted = true;
        return this;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * ItemListener hook for the recycler adapter; it returns the same value as getType.
     */
    @Override
    public int type() {
        return type;
    }

    /**
     * Overload taking an explicit value and returning nothing, unlike the chaining no-arg form.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

package com.priratix.db.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One choice of a filter group (type): a label (name) and the code the filter sends. Recently
 * used choices, such as categories and rooms, are stored and listed newest first by createTime.
 */
public class GroupParam extends LitePalSupport {
    public String type;
    public String name;
    public String code;
    /**
     * The id of the chosen item (a category or a room), 0 for plain codes.
     */
    public long value;
    public String createTime;
    @Column(ignore = true)
    public boolean selected;

    public GroupParam() {
    }

    public GroupParam(String type, String name, String code) {
        this.type = type;
        this.name = name;
        this.code = code;
    }

    /**
     * A choice for an item id; its code is type + "_" + id, e.g. "category_12".
     */
    public GroupParam(String type, String name, long value) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.code = type + "_" + value;
    }

    public boolean isSelected() {
        return selected;
    }

    public GroupParam setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}

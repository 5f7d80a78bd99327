/*
 * Data holder for one filter group: its type code and name, a key, two flags and a list of
 * GroupParam children. enableMultipleCheck returns this, so it can be chained after a constructor.
 */
package com.priratix.bean;

import com.priratix.db.litepal.GroupParam;

import java.util.List;

public class GroupFilter {

    public long id;
    public String name;
    public String typeCode;
    public String typeName;
    public String key;
    public boolean more;
    public boolean multipleCheck;
    public List<GroupParam> children;

    public GroupFilter() {
    }

    public GroupFilter enableMultipleCheck() {
        multipleCheck = true;
        return this;
    }

    public List<GroupParam> getChildren() {
        return children;
    }

    public void setChildren(List<GroupParam> children) {
        this.children = children;
    }

    public GroupFilter(String typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    /**
     * Sets only the type fields and more; id, name and key keep their defaults, and children stays
     * null until setChildren is called.
     */
    public GroupFilter(String typeCode, String typeName, boolean more) {
        this.typeCode = typeCode;
        this.typeName = typeName;
        this.more = more;
    }
}

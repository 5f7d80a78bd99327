/*
 * Describes one parameter group with its key, value, flags and the list of GroupParam entries it
 * contains.
 */
package app.param;

import com.priratix.db.litepal.GroupParam;

import java.util.List;

public class ParamGroup {
    public String key;
    public String value;
    public boolean enabled;
    public String code;
    public String title;

    public long id;

    public boolean selected;

    public List<GroupParam> groupParams;

    /**
     * Sets the selected flag and returns this, so a group can be built and marked in one
     * expression, e.g. new ParamGroup(key, value).select().
     */
    public ParamGroup select() {
        selected = true;
        return this;
    }

    public void setGroupParams(List<GroupParam> groupParams) {
        this.groupParams = groupParams;
    }

    public List<GroupParam> getGroupParams() {
        return groupParams;
    }

    /**
     * enabled stays false and groupParams stays null unless they are set later.
     */
    public ParamGroup(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ParamGroup(String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public ParamGroup() {
    }
}

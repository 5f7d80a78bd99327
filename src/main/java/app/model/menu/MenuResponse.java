/*
 * Pairs an integer count with a list of MenuInfo entries.
 */
package app.model.menu;

import com.priratix.pos.bean.MenuInfo;

import java.util.List;

public class MenuResponse {
    public int count;
    public List<MenuInfo> menus;
}

/*
 * Callbacks for clicking or editing a group menu item at a position.
 */
package app.pos.listener;

import com.priratix.db.litepal.GroupMenu;

/**
 * 组合点击
 */
public interface GroupMenuListener {
  void onGroupMenuClick(int position, GroupMenu groupMenu);

  void onGroupMenuEdit(int position, GroupMenu groupMenu);
}

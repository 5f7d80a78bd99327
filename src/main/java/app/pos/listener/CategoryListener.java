/*
 * Callbacks a category list raises for click, edit, delete and move, each with the position and
 * category.
 */
package app.pos.listener;

import com.priratix.db.litepal.Category;

/**
 * 组合分类点击
 */
public interface CategoryListener {
  void onCategoryClick(int position, Category category);

  void onCategoryEdit(int position, Category category);

  void onCategoryDelete(int position, Category category);

  void onCategoryMove(int position, Category category);
}

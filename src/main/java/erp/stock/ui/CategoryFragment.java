/*
 * Lists the subcategories under the selected category, or under sid 0 when none is selected, in
 * pages of 50. Each row reports its actions to a CategoryListener. In browse mode a row's arrow
 * opens that category and its check icon asks to move it. In edit mode only top-level rows
 * (parentId 0) can be opened or receive an add action, and every row gets a delete action. Opening
 * a category sets selectedCategory, notifies the callback and reloads, so getObservable then
 * requests that category's children.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Category;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.adapter.ItemViewHolder;
import app.product.api.PosApi;
import app.pos.listener.CategoryListener;

import rx.Observable;

public class CategoryFragment extends ListFragment<ListPresenter, Category> {

    public TitleHelper titleHelper;
    public RelativeLayout titleLayout;
    public TextView titleView;
    public ImageView addButton;
    public SmartRefreshLayout refreshLayout;
    public boolean editMode;
    public Category selectedCategory;
    public CategoryListener callback;

    public static CategoryFragment newInstance() {
        CategoryFragment f = new CategoryFragment();
        return f;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqCommon();
        if (!StringUtils.isEmpty(keyword)) {
            req.sw = keyword;
        }
        long sid = 0;
        // With nothing selected, sid stays 0 and the top-level list is requested.
        if (selectedCategory != null) {
            sid = selectedCategory.sid;
        }
        // Pages are one-based in the request, e.g. page 0 requests page 1.
        req.page = page + 1;
        req.limit = 50;

        return PosApi.getInstance().listSubCategories(req, sid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_categories;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_category;
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        titleLayout = root.findViewById(R.id.rl_title);
        titleView = root.findViewById(R.id.tv_title);
        addButton = root.findViewById(R.id.iv_add);
        refreshLayout = root.findViewById(R.id.refreshLayout);

        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            // Clearing the selection and reloading brings the list back to sid 0, and it hides the
            // title bar and the add button.
            @Override
            public void onClick(View v) {
                titleLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                selectedCategory = null;

                reload();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCategory may be null here. The callback then receives position 0 and a
                // null category.
                Category category = selectedCategory;
                if (callback != null) {
                    callback.onCategoryEdit(0, category);
                }
            }
        });
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * Runs after the rest of bindItem and overrides the visibility of the add, edit and arrow
     * icons for the current mode. Every icon's visibility is set on each bind, so a recycled row
     * never keeps the state of the previous row.
     */
    private void bindActions(ItemViewHolder holder, Category item, int position) {
        ImageView ivAdd = holder.getView(R.id.iv_add);
        ImageView ivEdit = holder.getView(R.id.iv_edit);
        ImageView ivRight = holder.getView(R.id.iv_right);
        if (editMode) {
            ivRight.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            // The edit icon's click is routed to onCategoryDelete, not to an edit call.
            ivEdit.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onCategoryDelete(position, item);
                }
            });
            // Only top-level categories (parentId 0) get the add action. On child rows the icon is
            // hidden.
            if (item.parentId == 0) {
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.onCategoryEdit(position, item);
                    }
                });
            } else {
                ivAdd.setVisibility(View.GONE);
            }
        } else {
            ivAdd.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            // The arrow is only shown while no category is opened
            ivRight.setVisibility(selectedCategory != null ? View.GONE : View.VISIBLE);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a category makes it the new parent. The reload then lists its
                    // children, and the arrow is hidden because selectedCategory is no longer
                    // null.
                    selectedCategory = item;
                    notifySelected(position, selectedCategory);

                    reload();
                }
            });
        }
    }

    public void setCallback(CategoryListener callback) {
        this.callback = callback;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Category item, int position) {
        // Created lazily on the first bind, because it needs a context and getContext() is
        // available by then.
        if (titleHelper == null) {
            titleHelper = new TitleHelper(getContext());
        }
        ImageView imageView = holder.getView(R.id.iv);
        ImageView ivRight = holder.getView(R.id.iv_check);

        loadImage(imageView, item.image);
        holder.setText(R.id.tv_code, item.code);
        // The category name is built by TitleHelper, using a backslash as the separator argument.
        String title = titleHelper.getCategoryName(item, 0, "\\");
        holder.setText(R.id.tv_name, title);

        holder.getView(R.id.root).setOnClickListener(v -> {
            // In edit mode, a row click opens only top-level categories. In browse mode a row
            // click does nothing, and opening goes through the arrow in bindActions.
            if (editMode && item.parentId == 0) {
                selectedCategory = item;
                notifySelected(position, selectedCategory);
                reload();
            }
        });

        // The thumbnail is shown only in edit mode. The check icon shown in browse mode triggers
        // onCategoryMove.
        if (editMode) {
            imageView.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCategoryMove(position, item);
                    }
                }
            });
        }

        bindActions(holder, item, position);
    }

    private void notifySelected(int position, Category category) {
        if (callback != null) {
            callback.onCategoryClick(position, category);
        }
    }

    /**
     * Loads the thumbnail through Glide, showing the placeholder while loading and on error. A
     * null image sets the placeholder directly, so a recycled ImageView does not keep another
     * category's picture.
     */
    public void loadImage(ImageView imageView, ImageInfo image) {
        if (image != null) {
            String uri = image.thumbnail;
            Glide.with(getActivity())
                    .load(uri)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    public void addCategory(Category category) {
        // Inserts the category at index 0, the top of the list. This method changes only the
        // adapter's data list and makes no notify call.
        this.adapter.getData().add(0, category);
    }
}

/*
 * An abstract list fragment that adds a right-hand filter drawer with a search box, optional start
 * and end date pickers and a RecyclerView of filter groups filled by loadFilterItems. Each group
 * shows check-box chips, and their selection state lives on the GroupParam objects themselves;
 * some groups also have an arrow that opens a picker activity, and onActivityResult stores that
 * result through applySelection. Pressing confirm rebuilds the shared params map from the chips,
 * picked values, search text and dates, then closeDrawer sets page to zero and calls reload.
 * initView wires everything, caching the activity before the adapter and date picker are built,
 * and building the adapter before items are loaded into it.
 */
package com.priratix.pos.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.meal.activity.RoomsActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.CategoriesActivity;
import com.priratix.pda.activity.SearchFragmentActivity;

import app.data.manager.AppSettings;
import app.enums.OrderType;
import app.enums.StoreType;
import app.param.ParamGroup;
import app.pos.listener.DrawerListenerAdapter;
import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * P is the presenter type and Model the row type passed through to ListFragment; a subclass that
 * sets saleChannel or showDateFilter must do so before initView, because both are read there.
 */
public abstract class FilterListFragment<P extends BasePresenter,Model> extends ListFragment<P,Model> {
    /**
     * selectedFilterValue and selectedFilterLabel are only reset to null by onPostInit here;
     * saleChannel decides which groups loadFilterItems adds.
     */
    public String selectedFilterValue, selectedFilterLabel, saleChannel;
    public String paramKey;
    public boolean showDateFilter;
    public String selectedCategoryName;
    /**
     * Id from the last category pick, read with a default of 0 when the result has no id.
     */
    public long selectedCategoryId;
    /**
     * Wraps filterItems by reference, so changing the list or its items and then calling
     * notifyDataSetChanged redraws the drawer.
     */
    public ItemListAdapter<ParamGroup> filterAdapter;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.tv_search_tip)
    public TextView tvSearchTip;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tv_startDateTime)
    public TextView tvStartDateTime;
    @BindView(R.id.fl_startDateTime)
    public FrameLayout flStartDateTime;
    @BindView(R.id.tv_endDateTime)
    public TextView tvEndDateTime;
    @BindView(R.id.fl_endDateTime)
    public FrameLayout flEndDateTime;
    @BindView(R.id.ll_date)
    public LinearLayout llDate;
    @BindView(R.id.tv_date_tip)
    public TextView tvDateTip;

    @BindView(R.id.btn_clear)
    public TextView btnClear;
    @BindView(R.id.btn_confirm)
    public TextView btnConfirm;
    @BindView(R.id.rv_filter)
    public RecyclerView rvFilter;
    /**
     * Request codes that tell onActivityResult which picker answered; they can be switch labels
     * because final int fields with constant initializers are constant expressions.
     */
    public final int requestCategory = 1001;
    public final int requestGroup = 1002;
    public final int requestSupplier = 1003;
    public final int requestSeller = 1004;
    public final int requestWarehouse = 1005;
    public final int requestRoom = 1006;
    /**
     * Set in initView and used as the context for intents, chip inflation and the date picker, so
     * it must be set before setupFilterAdapter and setupDatePicker run.
     */
    public FragmentActivity activity;
    public TimePickerView datePicker;
    /**
     * Set by the tapped date field just before the single shared picker is shown, so onTimeSelect
     * knows which text view to fill.
     */
    public boolean pickingEndDate;
    /**
     * Adapter position of the row whose arrow was tapped last; applySelection writes the picker
     * result into this row.
     */
    public int clickedPosition;
    /**
     * Query filters built on confirm or on a picker result; onPostInit empties it.
     */
    public Map<String, Object> params = new HashMap<>();
    public List<ParamGroup> filterItems;

    /**
     * The layout must contain every id bound in the view binding, since each lookup there is
     * required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer;
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    /**
     * Creates a fresh list and adapter, so it must run before loadFilterItems, which appends to
     * filterItems. Each row shows a tag with the picked value, the group label, its chips and an
     * optional arrow that opens a picker.
     */
    private void setupFilterAdapter() {
        filterItems = new ArrayList<>();
        filterAdapter = new ItemListAdapter<ParamGroup>(R.layout.item_filter, filterItems) {
            @Override
            public void bindItemView(ItemViewHolder holder, ParamGroup item, int position) {
                // code holds the display name stored by applySelection; when it is empty the tag
                // is hidden.
                String target = item.code;
                TextView tvTarget = holder.getView(R.id.text);
                tvTarget.setVisibility(StringUtils.isEmpty(target)?View.GONE:View.VISIBLE);
                tvTarget.setText(target);
                tvTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tag drops the picked value: hides it, zeroes id, empties
                        // code and removes the params entry keyed by title. For example, after a
                        // supplier pick title is "supplierId", so that key leaves params while
                        // title itself is kept.
                        tvTarget.setVisibility(View.GONE);
                        item.id = 0;
                        item.code = "";
                        if (params != null) {
                            params.remove(item.title);
                        }
                    }
                });
                holder.setText(R.id.tv, item.value);
                bindFlowItems(item, item.getGroupParams(), holder.getView(R.id.property));
                ImageView ivRight = holder.getView(R.id.iv_right);
                // Only enabled groups show the arrow; INVISIBLE rather than GONE keeps the row's
                // layout unchanged.
                if (!item.enabled) {
                    ivRight.setVisibility(View.INVISIBLE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is stored before launching so the result can be matched to
                        // this row; a key that matches no branch launches nothing.
                        clickedPosition = position;
                        if (item.key.equalsIgnoreCase("category")) {
                            Intent intent1 = new Intent(activity, CategoriesActivity.class);
                            startActivityForResult(intent1, requestCategory);
                        } else if (item.key.equalsIgnoreCase("customer_group")) {
                            // Customer groups, suppliers, sellers and warehouses all use the same
                            // search activity; only the FragmentTag, the texts and the request
                            // code differ.
                            Intent intent1 = new Intent(activity, SearchFragmentActivity.class);
                            intent1.putExtra("currency", AppSettings.getInstance().getBaseCurrency());
                            intent1.putExtra("FragmentTag", "CustomerGroupList");
                            intent1.putExtra("FragmentTitle", getString(R.string.select_customer_group));
                            intent1.putExtra("FragmentHint", getString(R.string.customer_group));
                            intent1.putExtra("FragmentSearch", true);
                            intent1.putExtra("FragmentForResult", true);
                            startActivityForResult(intent1, requestGroup);
                        } else if (item.key.equalsIgnoreCase("supplier")) {
                            Intent intent1 = new Intent(activity, SearchFragmentActivity.class);
                            intent1.putExtra("currency", AppSettings.getInstance().getBaseCurrency());
                            intent1.putExtra("FragmentTag", "SupplierList");
                            intent1.putExtra("FragmentTitle", getString(R.string.select_supplier));
                            intent1.putExtra("FragmentSubtitle", getString(R.string.select_supplier));
                            intent1.putExtra("FragmentHint", getString(R.string.supplier));
                            intent1.putExtra("FragmentForResult", true);
                            startActivityForResult(intent1, requestSupplier);
                        } else if (item.key.equalsIgnoreCase("seller")) {
                            Intent intent1 = new Intent(activity, SearchFragmentActivity.class);
                            intent1.putExtra("currency", AppSettings.getInstance().getBaseCurrency());
                            intent1.putExtra("FragmentTag", "SellerList");
                            intent1.putExtra("FragmentTitle", getString(R.string.select_seller));
                            intent1.putExtra("FragmentSubtitle", getString(R.string.select_seller));
                            intent1.putExtra("FragmentHint", getString(R.string.seller));
                            intent1.putExtra("FragmentForResult", true);
                            startActivityForResult(intent1, requestSeller);
                        } else if (item.key.equalsIgnoreCase("warehouse")) {
                            Intent intent1 = new Intent(activity, SearchFragmentActivity.class);
                            intent1.putExtra("currency", AppSettings.getInstance().getBaseCurrency());
                            intent1.putExtra("FragmentTag", "WarehouseList");
                            intent1.putExtra("FragmentTitle", getString(R.string.select_warehouse));
                            intent1.putExtra("FragmentSubtitle", getString(R.string.select_warehouse));
                            intent1.putExtra("FragmentHint", getString(R.string.warehouse));
                            intent1.putExtra("FragmentForResult", true);
                            startActivityForResult(intent1, requestWarehouse);
                        } else if (item.key.equalsIgnoreCase("room")) {
                            // Rooms use their own activity and pass no extras.
                            Intent intent1 = new Intent(activity, RoomsActivity.class);
                            startActivityForResult(intent1, requestRoom);
                        }
                    }
                });
            }

            // Rebuilds the chips from scratch on every bind, because rows are recycled and
            // removeAllViews stops chips from piling up. The group's selected flag is read as
            // "allow several choices". Each chip's checked state copies GroupParam.isSelected, and
            // the setSelected calls write back the same value.
            private void bindFlowItems(ParamGroup paramGroup, List<GroupParam> groupParams, SkuFlowLayout ll_property) {
                ll_property.removeAllViews();
                boolean isMultiSelected = paramGroup.selected;
                for (int index = 0; index < groupParams.size(); index++) {
                    CheckBox property = (CheckBox) View.inflate(activity, R.layout.erp_item_filter_flow, null);
                    property.setText(groupParams.get(index).name);
                    if (groupParams.get(index).isSelected()) {
                        property.setChecked(true);
                        groupParams.get(index).setSelected(true);
                    } else {
                        property.setChecked(false);
                        groupParams.get(index).setSelected(false);
                    }
                    // Copied because the lambda needs an effectively final index.
                    int finalIndex = index;
                    property.setOnClickListener(v -> toggleFlowItem(isMultiSelected, ll_property, finalIndex, groupParams));
                    ll_property.addView(property);
                }
            }

            // Chip index equals list index because bindFlowItems adds chips in list order. In
            // multi mode only the tapped chip flips. In single mode the tapped chip flips and
            // every other chip is cleared, so at most one stays selected. Example: three chips
            // with index 1 on, tap index 2, giving 0 off, 1 off, 2 on; tapping index 2 again
            // leaves none on.
            private void toggleFlowItem(boolean isMultiSelected, SkuFlowLayout ll_property, int finalIndex, List<GroupParam> groupParams) {
                for (int index = 0; index < ll_property.getChildCount(); index++) {
                    CheckBox temp = (CheckBox) ll_property.getChildAt(index);
                    if (isMultiSelected) {
                        if (finalIndex == index) {
                            if (groupParams.get(index).isSelected()) {
                                temp.setChecked(false);
                                groupParams.get(index).setSelected(false);
                            } else {
                                temp.setChecked(true);
                                groupParams.get(index).setSelected(true);
                            }
                        }
                    } else {
                        if (finalIndex == index) {
                            if (groupParams.get(index).isSelected()) {
                                temp.setChecked(false);
                                groupParams.get(index).setSelected(false);
                            } else {
                                temp.setChecked(true);
                                groupParams.get(index).setSelected(true);
                            }
                        } else {
                            temp.setChecked(false);
                            groupParams.get(index).setSelected(false);
                        }
                    }
                }
            }
        };
        rvFilter.setAdapter(filterAdapter);
    }

    /**
     * One date-only picker is shared by both fields; the range runs from 2015-01-01 up to the
     * moment of setup, and the chosen date is written as yyyy-MM-dd.
     */
    private void setupDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Earliest selectable day; selectedDate, the current time, is both the starting value and
        // the latest allowed day.
        startDate.set(2015, Calendar.JANUARY, 1);
        //时间选择器
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (pickingEndDate) {
                    tvEndDateTime.setText(formatFragmentDate(date, "yyyy-MM-dd"));
                } else {
                    tvStartDateTime.setText(formatFragmentDate(date, "yyyy-MM-dd"));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                // year, month and day only
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build();

        // In dialog mode the picker container is stretched to full width and pinned to the bottom,
        // with a light dim behind it.
        Dialog mDialog = datePicker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//Set the pop-up animation
                dialogWindow.setGravity(Gravity.BOTTOM);//Place it at the bottom of the screen
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // The flag is set before show so that onTimeSelect fills the field that was tapped.
        flStartDateTime.setOnClickListener(v -> {
            pickingEndDate = false;
            datePicker.show();
        });
        flEndDateTime.setOnClickListener(v -> {
            pickingEndDate = true;
            datePicker.show();
        });
    }


    /**
     * Wires the drawer listeners, the confirm and clear actions, the optional date picker and the
     * filter list.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        activity = getActivity();

        drawerLayout.addDrawerListener(new DrawerListenerAdapter() {
            @Override
            public void onDrawerClosed(@NonNull View view) {
                super.onDrawerClosed(view);
                // Hides the keyboard when the drawer closes, so it does not stay open over the
                // list.
                UIHelper.hideSystemKeyBoard(etSearch);
            }
        });

        etSearch.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String word) {
                UIHelper.hideSystemKeyBoard(etSearch);
                // The keyboard's action key submits the filters the same way as the confirm
                // button.
                btnConfirm.performClick();
            }
        });

        btnClear.setOnClickListener(v -> clear());

        // Rebuilds params from scratch. An earlier picker result survives only through the group's
        // title and id fallback below.
        btnConfirm.setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.END);
            params.clear();
            String temp;
            String startDateTime = tvStartDateTime.getText().toString();
            String endDateTime = tvEndDateTime.getText().toString();
            //assemble params
            for (ParamGroup group : filterItems) {
                List<GroupParam> groupParams = group.getGroupParams();
                String key = group.key;
                boolean isMultiple = group.selected;
                String value = "";
                // Multi mode joins the selected codes, each followed by a comma. A category code
                // keeps the part after its first underscore, so "cat_12" adds "12,". stockFilters
                // and sb codes become their own keys set to "1". Single mode takes the first
                // selected code and stops.
                for (GroupParam param : groupParams) {
                    if (isMultiple) {
                        if (param.isSelected()) {
                            if (param.type.equalsIgnoreCase("category")) {
                                value += param.code.split("_")[1] + ",";
                            } else if (param.type.equalsIgnoreCase("stockFilters")) {
                                params.put(param.code, "1");
                            } else if (param.type.equalsIgnoreCase("sb")) {
                                params.put(param.code, "1");
                            } else {
                                value += param.code + ",";
                            }
                        }
                    } else {
                        if (param.isSelected()) {
                            if (param.type.equalsIgnoreCase("category")) {
                                value = param.code.split("_")[1] + "";
                            } else {
                                value = param.code;
                            }
                            break;
                        }
                    }
                }

                {
                    // Key remapping: category becomes categoryId; for custom_status the selected
                    // code becomes the key and "1" the value, so code "abc" gives abc=1.
                    if (key.equalsIgnoreCase("category")) {
                        key = "categoryId";
                    } else if (key.equalsIgnoreCase("custom_status")) {
                        if (!StringUtils.isEmpty(value)) {
                            temp = value;
                            value = "1";
                            key = temp;
                        }
                    }


                    // "All" means no filter for this group.
                    if (value.equalsIgnoreCase("All")) {
                        value = "";
                    }
                    // A group with no chip value falls back to its picker result, with title as
                    // the key and id as the value, for example supplierId=42.
                    if (!StringUtils.isEmpty(value)) {
                        params.put(key, value);
                    } else {
                        if (!StringUtils.isEmpty(group.title) && group.id > 0) {
                            params.put(group.title, group.id);
                        }
                    }
                }
            }

            // The search text is always sent, even when empty.
            params.put("sw", etSearch.getText().toString());
            if (!StringUtils.isEmpty(startDateTime)) {
                // Dates become whole-day bounds, with 00:00:00 on the start and 23:59:59 on the
                // end, so both days are included.
                params.put("startDateTime", startDateTime + " 00:00:00");
            }
            if (!StringUtils.isEmpty(endDateTime)) {
                params.put("endDateTime", endDateTime + " 23:59:59");
            }
            // Closes the drawer and reloads from the first page with the new params.
            closeDrawer();
        });

        // Without the date filter the date views are hidden and no picker is built, so the date
        // texts stay empty and no date params are added.
        if (showDateFilter) {
            setupDatePicker();
        } else {
            tvDateTip.setVisibility(View.GONE);
            llDate.setVisibility(View.GONE);
        }
        setupFilterAdapter();
        loadFilterItems(filterAdapter, filterItems);
    }

    /**
     * Only RESULT_OK is handled. Each request code maps to the param key used by applySelection;
     * note that a seller is stored as "salerId".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case requestCategory:
                    selectedCategoryId = data.getLongExtra("id", 0);
                    selectedCategoryName = data.getStringExtra("name");
                    // A category pick with a positive id is also saved through LitePalManager; any
                    // exception from saving is caught, so the selection still applies.
                    if(selectedCategoryId>0){
                        try{
                            GroupParam param = new GroupParam("category", selectedCategoryName, selectedCategoryId);
                            LitePalManager.getInstance().saveGroupParams(param);
                        }catch (Exception e){
                        }
                    }
                    // Reads the extras again rather than reusing the fields set above.
                    applySelection("categoryId", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
                case requestGroup:
                    applySelection("groupId", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
                case requestSupplier:
                    applySelection("supplierId", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
                case requestSeller:
                    applySelection("salerId", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
                case requestWarehouse:
                    applySelection("warehouseIds", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
                case requestRoom:
                    applySelection("roomId", data.getStringExtra("name"), data.getLongExtra("id", 0));
                    break;
            }
        }
    }

    /**
     * Called by clear(), so clearing filters also resets paging, the keyword and params.
     */
    @Override
    public void onPostInit() {
        page = 0;
        selectedFilterValue = null;
        selectedFilterLabel = null;
        keyword = null;
        params.clear();
    }

    /**
     * Adds a divider of thickness 1 in the app line colour between list rows.
     */
    @Override
    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
    }

    /**
     * Does nothing when the drawer is already closed and, unlike closeDrawer, does not reload.
     */
    public void closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Submits the filters from code through the confirm button's own click handler.
     */
    public void confirmFilters() {
        btnConfirm.performClick();
    }

    /**
     * Resets the search text, dates, every group's picked id, code and title, and every chip,
     * including defaults such as the preselected "All" type. It then redraws, and onPostInit
     * empties params; it does not reload by itself.
     */
    private void clear() {
        etSearch.setText("");
        tvStartDateTime.setText("");
        tvEndDateTime.setText("");
        for (int index = 0; index < filterItems.size(); index++) {
            filterItems.get(index).id = 0;
            filterItems.get(index).code = "";
            filterItems.get(index).title = "";
            List<GroupParam> groupParams = filterItems.get(index).getGroupParams();
            for (int index2 = 0; index2 < groupParams.size(); index2++) {
                if (!groupParams.get(index2).isSelected()) {
                    continue;
                }
                groupParams.get(index2).setSelected(false);

            }
        }

        filterAdapter.notifyDataSetChanged();
        onPostInit();

    }

    public void toggleDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        } else {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Always reloads from page zero, even if the drawer was already closed.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
        page = 0;
        reload();
    }

    /**
     * Builds a new formatter on each call using the default locale.
     */
    private String formatFragmentDate(Date date, String format) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(format);
        return inputDateFormat.format(date);
    }

    /**
     * Appends groups in this order: seller, then order types only when saleChannel equals the Sale
     * name, stock, confirm, return goods except for the Webshop channel, and shipping. The seller
     * group has no chips and works only through its picker arrow. Calling this again appends the
     * groups a second time.
     */
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> filterItems) {
        ParamGroup types = new ParamGroup();
        List<GroupParam> children = new ArrayList<>();
        ParamGroup group = new ParamGroup("seller", getString(R.string.seller), true);
        group.setGroupParams(new ArrayList<>());
        filterItems.add(group);
        if (!StringUtils.isEmpty(saleChannel) && saleChannel.equalsIgnoreCase(OrderType.Sale.getName())) {
            types = new ParamGroup("types", getString(R.string.order_type));
            children = new ArrayList<>();
            // "All" carries the three channel names, so it still sends types=Sale,Retail,Webshop;
            // it is the only chip selected from the start.
            children.add(new GroupParam(types.key, getString(R.string.all), "Sale,Retail,Webshop").setSelected(true));
            // Retail stores get only the retail option; other stores also get wholesale.
            if (AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Retail.getName())) {
                children.add(new GroupParam(types.key, getString(R.string.order_retail), "Retail"));
            } else {
                children.add(new GroupParam(types.key, getString(R.string.order_wholesale), "Sale"));
                children.add(new GroupParam(types.key, getString(R.string.order_retail), "Retail"));
            }
            children.add(new GroupParam(types.key, getString(R.string.app_order), "Webshop"));
            types.setGroupParams(children);
            filterItems.add(types);
        }
        {
            types = new ParamGroup("stockStatus", getString(R.string.stock_status));
            children = new ArrayList<>();
            // An empty code makes confirm leave this key out.
            children.add(new GroupParam(types.key, getString(R.string.all), ""));
            children.add(new GroupParam(types.key, getString(R.string.not_stocked), "0"));
            children.add(new GroupParam(types.key, getString(R.string.stocked), "1"));
            types.setGroupParams(children);
            filterItems.add(types);
        }
        {
            types = new ParamGroup("confirmStatus", getString(R.string.confirm_status));
            children = new ArrayList<>();
            children.add(new GroupParam(types.key, getString(R.string.all), ""));
            children.add(new GroupParam(types.key, getString(R.string.not_audited), "0"));
            children.add(new GroupParam(types.key, getString(R.string.audited), "1"));
            types.setGroupParams(children);
            filterItems.add(types);
        }
        if (StringUtils.isEmpty(saleChannel) || !saleChannel.equalsIgnoreCase(OrderType.Webshop.getName())) {
            {
                types = new ParamGroup("returnGoods", getString(R.string.return_goods_status));
                children = new ArrayList<>();
                children.add(new GroupParam(types.key, getString(R.string.all), ""));
                children.add(new GroupParam(types.key, getString(R.string.return_goods), "1"));
                types.setGroupParams(children);
                filterItems.add(types);
            }
        }
        {
            types = new ParamGroup("shippingStatuses", getString(R.string.shipping_status));
            children = new ArrayList<>();
            children.add(new GroupParam(types.key, getString(R.string.all), ""));
            children.add(new GroupParam(types.key, getString(R.string.not_picked), "NotPicked"));
            children.add(new GroupParam(types.key, getString(R.string.picking), "Picking"));
            children.add(new GroupParam(types.key, getString(R.string.picked), "Picked"));
            children.add(new GroupParam(types.key, getString(R.string.shipping), "Shipping"));
            children.add(new GroupParam(types.key, getString(R.string.received), "Received"));

            types.setGroupParams(children);
            filterItems.add(types);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls clear() first, so a picker result replaces every other filter. It then stores the id
     * under title in params and on the clicked row, so a later confirm rebuilds it through the
     * fallback, and reloads. Example: supplier 42 gives params {supplierId=42}, and the row's tag
     * shows the name.
     */
    private void applySelection(String title, String code, long i) {
        clear();
        params.put(title, i);
        filterItems.get(clickedPosition).id = i;
        filterItems.get(clickedPosition).title = title;
        filterItems.get(clickedPosition).code = code;
        filterAdapter.notifyDataSetChanged();
        closeDrawer();
    }
}

/*
 * Shows the items of one order in a pull-to-refresh list, grouping rows under time headers and
 * letting the user print items or ask for a return. The host sets the order id, the listener and
 * the paid flag. `initView` then builds the adapter and starts the first load. `loadDetails`
 * requests the items through an Rx chain and hands them to the adapter. `printOrder` gathers the
 * shown rows that share the tapped row's `createTime` and passes them to the listener.
 * `submitReturn` posts a return and reloads the list on success.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.InputDialog;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import app.api.store.StoreApi;
import order.model.OrderUpdate;
import app.data.manager.AppSettings;
import lib.pos.enums.PrintType;
import app.enums.ThemeMode;
import app.label.BasePresenterFragment;
import pos.callback.OrderItemCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TableDetailsFragment extends BasePresenterFragment {
    @BindView(R.id.swipe)
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Created in `initView` and also read by `printOrder` through `getData`, so printing works on
     * the rows currently displayed.
     */
    public ItemListAdapter<DROrderItem> adapter;
    /**
     * Receives the rows chosen for printing. When it is null, `printOrder` drops the result.
     */
    public OrderItemCallback listener;

    /**
     * Sent as `req.id` in `loadDetails`. It must be set before `initView`, whose first load reads
     * it.
     */
    public long orderId;
    /**
     * When true, the return button is hidden on every row. It is read only while a row binds, so a
     * change shows on rows bound afterwards.
     */
    public boolean paid;
    public Activity hostActivity;
    /**
     * Holds a color resource id, not a color value. Each bind resolves it through
     * `getResources().getColor`.
     */
    public int textColor;
    public List<DROrderItem> items;


    /**
     * The argument is stored as the order id that `loadDetails` requests.
     */
    public void setOrderId(long tableId) {
        this.orderId = tableId;
    }

    public void setListener(OrderItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_table_order;
    }

    @Override
    public void initView() {
        this.hostActivity = getActivity();

        // The theme name is compared case-insensitively. Night mode switches the text to white,
        // and any other theme keeps the app text color.
        this.textColor = R.color.app_textColor;
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            this.textColor = R.color.white;
        }

        this.adapter = new ItemListAdapter<DROrderItem>(R.layout.ml_item_table_detail) {
            @Override
            public void bindItemView(ItemViewHolder holder, DROrderItem item, int position) {
                LinearLayout panel = (LinearLayout) holder.getView(R.id.panel);
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);

                // The time header is shown only where the time differs from the previous row
                if (position == 0) {
                    panel.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    bindTime(holder, item, position);

                } else {

                    // The header is hidden when the previous row's time starts with this row's
                    // time. For example, previous `"ab"` and current `"a"` hides it, while
                    // previous `"a"` and current `"ab"` shows it. An empty current time also hides
                    // it, because every string starts with `""`. A null or empty time on either
                    // row shows it.
                    DROrderItem lastViewItem = adapter.getItemAt(position - 1);

                    if (!StringUtils.isEmpty(lastViewItem.createTime) && item.createTime != null && lastViewItem.createTime.startsWith(item.createTime)) {
                        panel.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);

                    } else {
                        panel.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                        bindTime(holder, item, position);
                    }
                }

                ImageView iv_return = (ImageView) holder.getView(R.id.iv_return);
                TextView tv = (TextView) holder.getView(R.id.tv);
                TextView tv_number = (TextView) holder.getView(R.id.tv_number);
                TextView tv_soPrice = (TextView) holder.getView(R.id.tv_soPrice);
                TextView tv_total = (TextView) holder.getView(R.id.tv_total);
                TextView tv_memo = (TextView) holder.getView(R.id.tv_memo);

                tv.setText(item.product.title1);
                tv_soPrice.setText(NumericFormat.formatDouble(item.soPrice));
                tv_total.setText(NumericFormat.formatDouble(item.totalPrice));

                ImageView iv = (ImageView) holder.getView(R.id.iv);

                loadImage(iv, item.product.image);

                boolean isShow = true;

                // setFlags replaces every paint flag. Resetting to ANTI_ALIAS_FLAG clears a
                // strike-through left on a recycled row.
                int strike = Paint.ANTI_ALIAS_FLAG;
                int color = textColor;

                // 已经申请了退款
                if (item.returnGoodsDetailId > 0) {
                    // Rows with a return detail are grayed and their title struck through. Other
                    // rows use the theme color.
                    color = R.color.app_textGrayColor2;
                    strike = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                }

                // The color is set on all four text views on every bind, so a recycled row loses a
                // gray left from earlier.
                tv.setTextColor(hostActivity.getResources().getColor(color));
                tv_number.setTextColor(hostActivity.getResources().getColor(color));
                tv_soPrice.setTextColor(hostActivity.getResources().getColor(color));
                tv_total.setTextColor(hostActivity.getResources().getColor(color));

                // Only the title gets the strike-through. The number and price views change color
                // only.
                tv.getPaint().setFlags(strike);

                String memo = "";

                // Attribute names are wrapped in brackets. If `getAttributeNames` throws, the memo
                // stays empty.
                if (!ListUtils.isEmpty(item.attributeInfos)) {
                    try {
                        memo = "[" + item.getAttributeNames() + "]";
                    } catch (Exception ex) {
                    }
                }

                // The background is reset on each bind because a recycled returned row may still
                // be green.
                tv_number.setBackgroundResource(R.color.transparent);
                tv_number.setText("x" + NumericFormat.formatDouble(item.number));

                // For a returned item, the memo gains `"-[" + memo + "]"`, e.g. `"[A]-[B]"`, or
                // `"-[B]"` with no attributes. The count is prefixed `"Tx"` on green, and the
                // return button is suppressed.
                if (item.returnGoods) {
                    memo = memo + "-[" + item.memo + "]";
                    tv_number.setText("Tx" + NumericFormat.formatDouble(item.number));
                    tv_number.setBackgroundResource(R.color.green);
                    isShow = false;

                } else if (item.returnGoodsDetailId > 0) {
                    isShow = false;
                }

                tv_memo.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(memo)) {
                    tv_memo.setVisibility(View.VISIBLE);
                    tv_memo.setText(memo);
                }

                ImageView iv_print = (ImageView) holder.getView(R.id.iv_print);
                // `INVISIBLE` keeps the icon's space in the row while hiding it for items under
                // return.
                iv_print.setVisibility(item.returnGoodsDetailId > 0 ? View.INVISIBLE : View.VISIBLE);
                // The row icon prints only this item. The header buttons print the whole time
                // group.
                iv_print.setOnClickListener(v -> printOrder(PrintType.KitchenSingle.getValue(), item));

                // The paid flag overrides `isShow`. The button shows only for an unpaid order
                // whose item is neither returned nor under return.
                boolean canReturn = TableDetailsFragment.this.paid ? false : isShow;
                iv_return.setVisibility(canReturn ? View.VISIBLE : View.INVISIBLE);

                iv_return.setOnClickListener(v -> {
                    if (item.returnGoods) {
                        ToastUtil.getInstance().showToast(hostActivity, R.string.returned);

                    } else if (item.returnGoodsDetailId > 0) {
                        ToastUtil.getInstance().showToast(hostActivity, getString(R.string.return_refund));

                    } else {
                        // A return needs a reason typed in the dialog. Only this row's `sid` is
                        // sent, together with its `tableId`.
                        InputDialog dialog = new InputDialog(hostActivity);
                        dialog.show();
                        dialog.setTitleText((CharSequence) getString(R.string.return_goods_reason));
                        dialog.setInputText("");
                        dialog.setOnInputListener(memo1 -> {
                            List<Long> list = new ArrayList<>();
                            list.add(item.sid);
                            submitReturn(item.tableId, list, memo1);
                        });
                    }
                });
            }

            // Builds the header as `createTime-name`. The name comes from `salerName`, else
            // `operator`, else parsed `operatorJson`. For example, time `"t"` and `salerName`
            // `"S"` give `"t-S"`. With no name source, the header is the time alone.
            private void bindTime(ItemViewHolder holder, DROrderItem item, int position) {
                String timeValue = item.createTime;

                if (!StringUtils.isEmpty(item.salerName)) {
                    timeValue = timeValue + "-" + item.salerName;

                } else if(item.operator != null) {
                    timeValue = timeValue + "-" + item.operator.toName();

                } else if (!StringUtils.isEmpty(item.operatorJson)) {
                    SimpleUser oper = Json2Bean.getT(item.operatorJson, SimpleUser.class);
                    timeValue = timeValue + "-" + oper.toName();
                }

                holder.setText(R.id.tv_time, timeValue);

                // The three header buttons each print the row's time group, differing only in the
                // print type passed.
                holder.getView(R.id.tv_printByTime).setOnClickListener(v -> printOrder(PrintType.Press.getValue(), item));

                holder.getView(R.id.tv_print).setOnClickListener(v -> printOrder(PrintType.Kitchen.getValue(), item));
                holder.getView(R.id.tv_print2).setOnClickListener(v -> printOrder(PrintType.KitchenCopies.getValue(), item));
            }

            private void loadImage(ImageView imageView, ImageInfo image) {
                // A null image or empty URL goes straight to the placeholder. Setting it
                // explicitly replaces a picture left on a recycled row.
                String url = image != null ? image.url : null;

                if (!StringUtils.isEmpty(url)) {
                    Glide.with(hostActivity)
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);

                } else {
                    imageView.setImageResource(R.mipmap.placeholder);
                }
            }
        };

        // Pull-to-refresh and `onRefresh` both reload through `loadDetails`.
        this.recyclerView.setAdapter(this.adapter);
        this.swipe.setOnRefreshListener(() -> loadDetails());

        loadDetails();
    }

    public void onRefresh() {
        loadDetails();
    }

    /**
     * Only stores the flag and does not reload. Rows pick it up the next time they bind.
     */
    public void tryLoadData(boolean paid) {
       this.paid = paid;
    }

    private void loadDetails() {
        // The spinner is turned off again in both `_onNext` and `_onError` of the outer
        // subscriber.
        swipe.setRefreshing(true);

        rxManager.add(Observable.just("details").map(new Func1<String, List<DROrderItem>>() {
            @Override
            public List<DROrderItem> call(String s) {
                // The list is reset to empty first and replaced only when the response code is 0.
                // Any other outcome is thrown on, so the rows shown stay and the error is shown.
                items = new ArrayList<>();
                final ErrData[] failure = new ErrData[1];
                try {
                    ReqCommon req = new ReqCommon();
                    req.id = orderId;
                    // A limit of 9999 asks for up to that many items in a single page.
                    req.limit = 9999;

                    new StoreApi().getOrderItems(req).subscribe(new RxSubscriber<ResData<Data<DROrderItem>>>(hostActivity) {
                        @Override
                        public void _onNext(ResData<Data<DROrderItem>> orderItemResData, int requestTag) {
                            // Code 0 marks success. Any other code is kept as the failure, so it
                            // is thrown below.
                            if (orderItemResData.error.code == 0) {
                                items = orderItemResData.data.list;
                            } else {
                                failure[0] = orderItemResData.error;
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                            failure[0] = error;
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Exceptions caught above are only printed. When no failure was recorded, whatever
                // `items` holds is returned, which is the empty list if no success arrived.
                if (failure[0] != null) {
                    throw new IllegalStateException(failure[0].message);
                }

                return items;
            }

        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<DROrderItem>>(hostActivity) {
                    @Override
                    public void _onNext(List<DROrderItem> items, int requestTag) {
                        // The adapter's rows are replaced wholesale with the loaded list.
                        adapter.replaceItems(items);
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(hostActivity, error);
                        swipe.setRefreshing(false);
                    }
                }));
    }

    private void printOrder(final int type, final DROrderItem item) {
        // A null or empty time is set to `""` so `equalsIgnoreCase` below always has a string to
        // call on.
        if (StringUtils.isEmpty(item.createTime)) {
            item.createTime = "";
        }

        rxManager.add(Observable.just("items")
                .map(new Func1<String, List<DROrderItem>>() {
                    @Override
                    public List<DROrderItem> call(String s) {
                        List<DROrderItem> se = new ArrayList<>();

                        // `KitchenSingle` returns just the tapped item without scanning the list.
                        if (type == PrintType.KitchenSingle.getValue()) {
                            se.add(item);
                            return se;
                        }

                        // Every shown row with a null or empty time is normalized to `""` as well,
                        // so such rows group together.
                        for (DROrderItem res : adapter.getData()) {
                            if (StringUtils.isEmpty(res.createTime)) {
                                res.createTime = "";
                            }

                            // The match ignores case. For tapped time `"x"` and rows `"x"`, `"X"`
                            // and `"y"`, the first two are collected.
                            if (item.createTime.equalsIgnoreCase(res.createTime)) {
                                se.add(res);
                            }
                        }
                        return se;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<DROrderItem>>(hostActivity) {
                    @Override
                    public void _onNext(List<DROrderItem> list, int requestTag) {
                        if (listener != null) {
                            // The listener gets the print type, the shared time and the collected
                            // rows.
                            listener.onItemsLoaded(type, item.createTime, list);
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(hostActivity, error);
                    }
                }));
    }

    /**
     * `id` is the item's `tableId`, and `detailIds` holds the `sid`s to return.
     */
    private void submitReturn(long id, List<Long> detailIds, String memo) {
        OrderUpdate req = new OrderUpdate();
        req.tableId = id;
        req.detailIds = detailIds;
        req.memo = memo;

        rxManager.add(new StoreApi().returnTableDetails(req)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<List<SimpleBean>>>(hostActivity) {
                    @Override
                    public void _onNext(ResData<List<SimpleBean>> beanResData, int requestTag) {
                        // On success, a toast is shown and the list reloads so the row shows its
                        // return state. A nonzero code goes to the same error toast as a failed
                        // request.
                        if (beanResData.error.code == 0) {
                            ToastUtil.getInstance().showToast(hostActivity, getString(R.string.submit_succeeded));
                            onRefresh();
                        } else {
                            _onError(beanResData.error);
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(hostActivity, error);
                    }
                }));
    }
}

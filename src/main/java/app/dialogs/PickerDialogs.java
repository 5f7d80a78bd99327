/*
 * Builds and shows the app's pickers and prompts: list dialogs for menus, customer groups, search
 * types, warehouses, sellers, finance classes, prices and stock locations, plus dialogs for
 * renewal, vouchers, invitation codes and dates. Each list picker creates a ListDialog, binds rows
 * through an ItemListAdapter, and passes the tapped item to a listener before dismissing. Pickers
 * that load data show progress first, run the request through an RxJava chain added to the
 * caller's RxManager, and swap the rows in with replaceItems once the response has error code 0.
 * Several pickers build their result inside a map step, merging local LitePal rows or nested
 * request callbacks into one ResData object. Two fields carry state across calls: the static
 * renewal dialog and the currency read by the price picker.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.bean.Finance;
import com.priratix.api.mall.store.bean.InvitationCode;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.LoginActivity;
import com.priratix.pda.activity.LoginActivity2;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.activity.login.Buy2Activity;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pda.dialog.ListDialog;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleOption;

import app.picker.CustomerGroupListener;
import app.picker.FinanceListener;
import app.picker.InvitationCodeListener;
import app.picker.MenuInfoListener;
import app.picker.MyProfileListener;
import app.picker.SaleItemListener;
import app.picker.SaleOptionListener;
import app.picker.SimpleStockListener;
import app.picker.VoucherListener;
import app.picker.WarehouseListener;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.GridItemDecoration;
import app.language.LanguageAdapter;
import app.manager.AppManager;
import app.enums.PriceGroup;
import app.enums.StoreOrderType;
import app.enums.StoreType;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.dialog2.ListBottomSheet;
import app.data.manager.AppSettings;
import app.product.api.PosApi;
import app.store.api.StoreApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

import rx.Observable;
import rx.functions.Func1;

/**
 * Apart from two fields, each show method builds its own dialog and wires its own listener, so
 * callers can create a fresh instance per use; the static dialog field is still shared by every
 * instance.
 */
public class PickerDialogs {

    /**
     * Holds the one open renewal prompt across all instances, so a second showRenewalTip closes
     * the first; the picker methods declare a local dialog of the same name that shadows this
     * field.
     */
    public static Dialog dialog;

    public PickerDialogs() {
    }

    /**
     * 续费提示弹窗
     */
    public void showRenewalTip(Activity activity,int remain) {
        // Closing any earlier prompt keeps only one on screen. Clearing the field before the new
        // dialog is assigned means the old dialog's dismiss listener later finds a different
        // dialog in the field and leaves it alone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View v = activity.getLayoutInflater().inflate(R.layout.erp_dialog_tip, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The identity check makes a late dismiss callback from a replaced dialog harmless: only
        // the dialog still held in the field clears it, whether it closed by back press, outside
        // touch or a button.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog.show();

        // The close icon dismisses and clears the field directly; the dismiss listener would clear
        // it as well, so both paths leave the field null.
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });

        // The resource's "%1$d" placeholder is swapped by plain text replacement rather than by
        // formatting, so the count can be wrapped in a coloured span; with remain 7 the message
        // gets " <span ...>7</span> " in that spot, which Html.fromHtml then renders as styled
        // text.
        final String msg = activity.getString(R.string.expire_renewal).replace("%1$d"," <span style='color:#F63F49'>"+remain+"</span> ");
        TextView btn = v.findViewById(R.id.btn);
        TextView tv_msg  = v.findViewById(R.id.tv_msg);
        tv_msg.setText(Html.fromHtml(msg));
        btn.setText(R.string.renewal);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The renew button reads the current store from AppSettings and opens the package
                // purchase page on that store's host; getMyStore must return a store here, since
                // its host field is read without a check.
                MyStore store = AppSettings.getInstance().getMyStore();
                openBuyPackage(activity, store,store.host);
                // Dismissing right after starting the purchase activity means the prompt is
                // already gone when the user comes back from that screen.
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    /**
     * 选择仓库类型
     */
    public void showMenuPicker(Activity activity,RxManager rxManager,List<MenuInfo> menuInfos,String menuType,MenuInfoListener listener){
        // Shows the caller's menuInfos as a two-line list with name and group, and reports the
        // tapped entry; nothing is loaded, so the rows appear as soon as the dialog shows.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        dialog.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.erp_item_text_item2, menuInfos) {
            @Override
            public void bindItemView(final ItemViewHolder holder, final MenuInfo infoItem, int position) {
                holder.setText(R.id.text1, infoItem.name);
                holder.setText(butterknife.R.id.text2, infoItem.group);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null listener is allowed; the tap then only closes the dialog.
                        if (listener != null) {
                            listener.onMenuInfoSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });

                // The current choice is matched case-insensitively against each entry's value2,
                // and menuType must not be null because it is the receiver of equalsIgnoreCase.
                // The check icon is hidden, so the choice shows only through the root view's
                // selected state.
                boolean selected = menuType.equalsIgnoreCase(infoItem.value2);
                ImageView imageView = (ImageView)holder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);

                View rootView = holder.getView(R.id.root);
                rootView.setSelected(selected);
            }
        });
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_warehouse));
    }

    /**
     * Opens the shared search screen with the WarehouseList fragment in result mode; the chosen
     * warehouse comes back to the calling activity's onActivityResult under request code 1004,
     * which is where the caller reads it.
     */
    public void openwarehouseSearch(Activity activity){
        Intent it = new Intent(activity, SearchFragmentActivity.class);
        it.putExtra("FragmentTag", "WarehouseList");
        it.putExtra("FragmentTitle", activity.getString(R.string.select_warehouse));
        it.putExtra("FragmentHint", activity.getString(R.string.warehouse));
        it.putExtra("FragmentForResult", true);
        activity.startActivityForResult(it, 1004);
    }

    /**
     * Builds the package purchase page address on the given host, passing the access token, a
     * store type code and the store id as query parameters, and opens it in Buy2Activity with
     * request code 1300. A store type equal to the Sale name, ignoring case, is sent as the
     * Wholesale order type name; any other type passes through unchanged. store and store.type
     * must not be null.
     */
    public void openBuyPackage(Activity activity,MyStore store,String host){
        String type = store.type;
        if (type.equalsIgnoreCase(StoreType.Sale.getName())){
            type = StoreOrderType.Wholesale.getName();
        }
        // The token, type and storeId are joined into the query string by plain concatenation,
        // with no URL encoding applied to any of them.
        final String token = AppSettings.getInstance().getAccessToken();
        final String sUrl = "https://"+host+"/#/buy/package/pos";
        String url2 = sUrl + "?token="+token+"&code="+type+"&storeId="+store.storeId;
        Intent intent = new Intent(activity, Buy2Activity.class);
        intent.putExtra("url", url2);
        intent.putExtra("state", 0);
        intent.putExtra("title", activity.getString(R.string.buy_package));
        activity.startActivityForResult(intent,1300);
    }


    /**
     * Shows the languages from Constants.Languages in a two-column bottom sheet with the stored
     * one marked; choosing a language restarts the app at a login screen.
     */
    public void showLanguageSelector(Activity activity){
        final ListBottomSheet bottomSheet = new ListBottomSheet();
        bottomSheet.show(activity, activity.getString(R.string.multi_language));
        RecyclerView recyclerView = bottomSheet.getRecyclerView();
        final LanguageAdapter adapter = new LanguageAdapter(activity,Constants.Languages,R.layout.erp_item_language);
        // The saved locale comes from the AppLocale preference and falls back to zh_CN when
        // nothing is stored, so that entry is marked on first run.
        final String loc = SharePrefManager.getInstance().getAppPrefs().getString("AppLocale", "zh_CN");
        adapter.setCurrentLocale(loc);
        // After Constants.setLocale stores the choice, finishAll closes every activity AppManager
        // tracks before the login screen opens, so no earlier screen stays on the stack in the old
        // language. LoginActivity2 is used when SessionPrefKeys.defaultEnabled is set,
        // LoginActivity otherwise.
        adapter.setOnItemClickListener((position, o) -> {
            Constants.setLocale(activity,o.Locale,o.Text);
            AppManager.getInstance().finishAll();
            if (SessionPrefKeys.defaultEnabled) {
                UIHelper.jumpActivity(activity,LoginActivity2.class);
            }else {
                UIHelper.jumpActivity(activity,LoginActivity.class);
            }
            bottomSheet.getDialog().dismiss();
        });

        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));//设置列数为2
        recyclerView.addItemDecoration(new GridItemDecoration(activity.getResources().getColor(R.color.white_color), 1));
        recyclerView.setAdapter(adapter);//设置适配器
    }

    /**
     * 选择客户组
     */
    public void showCustomerGroupPicker(Activity activity, RxManager rxManager, long itemId, CustomerGroupListener listener){
        // Opens with an empty list and a progress indicator, then fills from the server; itemId
        // marks the current group by comparing it with each group's id.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<CustomerGroup> adapter = new ItemListAdapter<CustomerGroup>(R.layout.item_customer_group, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, CustomerGroup infoItem, int position) {
                String groupName = getPriceGroupLabel(activity,infoItem.priceGroup);

                // A null or empty memo shows as empty text, the discount is formatted by
                // NumericFormat and followed by a percent sign, and the price group code is turned
                // into its label by getPriceGroupLabel.
                holder.setText(R.id.tv_name,infoItem.name).setText(R.id.tv_memo,StringUtils.isEmpty(infoItem.memo)?"":infoItem.memo)
                        .setText(R.id.tv_discount, NumericFormat.formatDouble(infoItem.discount) + "%")
                        .setText(R.id.tv_groupPrice,groupName);

                // Unlike most pickers here, the check icon stays visible and the click goes on the
                // root view rather than on itemView, so the icon itself shows the current group.
                boolean selected = itemId == infoItem.id;
                ImageView checkImg = (ImageView)holder.getView(R.id.iv_check);
                checkImg.setSelected(selected);
                holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCustomerGroupSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_customer_group));
        dialog.showProgress();
        // A single request for page 1 with a limit of 500; groups past the first 500 are never
        // fetched, since no later page is requested.
        ReqCommon req = new ReqCommon();
        req.limit = 500;
        req.page = 1;
        rxManager.add(new StoreApi().getCustomerGroups(req)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<CustomerGroup>>>(activity) {
                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();
                        ToastUtil.getInstance().showToast(activity, body);
                    }

                    @Override
                    public void _onNext(ResData<Data<CustomerGroup>> t, int type) {
                        dialog.hideProgress();
                        // A non-zero code hides progress and leaves the list empty with no
                        // message; only errors delivered to _onError are toasted.
                        if (t.error.code == 0) {
                            //添加一个无客户组
                            CustomerGroup customerGroup = new CustomerGroup();
                            // The "no group" entry goes first, and its priceGroup is an empty
                            // string so getPriceGroupLabel receives a non-null code for it; its
                            // other fields keep the defaults of a new CustomerGroup. The server's
                            // list must accept add(0, ...) for this insertion to work.
                            customerGroup.priceGroup = "";
                            customerGroup.name = activity.getString(R.string.no_group);
                            t.data.list.add(0, customerGroup);
                            adapter.replaceItems(t.data.list);
                        }
                    }
                }));
    }

    /**
     * Maps a price group code to one of four price labels by comparing it, ignoring case, with the
     * Unit, Bag, BigBag and Box names in that order; a code matching none returns an empty string.
     * code must not be null, since equalsIgnoreCase is called on it.
     */
    public String getPriceGroupLabel(Context context,String code){
        String groupName ="";
        if (code.equalsIgnoreCase(PriceGroup.Unit.getName())){
            groupName = context.getString(R.string.price1);
        }else if (code.equalsIgnoreCase(PriceGroup.Bag.getName())){
            groupName = context.getString(R.string.price2);
        }else if (code.equalsIgnoreCase(PriceGroup.BigBag.getName())){
            groupName = context.getString(R.string.price3);
        }else if (code.equalsIgnoreCase(PriceGroup.Box.getName())){
            groupName = context.getString(R.string.price4);
        }
        return groupName;
    }

    /**
     * 选择售价
     */
    private void showPriceGroupPicker(Activity activity, Buyer buyer, int position){
        // Lists the price options from AppSettings and marks the buyer's current priceGroup; a tap
        // writes the option's code into the Buyer object passed in, and no listener is involved.
        List<SaleOption> saleInfoList = AppSettings.getInstance().getPriceOptions(activity);
        ListDialog dialog = new ListDialog(activity);
        dialog.setAdapter(new ItemListAdapter<SaleOption>(R.layout.erp_item_text_item, saleInfoList) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, final SaleOption saleInfo, int position) {
                viewHolder.setText(R.id.text1, saleInfo.name);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyer.priceGroup = saleInfo.code;
                    }
                });

                // buyer.priceGroup must not be null. The highlight is computed when a row is
                // bound, so after a tap it changes only once rows are bound again.
                boolean selected = buyer.priceGroup.equalsIgnoreCase(saleInfo.code);
                ImageView imageView = (ImageView)viewHolder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);
                View rootView = viewHolder.getView(R.id.root);
                rootView.setSelected(selected);
            }
        });
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_price_group));
    }


    /**
     * 搜索类型选择
     */
    public void showSearchTypePicker(Activity activity, RxManager rxManager, String type, SaleOptionListener listener) {
        // A null or empty type becomes "", which makes the All entry, whose code is "", the marked
        // one.
        String _type = StringUtils.isEmpty(type)?"":type;
        List<SaleOption> list = new ArrayList<>();
        // Five fixed options; each code is what the listener receives, and the empty code goes
        // with the All label.
        list.add(new SaleOption("",activity.getString(R.string.all),"").setSelected(_type.equals("")));
        list.add(new SaleOption("productNumber",activity.getString(R.string.product_number),"").setSelected(_type.equals("productNumber")));
        list.add(new SaleOption("barcode",activity.getString(R.string.barcode1),"").setSelected(_type.equals("barcode")));
        list.add(new SaleOption("color",activity.getString(R.string.color),"").setSelected(_type.equals("color")));
        list.add(new SaleOption("size",activity.getString(R.string.size),"").setSelected(_type.equals("size")));

        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        dialog.setAdapter(new ItemListAdapter<SaleOption>(R.layout.erp_item_text_item, list) {
            @Override
            public void bindItemView(final ItemViewHolder holder, final SaleOption infoItem, int position) {
                holder.setText(R.id.text1, infoItem.name);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSaleOptionSelected(infoItem);
                        }
                        dialog.dismissDialog();//关闭弹窗
                    }
                });

                // Bind-time highlighting compares codes ignoring case, while setSelected on the
                // options above uses exact equals; for a type of "Barcode", only this row
                // highlight matches the barcode entry.
                boolean selected = _type.equalsIgnoreCase(infoItem.code);
                ImageView imageView = (ImageView)holder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);

                View rootView = holder.getView(R.id.root);
                rootView.setSelected(selected);
            }
        });
        dialog.show();//显示弹窗
        dialog.setTitleText(activity.getString(R.string.switch_type));
    }

    /**
     * 选择仓库
     */
    public void showWarehousePicker(Activity activity, RxManager rxManager, long warehouseId,boolean haveNoLimit,WarehouseListener listener) {
        // Delegates with onlyForSale false, so every local warehouse is listed, not only those
        // marked for sale.
        showWarehousePickerWithOptions(activity, rxManager, warehouseId, haveNoLimit, false, listener);
    }

    /**
     * 选择仓库（可选择只显示可售仓库）
     */
    public void showWarehousePickerWithOptions(Activity activity, RxManager rxManager, long warehouseId,boolean haveNoLimit, boolean onlyForSale, WarehouseListener listener) {
        // warehouseId is compared with each warehouse's sid to mark the current one; haveNoLimit
        // adds a "not limit" entry at the top, and onlyForSale narrows the local query to rows
        // with forSale = 1.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<Warehouse> adapter = new ItemListAdapter<Warehouse>(R.layout.erp_item_text_item, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, Warehouse infoItem, int position) {
                holder.setText(R.id.text1, infoItem.name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWarehouseSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });
                boolean selected = warehouseId == infoItem.sid;
                ImageView imageView = (ImageView)holder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);
                holder.getView(R.id.root).setSelected(selected);
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_warehouse));
        dialog.showProgress();//显示正在加载

        // Loading runs inside a map step so that the local and remote lookups build one ResData
        // for the outer subscriber to show; RxSchedulers.normalSchedulers decides which threads
        // run the step and the callbacks.
        rxManager.add(Observable.just("warehouses")
                .map(new Func1<String, ResData<DataBase>>() {
                    @Override
                    public ResData<DataBase> call(String s) {
                        final ResData<DataBase> result = new ResData<>();
                        result.data = new DataBase<Warehouse>();
                        result.data.list = new ArrayList<Warehouse>();
                        result.error = new ErrData();

                        //读取本地数据
                        String sw = "";
                        // With sw empty the pattern is "%%", which in SQL LIKE matches every
                        // warehouse whose name is not null; the onlyForSale branch adds forSale =
                        // 1 to the same query.
                        List<Warehouse> warehouses = onlyForSale ? LitePal.where("forSale = 1 and name like ?", "%" + sw + "%").find(Warehouse.class) : LitePal.where("name like ?", "%" + sw + "%").find(Warehouse.class);
                        result.data.list = warehouses;
                        //网络接口查询
                        if (ListUtils.isEmpty(warehouses))
                        {
                            // The server is asked only when the local table returned nothing and
                            // NetUtil reports a network; otherwise the local rows are used as they
                            // are.
                            if (NetUtil.isNetworkAvailable(activity)) {
                                ReqCommon req = new ReqCommon();
                                // Up to 999 warehouses come back in one request; on code 0 they
                                // replace the result list and are saved through LitePalManager, so
                                // a later open finds them locally and skips the request.
                                req.limit = 999;
                                req.sw = sw;
                                // The inner request is subscribed directly, without the scheduler
                                // transform, and its callbacks write into the same result object
                                // that this map step returns.
                                PosApi.getInstance().listWarehouses(req)
                                        .subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(activity) {
                                            @Override
                                            public void _onError(ErrData body) {
                                                // A failure is kept in result.error, so the outer
                                                // _onNext sees a non-zero code and leaves the list
                                                // empty.
                                                result.error = body;
                                            }

                                            @Override
                                            public void _onNext(ResData<Data<Warehouse>> t, int type) {
                                                if (t.error.code == 0) {
                                                    result.data.list = t.data.list;
                                                    LitePalManager.getInstance().saveWarehouses(t.data.list);
                                                }
                                            }
                                        });
                            }
                        }
                        //添加一个不限制仓库的选项
                        if(haveNoLimit) {
                            // By this point the list can be empty or null, when there were no
                            // local rows and no server rows, so a fresh list is created before the
                            // entry is inserted.
                            if (ListUtils.isEmpty(result.data.list)) {
                                result.data.list = new ArrayList<Warehouse>();
                            }
                            // The "not limit" entry is a new Warehouse carrying only a name, put
                            // at index 0; its sid keeps the default of a new Warehouse, and that
                            // default is what warehouseId is compared with to mark it.
                            Warehouse warehousea = new Warehouse();
                            warehousea.name = activity.getString(R.string.not_limit);
                            result.data.list.add(0, warehousea);
                        }

                        return result;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DataBase>>(activity) {
                    @Override
                    public void _onNext(ResData<DataBase> t, int type) {
                        dialog.hideProgress();//关闭加载中
                        // A non-zero code hides progress but shows no message, leaving the list
                        // empty.
                        if (t.error.code == 0) {
                            adapter.replaceItems(t.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();//关闭加载中
                        ToastUtil.getInstance().showToast(activity, body);
                    }
                }));
    }

    /**
     * 选择销售员
     */
    public void showSellerPicker(Activity activity, RxManager rxManager, long sellerId,MyProfileListener listener) {
        // Lists the store's users from the server, marking the one whose userId equals sellerId;
        // row names come from AppSettings.getProfileName.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<MyProfile> adapter = new ItemListAdapter<MyProfile>(R.layout.erp_item_text_item, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, MyProfile infoItem, int position) {
                holder.setText(R.id.text1, AppSettings.getInstance().getProfileName(infoItem));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMyProfileSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });
                boolean selected = sellerId == infoItem.userId;
                ImageView imageView = (ImageView)holder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);

                View rootView = holder.getView(R.id.root);
                rootView.setSelected(selected);
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_seller));
        dialog.showProgress();//显示正在加载

        rxManager.add(Observable.just("sellers")
                .map(new Func1<String, ResData<DataBase>>() {
                    @Override
                    public ResData<DataBase> call(String s) {
                        final ResData<DataBase> result = new ResData<>();
                        result.data = new DataBase<MyProfile>();
                        result.data.list = new ArrayList<MyProfile>();
                        result.error = new ErrData();

                        //网络接口查询
                        if (NetUtil.isNetworkAvailable(activity)) {
                            ReqCommon req = new ReqCommon();
                            req.limit = 999;
                            req.sw = "";
                            new StoreApi().getUsers(req).subscribe(new RxSubscriber<ResData<Data<MyProfile>>>(activity) {
                                @Override
                                public void _onError(ErrData body) {
                                    // A failure is stored in result.error, which keeps the outer
                                    // _onNext from replacing the empty list.
                                    result.error = body;
                                }

                                @Override
                                public void _onNext(ResData<Data<MyProfile>> t, int type) {
                                    if (t.error.code == 0) {
                                        result.data.list = t.data.list;
                                    }
                                }
                            });
                        }
                        return result;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DataBase>>(activity) {
                    @Override
                    public void _onNext(ResData<DataBase> t, int type) {
                        dialog.hideProgress();//关闭加载中
                        // A non-zero code hides progress and shows no message; errors delivered to
                        // _onError are toasted.
                        if (t.error.code == 0) {
                            adapter.replaceItems(t.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();//关闭加载中
                        ToastUtil.getInstance().showToast(activity, body);
                    }
                }));
    }

    /**
     * 选择类型
     */
    public void showTypePicker(Activity activity,RxManager rxManager,List<MenuInfo> menuInfos,String menuType,MenuInfoListener listener){
        // Works like showMenuPicker, but each row also shows the entry's icon resource and the
        // title is the type label; menuType is matched ignoring case against value2 and must not
        // be null.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        dialog.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.erp_item_menu, menuInfos) {
            @Override
            public void bindItemView(final ItemViewHolder holder, final MenuInfo infoItem, int position) {
                holder.setText(R.id.tv, infoItem.name);
                ImageView img = (ImageView)holder.getView(R.id.iv);
                img.setImageResource(infoItem.icon);
                boolean selected = menuType.equalsIgnoreCase(infoItem.value2);
                ImageView imageView = (ImageView)holder.getView(R.id.iv_check);
                imageView.setSelected(selected);
                imageView.setVisibility(View.GONE);
                holder.getView(R.id.root).setSelected(selected);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMenuInfoSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });
            }
        });
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.select_type));
    }

    /**
     * 选择优惠券
     */
    public void showVoucherDialog(Activity activity, Voucher voucher, VoucherListener listener){
        // Shows one voucher's details with a status stamp; tapping the rl area reports the voucher
        // to the listener and closes, while the close icon only closes.
        Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View v = activity.getLayoutInflater().inflate(R.layout.erp_dialog_voucher, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        ImageView iv_check = (ImageView)v.findViewById(R.id.iv_check);
        ImageView iv_used = (ImageView)v.findViewById(R.id.iv_used);
        TextView tv_voucherId = v.findViewById(R.id.tv_voucherId);
        TextView tv_used = v.findViewById(R.id.tv_used);
        TextView tv_total = v.findViewById(R.id.tv_total);
        TextView tv_currency = v.findViewById(R.id.tv_currency);
        TextView tv_date = v.findViewById(R.id.tv_date);

        // voucher.currency must be set, because its name labels the amount and its decimals are
        // passed to NumericFormat when formatting the price.
        tv_voucherId.setText(voucher.voucherId);
        tv_currency.setText(voucher.currency.name);
        int decimal = voucher.currency.decimals;
        tv_total.setText(NumericFormat.formatDigitToStr(voucher.price,decimal));

        // These defaults are the stamp and check images kept by used and expired vouchers; a
        // started, unexpired voucher switches to the unused stamp and the second check image, and
        // a not-started one changes only the stamp.
        int used_res = R.mipmap.voucher_ygq;
        int check_res = R.mipmap.voucher_use;
        String used_str = "";
        // Checks run in this order: used wins over dates, so a used voucher reads used even when
        // expired, and isExpire counts only when isStart is true, so a voucher with isStart false
        // shows not started whatever isExpire holds.
        if (voucher.used){
            used_str = activity.getString(R.string.used);
        }else{
            if (voucher.isStart && voucher.isExpire){
                used_str = activity.getString(R.string.be_expired);
            }else if(voucher.isStart){
                used_str = activity.getString(R.string.unused);
                used_res = R.mipmap.voucher_wsy;
                check_res = R.mipmap.voucher_use2;
            }else{
                used_str = activity.getString(R.string.not_started);
                used_res = R.mipmap.voucher_wks;
            }
        }


        tv_used.setText(used_str);
        iv_used.setImageResource(used_res);
        iv_check.setImageResource(check_res);

        tv_date.setVisibility(View.GONE);
        // The date range appears only when both ends are non-empty, shown as start~end; otherwise
        // the view stays hidden from the line above.
        if (!StringUtils.isEmpty(voucher.startDate) && !StringUtils.isEmpty(voucher.endDate)){
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText(voucher.startDate+"~"+voucher.endDate);
        }
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onVoucherSelected(voucher);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 效验邀请码
     */
    public void showInviteCodeDialog(Activity activity,RxManager rxManager,InvitationCodeListener listener){
        // Neither back press nor an outside touch closes this dialog; only the close icon or a
        // successful create does.
        Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View v = activity.getLayoutInflater().inflate(R.layout.erp_dialog_invite_code, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        EditText et = (EditText)v.findViewById(R.id.et);
        // The expiry row opens the date picker, which writes the chosen day into tv_dateTime as
        // yyyy-MM-dd, and that text is later sent unchanged.
        RelativeLayout rl = v.findViewById(R.id.rl_dateTime);
        TextView tv_dateTime = v.findViewById(R.id.tv_dateTime);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(activity, tv_dateTime);
            }
        });

        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field is parsed by NumericFormat.getIntValue, and the expiry is
                // whatever tv_dateTime currently shows, including its layout text when no date was
                // picked.
                int code = NumericFormat.getIntValue(et.getText().toString());
                String exp = tv_dateTime.getText().toString();
                // Each tap on the button sends a new request, each one added to rxManager.
                rxManager.add(new StoreApi().createInvitationCode(code,exp)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<InvitationCode>>(activity,true) {
                            @Override
                            public void _onError(ErrData body) {
                                ToastUtil.getInstance().showToast(activity,body);
                            }

                            @Override
                            public void _onNext(ResData<InvitationCode> t, int type) {
                                // A reply with a non-zero code is routed to _onError so it is
                                // toasted like a failed request, and the dialog stays open for
                                // another attempt.
                                if (t.error.code == 0){
                                    if (listener!=null){
                                        listener.onInvitationCodeSelected(t.data);
                                    }
                                    dialog.dismiss();
                                }else{
                                    _onError(t.error);
                                }
                            }
                        }));
            }
        });
    }

    /**
     * 日期选择器
     */
    public void showDatePicker(Activity activity,TextView textView){
        // Shows a year-month-day wheel anchored at the bottom, limited to today through five years
        // ahead, and writes the picked day into textView as yyyy-MM-dd.
        BasePickerView dateDialog = null;
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Today's date string is split by fixed positions: characters 0 to 3 are the year, 5 and 6
        // the month, 8 and 9 the day. The month is made zero-based for Calendar, and the clamp
        // keeps a month field of 00 from turning into -1.
        String exp = DateUtil.getCurDateStr("yyyy-MM-dd");
        int year = Integer.parseInt(exp.substring(0,4));
        int month = Integer.parseInt(exp.substring(5,7))-1;
        month = month<0?0:month;
        int day = Integer.parseInt(exp.substring(8,10));
        // startDate stays at the current moment, since adding 0 years changes nothing, and is the
        // wheel's initial position; selectedDate, today, is the lower bound of the range, and
        // endDate is now plus five years.
        startDate.add(Calendar.YEAR,0);
        selectedDate.set(year,month, day);
        endDate.add(Calendar.YEAR,5);

        dateDialog = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String pickTime = formatDate(date,"yyyy-MM-dd");

                textView.setText(pickTime);
            }
        })
                .setDate(startDate)
                .setRangDate(selectedDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false}) //显示年月日时分秒 true表示显示,false表示隐藏
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {}
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build();

        // The dialog form is restyled when present: its container spans the full width at the
        // bottom with no side margins, and the window uses the picker_view_slide_anim animations,
        // bottom gravity and a 0.3 dim amount.
        Dialog dialog = dateDialog.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            dateDialog.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        dateDialog.show();
    }

    /**
     * Creates a SimpleDateFormat on each call with the default locale, so no formatter is shared
     * between calls.
     */
    private String formatDate(Date date,String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * 分类
     */
    public void showFinancePicker(Activity activity, RxManager rxManager, String type, FinanceListener listener){
        // Loads the finance classes for the given type from the server and lists them by name,
        // reporting the one tapped.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<Finance> adapter = new ItemListAdapter<Finance>(R.layout.item_text_item, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, Finance infoItem, int position) {
                holder.setText(R.id.text1, infoItem.name);
                // The click is set on the text1 view rather than on the whole row, so only taps on
                // the text pick an entry.
                holder.getView(R.id.text1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onFinanceSelected(infoItem);
                        }
                        dialog.dismissDialog();
                    }
                });
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.classification));
        dialog.showProgress();

        ReqCommon req = new ReqCommon();
        req.limit = 500;
        req.page = 1;
        rxManager.add(new StoreApi().getFinanceClasses(type)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<Finance>>>(activity) {
                    @Override
                    public void _onNext(ResData<Data<Finance>> t, int type) {
                        dialog.hideProgress();//关闭加载中
                        // A non-zero code hides progress and leaves the list empty without a
                        // message.
                        if (t.error.code == 0) {
                            adapter.replaceItems(t.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();//关闭加载中
                        ToastUtil.getInstance().showToast(activity, body);
                    }
                }));
    }

    /**
     * Currency read from AppSettings inside the map steps of the price and zone pickers. Price
     * rows read its name and decimals when bound, which happens only after the map step has set
     * it, because rows arrive through replaceItems in _onNext; each load overwrites it for the
     * whole instance.
     */
    public CurrencyInfo currency = null;
    /**
     * 商品价格
     */
    public void showPricePicker(Activity activity, RxManager rxManager, Product product, SaleItemListener listener) {
        // Offers the product's four prices, labelled with the same four price labels as
        // getPriceGroupLabel, and reports the chosen SaleItem to the listener.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<SaleItem> adapter = new ItemListAdapter<SaleItem>(R.layout.erp_item_text_item, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, @SuppressLint("RecyclerView") SaleItem infoItem, int position) {
                // Row text is the title, a dash, the price formatted with currency.decimals, then
                // the currency name with no space between.
                holder.setText(R.id.text1, infoItem.title1+"-"+NumericFormat.formatDigitToStr(infoItem.soPrice,currency.decimals)+currency.name);

                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSaleItemSelected(infoItem);
                    }
                    dialog.dismissDialog();
                });
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getText(R.string.change_price));
        dialog.showProgress();//显示正在加载

        // The map step does no I/O beyond reading AppSettings: it builds four SaleItems in fixed
        // order, price1 to price4, and zero or equal prices are listed as they are.
        rxManager.add(Observable.just("prices")
                .map(new Func1<String, ResData<DataBase>>() {
                    @Override
                    public ResData<DataBase> call(String s) {
                        // Setting currency here, before the list exists, means bindItemView finds
                        // it set when the rows are bound.
                        currency = AppSettings.getInstance().getCurrencyInfo();
                        final ResData<DataBase> result = new ResData<>();
                        result.data = new DataBase<SaleItem>();
                        result.data.list = new ArrayList<SaleItem>();
                        result.error = new ErrData();

                        List<SaleItem> list = new ArrayList<>();
                        SaleItem saleItem = new SaleItem();
                        saleItem.title1 = activity.getString(R.string.price1);
                        saleItem.soPrice = product.price1;
                        list.add(saleItem);

                        SaleItem saleItem1 = new SaleItem();
                        saleItem1.title1 = activity.getString(R.string.price2);
                        saleItem1.soPrice = product.price2;
                        list.add(saleItem1);

                        SaleItem saleItem2 = new SaleItem();
                        saleItem2.title1 = activity.getString(R.string.price3);
                        saleItem2.soPrice = product.price3;
                        list.add(saleItem2);

                        SaleItem saleItem3 = new SaleItem();
                        saleItem3.title1 = activity.getString(R.string.price4);
                        saleItem3.soPrice = product.price4;
                        list.add(saleItem3);
                        result.data.list = list;
                        return result;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DataBase>>(activity) {
                    @Override
                    public void _onNext(ResData<DataBase> t, int type) {
                        dialog.hideProgress();//关闭加载中
                        if (t.error.code == 0) {
                            adapter.replaceItems(t.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();//关闭加载中
                        ToastUtil.getInstance().showToast(activity, body);
                    }
                }));
    }


    /**
     * 商品分仓单库位
     */
    public void showWarehouseZonePicker(Activity activity,RxManager rxManager,Product product,String color,String size,SimpleStockListener listener) {
        // Lists where the product in the given colour and size is stocked, showing warehouse name,
        // zone (blank when empty) and quantity, and reports the chosen SimpleStock.
        ListDialog dialog = new ListDialog(activity, R.color.transparent);
        ItemListAdapter<SimpleStock> adapter = new ItemListAdapter<SimpleStock>(R.layout.erp_item_zone, new ArrayList<>()) {
            @Override
            public void bindItemView(ItemViewHolder holder, @SuppressLint("RecyclerView") SimpleStock infoItem, int position) {
                // infoItem.warehouse must not be null, since its name is read without a check.
                holder.setText(R.id.tv_warehouse,infoItem.warehouse.name);
                holder.setText(R.id.tv_zone, StringUtils.isEmpty(infoItem.warehouseZone)?"":infoItem.warehouseZone);
                holder.setText(R.id.tv_number,NumericFormat.formatDouble(infoItem.number));
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSimpleStockSelected(infoItem);
                    }
                    dialog.dismissDialog();
                });
            }
        };
        dialog.setAdapter(adapter);
        dialog.show();
        dialog.setTitleText(activity.getText(R.string.select_warehouse_zone));
        dialog.showProgress();//显示正在加载

        // The "prices" string only starts the chain and is ignored by the map function; the step
        // also refreshes the shared currency field, though these rows never read it.
        rxManager.add(Observable.just("prices")
                .map(new Func1<String, ResData<DataBase>>() {
                    @Override
                    public ResData<DataBase> call(String s) {
                        currency = AppSettings.getInstance().getCurrencyInfo();
                        final ResData<DataBase> result = new ResData<>();
                        result.data = new DataBase<SimpleStock>();
                        result.data.list = new ArrayList<SimpleStock>();
                        result.error = new ErrData();

                        //网络接口查询
                        new StoreApi().loadColorSize(product.pid,color,size)
                                .subscribe(new RxSubscriber<ResData<Data<SimpleStock>>>(activity) {
                                    // A failure is stored in result.error, so the outer _onNext
                                    // shows it instead of filling the list.
                                    @Override
                                    public void _onError(ErrData body) {
                                        result.error = body;
                                    }

                                    // The reply's list is taken only when its error code is 0.
                                    @Override
                                    public void _onNext(ResData<Data<SimpleStock>> t, int type) {
                                        if (t.error.code == 0) {
                                            result.data.list = t.data.list;
                                        } else {
                                            result.error = t.error;
                                        }
                                    }
                                });

                        return result;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DataBase>>(activity) {
                    @Override
                    public void _onNext(ResData<DataBase> t, int type) {
                        dialog.hideProgress();//关闭加载中
                        // Unlike the other pickers, a non-zero code here is toasted, which covers
                        // errors stored in result by the inner request as well as server replies.
                        if (t.error.code == 0) {
                            adapter.replaceItems(t.data.list);
                        } else {
                            ToastUtil.getInstance().showToast(activity, t.error);
                        }
                    }

                    @Override
                    public void _onError(ErrData body) {
                        dialog.hideProgress();//关闭加载中
                        ToastUtil.getInstance().showToast(activity, body);
                    }
                }));
    }
}

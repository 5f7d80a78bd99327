/*
 * Shows the stored sale items in a full-width dialog anchored to the bottom of the window. Each
 * row lets the user raise or lower the item's quantity for the spec in specId, writes the change
 * through GreenManager and then calls cartListener.onRefresh. Callers configure the dialog with
 * setPayment, setSpecId and setCartListener. loadCartItems fills the list from
 * GreenManager.getSaleItems through an Rx pipeline and hides the loading overlay, and
 * refreshTotals paints the count, price and tax line from a SaleStat. The confirm button hands
 * drTable and isPayment to the listener, while the clear controls delete every stored sale item
 * and close the dialog.
 */
package app.cart.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.ScanSound;
import app.sound.MediaHelper;
import app.data.manager.AppSettings;
import pos.callback.TableCallback;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ShoppingCartDialog extends KeyboardDialog {


    /**
     * Serves as the Glide request owner, the source of localized strings and the RxSubscriber
     * context.
     */
    public AppCompatActivity activity;

    /**
     * May be null; every call site in this class checks it before calling.
     */
    public TableCallback cartListener;
    public ItemListAdapter<SaleItem> cartAdapter;


    public TextView totalTitle;
    public TextView totalNumber;
    public TextView totalPrice;
    public TextView totalDesc;
    public RecyclerView itemList;
    public TextView clearCartText;
    public ImageView clearCartIcon;

    public ImageView productImage;
    public ImageView clearCartIconAlt;

    /**
     * Passed unchanged to onTableUpdated on confirm; nothing in this class assigns it, so callers
     * set the field directly.
     */
    public DRTable drTable;
    public Button confirmButton;
    /**
     * Read twice: once in initView to pick the button label, and again when the confirm button is
     * tapped.
     */
    public boolean isPayment;
    public RelativeLayout loadingLayout;
    /**
     * Selects which spec quantity the plus and minus buttons change on each cart row.
     */
    public int specId;

    public ShoppingCartDialog(@NonNull AppCompatActivity context) {
        super(context, R.style.BottomDialogStyle);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full width with bottom gravity makes the dialog sit as a sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        // The same isDialogCancelable value governs both outside touches and the back key.
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        // Runs after setContentView because the findViewById lookups need the inflated layout.
        initView();
    }


    /**
     * Deletes all stored sale items and closes without calling cartListener.
     */
    private void clearCart() {
        GreenManager.clearSaleItems();
        dismissDialog();
    }

    public void setPayment(boolean payment) {
        isPayment = payment;
    }

    /**
     * The placeholder shows both while loading and when the load fails.
     */
    public void loadImage(String url) {
        Glide.with(activity).load(url).dontAnimate()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(productImage);
    }

    @Override
    public void initView() {
        super.initView();
        totalTitle = findViewById(R.id.tv);
        totalNumber = findViewById(R.id.tv_totalNumber);
        totalPrice = findViewById(R.id.tv_totalPrice);
        totalDesc = findViewById(R.id.tv_totalDesc);
        clearCartText = findViewById(R.id.tv_clear);
        clearCartIcon = findViewById(R.id.iv_clear);
        productImage = findViewById(R.id.image);
        // Looks up the same id as clearCartIcon, so both fields refer to one view; only
        // clearCartIcon gets a listener below.
        clearCartIconAlt = findViewById(R.id.iv_clear);
        inputView = findViewById(R.id.et);
        itemList = findViewById(R.id.rv);
        loadingLayout = findViewById(R.id.rl_loading);
        confirmButton = findViewById(R.id.btn_confirm);
        // the confirm label depends on whether the cart is paid directly or placed as an order
        confirmButton.setText(dialogContext.getString(isPayment ? R.string.pay2 : R.string.place_order));
        // isPayment is read again at tap time, so a setPayment call after onCreate changes what
        // the listener receives but not the label, which is fixed when initView runs.
        confirmButton.setOnClickListener(v -> {
            if (cartListener != null) cartListener.onTableUpdated(drTable, isPayment);
        });
        clearCartText.setOnClickListener(v -> {
            clearCart();
        });
        clearCartIcon.setOnClickListener(v -> {
            clearCart();
        });
    }

    public void setSpecId(int id) {
        specId = id;
    }

    /**
     * Must run after initView, since it uses totalTitle, itemList and loadingLayout; each call
     * builds a new adapter, so the list is empty until the load below delivers.
     */
    public void loadCartItems(double totalPrice) {
        totalTitle.setText(R.string.selected_product);
        cartAdapter = new ItemListAdapter<SaleItem>(R.layout.ml_item_shopping_cart) {
            public TitleHelper titleHelper;
            public int pricePrecision;

            private void loadThumbnail(String thumbnailUrl, ImageView imageView) {
                // Holders are recycled, so the placeholder is set first; otherwise a row with no
                // thumbnail URL would keep the previous row's image.
                imageView.setImageResource(R.mipmap.placeholder);
                if (!StringUtils.isEmpty(thumbnailUrl))
                    Glide.with(activity)
                            .load(thumbnailUrl)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
            }
            @Override
            public void bindItemView(ItemViewHolder holder, SaleItem item, int position) {
                // Created on the first bound row and reused for later rows, along with the
                // precision read from AppSettings.
                if(titleHelper==null){
                    titleHelper = new TitleHelper(activity);
                    pricePrecision = AppSettings.getInstance().getSaleDisplayTitle();
                }
                holder.setText(R.id.tv, titleHelper.getSaleItemTitle(item, pricePrecision))
                        .setText(R.id.tv_soPrice, NumericFormat.formatDigitToStr(item.soPrice, item.currencyDecimals) + item.currencyName);
                TextView tv1 = holder.getView(R.id.tv_number);
                TextView tv2 = holder.getView(R.id.tv_tags);

                ImageView iv1 = holder.getView(R.id.iv_plus);
                ImageView iv2 = holder.getView(R.id.iv_minus);
                tv1.setText(NumericFormat.formatDouble(item.number));
                tv2.setText(item.attributeNames);
                iv1.setOnClickListener(v -> {
                    double oldValue = item.number;
                    double incValue =1;
                    // Example: a spec quantity of 2 for specId becomes 3. resetQty and resetTotal
                    // run before saving so that the stored item and the number shown below reflect
                    // the change.
                    incValue+=item.getSpecQty(specId);
                    item.setSpecQty(specId,incValue);
                    item.resetQty();
                    item.resetTotal();
                    GreenManager.updateSaleItem(item);
                    tv1.setText(NumericFormat.formatDouble(item.number));
                    new MediaHelper().playSound(ScanSound.SUCCESS);
                    if (cartListener != null) cartListener.onRefresh();
                });
                iv2.setOnClickListener(v -> {
                    double oldValue = item.number;
                    double decValue =-1;
                    // Example: a spec quantity of 1 becomes 0, and if the recomputed number is
                    // then 0 or less, the row is deleted instead of saved.
                    decValue+=item.getSpecQty(specId);
                    item.setSpecQty(specId,decValue);
                    item.resetQty();
                    item.resetTotal();
                    // quantity dropped to zero: remove the item from the cart
                    if(item.number<=0){
                        // Removes the item by id from storage and from the adapter at the position
                        // captured when the row was bound; notifyDataSetChanged rebinds every row,
                        // so the remaining listeners capture fresh positions.
                        GreenManager.deleteSaleItem(item.id);
                        cartAdapter.getData().remove(position);
                        cartAdapter.notifyDataSetChanged();

                    }else{
                        // Only the surviving item is saved, shown with its new count and given the
                        // success sound; a removal plays no sound.
                        GreenManager.updateSaleItem(item);
                        tv1.setText(NumericFormat.formatDouble(item.number));
                        new MediaHelper().playSound(ScanSound.SUCCESS);
                    }
                    // onRefresh runs after either outcome, including removal.
                    if (cartListener != null) cartListener.onRefresh();
                });
                ImageView imageView = holder.getView(R.id.iv);
                loadThumbnail(item.thumbnailUrl, imageView);

            }
        };
        itemList.setAdapter(cartAdapter);
        // load
        rxManager.add(Observable.just("load")
                .map((Func1<String, List<SaleItem>>) s -> {
                    return GreenManager.getSaleItems();
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<SaleItem>>(activity) {

                    @Override
                    public void _onError(ErrData ex) {
                        // On failure only the overlay is hidden, so the newly created adapter
                        // stays empty.
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void _onNext(List<SaleItem> orderItems, int requestId) {
                        // Swaps the loaded list into the adapter before revealing it.
                        cartAdapter.replaceItems(orderItems);
                        loadingLayout.setVisibility(View.GONE);
                    }
                })

        );
    }


    public void refreshTotals(SaleStat stat) {
        // A null stat is replaced by a fresh SaleStat, so all totals show its default values.
        if (stat == null) stat = new SaleStat();
        // Totals use the app-wide currency settings, not each item's currencyDecimals.
        int digits = AppSettings.getInstance().getCurrencyDecimals();
        String currencyCode = AppSettings.getInstance().getCurrencyName();
        totalNumber.setText(NumericFormat.formatDouble(stat.sumNumber));
        totalPrice.setText(NumericFormat.formatDigitToStr(stat.total,digits)+" "+currencyCode);
        String totalTaxString = "+" + NumericFormat.formatDigitToStr(stat.totalTaxPrice, digits)+ activity.getString(R.string.vat);//税费
        totalDesc.setText(totalTaxString);
        // Example: with total 10 and totalPriceAfterTax 12 the tax line is visible; when the two
        // are equal it is hidden.
        totalDesc.setVisibility(stat.totalPriceAfterTax > stat.total ? View.VISIBLE : View.GONE);
    }

    public void setCartListener(TableCallback callback) {
        cartListener = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_dialog_shoping_cart;
    }
}

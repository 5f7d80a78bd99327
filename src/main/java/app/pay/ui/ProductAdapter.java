/*
 * Fills list rows with a product's number, title and price in the base currency, plus an image
 * loaded through Glide. Row views are reused through a holder stored in the view tag. Tapping any
 * row dismisses the dialog passed to setDialog, if one is set, and does nothing else.
 */
package app.pay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import app.data.manager.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    public Context context;
    public List<Product> products;
    public String currencySymbol;
    public int decimals = 2;
    public AlertDialog dialog;

    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        CurrencyInfo baseCurrency = AppSettings.getInstance().getBaseCurrency();
        // The base currency is read once here, so its decimals and name stay fixed for the life of
        // the adapter.
        decimals = baseCurrency.decimals;
        currencySymbol = baseCurrency.name;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new view is inflated only when none is given for reuse; its holder is kept in the tag
        // so later binds skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_product, null);
            holder.root = (RelativeLayout) view.findViewById(R.id.root);
            holder.image = (ImageView) view.findViewById(R.id.iv);
            holder.productNumber = (TextView) view.findViewById(R.id.tv_productNumber);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.unitPrice = (TextView) view.findViewById(R.id.tv_unitPrice);
            holder.stock = (TextView) view.findViewById(R.id.tv_stock);
            holder.category = (TextView) view.findViewById(R.id.tv_category);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Product p = products.get(i);

        holder.productNumber.setText(p.productNumber);
        holder.title.setText(p.title1);
        // The price is formatted to the base currency's decimals, with the currency name appended
        // directly after the number.
        holder.unitPrice.setText(NumericFormat.formatDigitToStr(p.price1, decimals) + currencySymbol);

        // Stock and category are hidden on every bind, including reused views.
        holder.stock.setVisibility(View.GONE);
        holder.category.setVisibility(View.GONE);

        // image
        String originalImage = p.thumbnailUrl;
        // Both URLs fall back to thumbnailUrl; when the product has images, the first one's
        // thumbnail and full URL are used instead.
        String thumbnailImage = p.thumbnailUrl;

        if (!ListUtils.isEmpty(p.images)){
            ImageInfo ii = p.images.get(0);
            thumbnailImage = ii.thumbnail;
            originalImage = ii.url;
        }

        // Only the thumbnail URL decides whether a load starts. Glide shows the thumbnail request
        // while the full image loads, and the placeholder on error.
        if (!StringUtils.isEmpty(thumbnailImage)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(thumbnailImage);
            Glide.with(context).load(originalImage)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        }else {
            // Clearing cancels any pending load on a reused view, so another product's image
            // cannot arrive after the placeholder is set.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.mipmap.placeholder);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        return view;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public class ViewHolder {
        public RelativeLayout root;
        public ImageView image;
        public TextView productNumber, title, unitPrice, stock, category;
    }
}

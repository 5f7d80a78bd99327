/*
 * Shows a product's SKU choices in a full-width dialog docked to the bottom of the screen. The
 * product is handed to the constructor and read back from the fragment arguments in onCreate.
 * onCreateView then puts the product number in the header and fills the color list. An RxManager
 * is created with the view and cleared when the dialog is dismissed.
 */
package erp.stock.ui;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.rx.RxManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.bean.SkuColor;
import com.priratix.pda.bean.SkuSize;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SkuBottomDialog extends DialogFragment {
    /**
     * Set by the constructor, then replaced in onCreate by the copy read back from the arguments.
     */
    public Product product;

    public FragmentActivity activity;
    public RxManager rxManager;
    public View rootView;
    public TextView productNumberView;
    public RecyclerView colorList;
    public RecyclerView sizeList;
    /**
     * The product is kept in the arguments too, so a dialog the system recreates through the
     * no-argument constructor gets it back in onCreate. It must not be null, because onCreateView
     * reads productNumber.
     */
    public SkuBottomDialog(Product product) {
        this.product = product;
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        setArguments(args);
    }

    /**
     * Used by the fragment framework when it recreates the dialog; the product then comes only
     * from the arguments, and requireArguments in onCreate throws if none were ever set.
     */
    public SkuBottomDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation this is the only source of the product, since the field starts out
        // null.
        product = (Product) requireArguments().getSerializable("product");
        // setStyle has to run before the dialog is built, which happens after onCreate, so it sits
        // here and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rxManager = new RxManager();
        // These window settings run each time the view is created: they dock the dialog to the
        // bottom, let a tap outside close it, and stretch it to full width with a content-sized
        // height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so the window layout set above decides the dialog size rather
        // than the layout root's own params.
        rootView = inflater.inflate(R.layout.bottom_sku, null);
        productNumberView = rootView.findViewById(R.id.tv_productNumber);
        productNumberView.setText(product.productNumber);
        colorList = rootView.findViewById(R.id.rv_color);
        sizeList = rootView.findViewById(R.id.rv_size);

        populateSkus();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the subscriptions held by the RxManager created in onCreateView before the
        // dialog closes.
        rxManager.clear();

        super.onDismiss(dialog);
    }

    // Fills the color list with fixed sample SKUs
    private void populateSkus() {
        List<SkuSize> sizes = new ArrayList<>();
        sizes.add(new SkuSize("M"));
        sizes.add(new SkuSize("L"));
        sizes.add(new SkuSize("XL"));
        sizes.add(new SkuSize("XXL"));

        List<SkuColor> colors = new ArrayList<>();
        // Every color entry holds a reference to the same sizes list, so a change to that list
        // shows up under all ten colors.
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));

        ItemListAdapter<SkuColor> colorAdapter = new ItemListAdapter<SkuColor>(R.layout.item_sku_image, colors) {
            @Override
            public void bindItemView(ItemViewHolder holder, SkuColor data, int position) {
                // The row label is the color name joined to the row index, so position 2 shows the
                // name followed by "-2".
                holder.setText(R.id.tv, data.name + "-" + position);
            }
        };

        colorList.setAdapter(colorAdapter);
    }
}

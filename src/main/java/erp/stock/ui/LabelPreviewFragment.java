/*
 * Shows the name of a label menu item and a preview of that label, which LabelHelper draws from a
 * product, the label print config in AppSettings and the item's type. renderLabel stores the
 * product, using a fixed sample when given null, and draws only once the image view exists.
 * onCreateView then draws whatever product was stored, or the sample if none was.
 */
package erp.stock.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.manager.AppSettings;
import app.param.MenuItem2;
import app.print.PrintConfig;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.print.label.LabelHelper;

public class LabelPreviewFragment extends Fragment {
    public ImageView imageView;
    public TextView textView;
    public MenuItem2 useLabel;
    public String title = "";
    public Product product;

    public static LabelPreviewFragment newInstance(MenuItem2 useLabel) {
        LabelPreviewFragment fragment = new LabelPreviewFragment();
        fragment.title = useLabel.name;
        fragment.useLabel = useLabel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_label, container, false);
        imageView = view.findViewById(R.id.iv);
        textView = view.findViewById(R.id.tv);
        textView.setText(title);
        renderLabel(this.product, AppSettings.getInstance().getLabelPrintConfig());
        return view;
    }

    public Product createSampleProduct() {
        Product product = new Product();
        product.productNumber = "A012";
        product.price1 = 4999;
        product.title1 = "YX title YX title YX title";
        product.barcode1 = "6937942624992";
        return product;
    }

    public void renderLabel(Product product, PrintConfig labelPrintConfig) {
        this.product = product == null ? createSampleProduct() : product;
        if (imageView != null) {
            try {
                LabelHelper labelHelper = new LabelHelper(getActivity());
                Bitmap bitmap = labelHelper.createLabel(this.product, labelPrintConfig, useLabel.type);
                // Marking the bitmap as 160 dpi makes the ImageView scale it to the screen density
                // instead of drawing its pixels one to one.
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                // A message that starts with "Bad character in input" gets a hint that the product
                // number or barcode holds unsupported characters. Any other failure shows its raw
                // message.
                if (e.getMessage() != null && e.getMessage().startsWith("Bad character in input")) {
                    ToastUtil.getInstance().showToast(getActivity(), "货号或条码含有不支持的特殊字符。\n" + e.getMessage());
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), "bitmap error:\n" + e.getMessage());
                }
            }
        }
    }

    /**
     * Scales both axes by scaledH divided by the height, which keeps the aspect ratio. Example: a
     * 300 by 200 bitmap with scaledH 100 gives a factor of 0.5 and a 150 by 100 result.
     */
    public Bitmap scaleBitm(Bitmap bitm, int scaledH) {
        Matrix matrix = new Matrix();
        int w = bitm.getWidth();
        int h = bitm.getHeight();
        float scale = (float) scaledH / (float) h;
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitm, 0, 0, w,
                h, matrix, true);
        return resizedBitmap;
    }
}

/*
 * Forwards a tap on one list row to ProductListFragment3.onThumbnailClick, passing the image URL,
 * product, position and check box captured when the listener was built, plus the clicked view.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.CheckBox;

import com.priratix.db.litepal.Product;

public final class ItemCheckClickListener implements View.OnClickListener {

    private final ProductListFragment3 handler;
    private final String imageUrl;
    private final Product item;
    private final int position;
    private final CheckBox checkBox;

    public ItemCheckClickListener(ProductListFragment3 handler, String imageUrl, Product item, int position, CheckBox checkBox) {
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.item = item;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        this.handler.onThumbnailClick(this.imageUrl, this.item, this.position, this.checkBox, view);
    }
}

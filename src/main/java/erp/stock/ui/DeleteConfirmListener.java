/*
 * Asks the server to delete one product when the user confirms the delete dialog. It keeps the
 * fragment, the product and its list position so the response handler can update both the list and
 * the local database.
 */
package erp.stock.ui;

import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;

import app.store.api.StoreApi;
import app.ui.dialog.ConfirmDialog;

public class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    public final Product product;
    public final int position;
    public final ProductListFragment3 fragment;

    public DeleteConfirmListener(ProductListFragment3 fragment, Product item, int pos) {
        this.fragment = fragment;
        this.product = item;
        this.position = pos;
    }

    @Override
    public void onConfirm() {
        fragment.getRxManager().add(new StoreApi().deleteProduct(product.pid)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new DeleteSubscriber(this, fragment.hostActivity, fragment.getString(R.string.submitting))));
    }
}

/*
 * Sends a new product to the server through PosApi while a submitting indicator shows. On a zero
 * error code it stores the returned record locally, hands it to the view flagged true and closes
 * the dialog. Any other code or a transport failure is shown as a toast.
 */
package app.pos.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.dialog.AddProductDialog;

import app.product.api.PosApi;
import app.product.view.MyStoreProductView;

public class AddProductPresenter extends BasePresenter<MyStoreProductView>{


    public void saveProduct(final AppCompatActivity context, Product product, final AddProductDialog dialog) {

        PosApi posApi = PosApi.getInstance();
        getRxManager().add(posApi.saveProduct(product)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Product>>(context, context.getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ResData<Product> data, int what) {
                        ErrData errData = data.error;
                        // Zero is the only success code. Any other code sends the response's error
                        // down the same toast path as a transport failure, and the dialog stays
                        // open.
                        if (errData.code == 0) {
                            Product product = data.data;
                            product.save();
                            getView().showProductFlag(product, true);
                            dialog.dismiss();
                        } else {
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }
}

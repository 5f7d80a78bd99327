/*
 * Declares, without implementing them, the operations a sale screen presenter must provide. These
 * cover loading the item list in a given request mode, optionally filtered by keyword, searching
 * products, and adding products from entered text or a barcode. They also cover changing a sale
 * item's quantity, price level or discount. Every operation receives the calling activity, and
 * subclasses decide how each one reaches data and the view.
 */
package app.sale.base;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.baselist.RequestMode;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;

import java.util.List;

public abstract class SalePresenter<V extends BaseView> extends 
BasePresenter<V> {

	public abstract void loadList(AppCompatActivity activity, 
			RequestMode mode);

	public abstract void loadListByKeyword(AppCompatActivity activity, 
			RequestMode mode, String keyword);

	public abstract void searchProduct(AppCompatActivity activity, 
			String keyword);

	public abstract void addProductsFromText(AppCompatActivity activity, 
			EditText actTitle, List<Product> initProducts, String barcode);

	public abstract void setItemQuantity(AppCompatActivity activity, 
			SaleItem saleItem, int quantity);

	public abstract void setItemPriceLevel(AppCompatActivity activity, 
			SaleItem saleItem, int priceLevel, int selectedPosition);

	public abstract void setItemDiscount(AppCompatActivity activity, 
			SaleItem saleItem, int newDiscount);
	
}

/*
 * Edit screen for one product. It fills a form from a product passed in the launching intent, then
 * again from the ProductInfo that the presenter loads, and on save copies every input back into
 * that ProductInfo. The presenter then uploads the images, or submits directly when there are
 * none. Results from other screens each come back through onActivityResult under their own request
 * code: category, supplier, warehouse, gallery and camera images, video and scanned barcode. Stock
 * rows live in a local list adapter, and their total is mirrored in the stock text and the
 * unsaved-changes flag. Edits to the first barcode trigger a delayed remote lookup that lists
 * products already using that barcode.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.adapter.ImagesAdapter;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.activity.stock.StocksActivity;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.widget.VoiceEditText;

import app.store.api.StoreApi;
import app.context.ProductCache;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.orderupload.PrivilegeHelper;
import app.enums.ScanSound;
import app.pay.ui.ProductAdapter;
import app.dialog.StockEditDialog;
import app.dialogs.HomeMenu;
import app.pos.presenter.ProductEditPresenter;
import app.product.view.ProductDetailView;
import app.erp.dialog.ErpDeleteConfirm;
import app.sound.ImageSelector;
import app.sound.MediaHelper;
import app.image.picker.ImagePopupWindow;
import app.speech.SpeechInputHelper;
import com.lzy.imagepicker.ImagePicker;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductActivity extends BaseScanActivity<ProductEditPresenter> implements ProductDetailView {
	@BindView(R.id.et_productNumber)
	public EditText et_productNumber;

	@BindView(R.id.et_barcode1)
	public VoiceEditText et_barcode1;

	@BindView(R.id.et_barcode2)
	public VoiceEditText et_barcode2;

	@BindView(R.id.tv_category)
	public TextView tvCategory;

	@BindView(R.id.tv_supplier)
	public TextView tvSupplier;

	@BindView(R.id.et_title1)
	public VoiceEditText et_title1;

	@BindView(R.id.et_title2)
	public VoiceEditText et_title2;

	@BindView(R.id.et_title3)
	public VoiceEditText et_title3;

	@BindView(R.id.tv_stock)
	public TextView tvStock;

	@BindView(R.id.et_unitPrice)
	public EditText et_unitPrice;

	@BindView(R.id.et_costPrice)
	public EditText et_costPrice;

	@BindView(R.id.tv_costPrice)
	public TextView tv_costPrice;

	@BindView(R.id.et_bagPrice)
	public EditText et_bagPrice;

	@BindView(R.id.et_bigBagPrice)
	public EditText et_bigBagPrice;

	@BindView(R.id.et_boxPrice)
	public EditText et_boxPrice;

	@BindView(R.id.et_price5)
	public EditText et_price5;

	@BindView(R.id.et_price6)
	public EditText et_price6;

	@BindView(R.id.et_packingBox)
	public EditText et_packingBox;

	@BindView(R.id.et_packingBigBag)
	public EditText et_packingBigBag;

	@BindView(R.id.et_packingBag)
	public EditText et_packingBag;

	@BindView(R.id.et_packingDb)
	public EditText et_packingDb;

	@BindView(R.id.et_promoPrice)
	public EditText et_promoPrice;

	@BindView(R.id.et_unitWeight)
	public EditText et_unitWeight;

	@BindView(R.id.et_unitVolume)
	public EditText et_unitVolume;

	@BindView(R.id.et_desc1)
	public VoiceEditText et_desc1;

	@BindView(R.id.et_desc2)
	public VoiceEditText et_desc2;

	@BindView(R.id.et_desc3)
	public VoiceEditText et_desc3;

	@BindView(R.id.iv_collapse)
	public ImageView iv_collapse;

	@BindView(R.id.et_memo)
	public VoiceEditText et_memo;

	@BindView(R.id.cb_inWebshop)
	public SwitchCompat cb_inWebshop;

	@BindView(R.id.cb_isNew)
	public SwitchCompat cb_isNew;

	@BindView(R.id.cb_isRecommend)
	public SwitchCompat cb_isRecommend;

	@BindView(R.id.cb_isSpecialPrice)
	public SwitchCompat cb_isSpecialPrice;

	@BindView(R.id.cb_outofStock)
	public SwitchCompat cb_outofStock;

	@BindView(R.id.cb_needWeighted)
	public SwitchCompat cb_needWeighted;

	@BindView(R.id.et_taxRate)
	public EditText etTaxRate;

	@BindView(R.id.et_stockAlarm)
	public EditText etStockAlarm;

	@BindView(R.id.sc_saleable)
	public SwitchCompat sc_saleable;

	@BindView(R.id.sc_priceChangeable)
	public SwitchCompat sc_priceChangeable;

	@BindView(R.id.btn_all)
	public TextView btnAll;

	@BindView(R.id.btn)
	public Button btn;

	@BindView(R.id.iv_print)
	public ImageView iv_print;

	@BindView(R.id.fl_startDateTime)
	public FrameLayout flStartDateTime;

	@BindView(R.id.fl_endDateTime)
	public FrameLayout flEndDateTime;

	@BindView(R.id.fl_expireDate)
	public FrameLayout flExpireDate;

	@BindView(R.id.tv_startDateTime)
	public TextView tvStartDateTime;

	@BindView(R.id.tv_endDateTime)
	public TextView tvEndDateTime;

	@BindView(R.id.tv_expireDate)
	public TextView tvExpireDate;

	@BindView(R.id.rl_video)
	public RelativeLayout rl_video;

	@BindView(R.id.rv_images)
	public RecyclerView rvImages;

	@BindView(R.id.rv)
	public RecyclerView rv;

	@BindView(R.id.ll_container)
	public LinearLayout ll_container;

	/**
	 * Created in initView; the add-image flow builds its own RxPermissions instance instead.
	 */
	public RxPermissions permissionRequester;
	public SpeechInputHelper speechHelper;
	/**
	 * Working model shared by display and save; showProductDetail replaces it on each call, and
	 * saveProduct creates one if it is still null.
	 */
	public ProductInfo productInfo;
	/**
	 * Most recently opened stock dialog; the 1004 result writes a warehouse into it, so a dialog
	 * must already have been shown.
	 */
	public StockEditDialog stockDialog;
	public ImagePopupWindow photoPopup;
	/**
	 * Videos shown for this product; saveProduct turns their ids into productInfo.videoIds, and
	 * the video close button empties it.
	 */
	public List<ImageInfo> videoList;

	/**
	 * Target file for the pending camera capture; the requestCamera result only adds an image if
	 * this file exists.
	 */
	public File cameraFile;
	public RelativeLayout baseInfoLayout;

	/**
	 * Request codes for startActivityForResult; onActivityResult also handles the literal codes
	 * 1004, 1006, 1010 and 7001.
	 */
	public final int requestCategory = 1;
	public final int requestGallery = 3;
	public final int requestCamera = 2;
	public final int requestStock = 4;
	public final int requestProduct = 5;
	public final int requestVideo = 6;
	/**
	 * Used only for the all-files-access settings screen opened on Android 11 and later.
	 */
	public int storageRequestCode = 1000;
	/**
	 * Persisted under "ShowProductItem" in app prefs and flipped by btnAll.
	 */
	public boolean showAllFields = false;
	/**
	 * Comes from the "stockEditability" privilege; it gates the stock areas and the print and add
	 * menu items.
	 */
	public boolean stockEditable;
	/**
	 * When true, showProductState opens label printing before finishing rather than finishing
	 * straight away.
	 */
	public boolean printAfterSave;
	public boolean pendingSave;

	public boolean barcodeScanning;
	/**
	 * Created lazily together with barcodeLookupTask in scheduleBarcodeLookup; onDestroy removes
	 * any pending task.
	 */
	public Handler handler;
	public Runnable barcodeLookupTask;
	@Override
	public int getTitleId() {
		return R.string.add_product;
	}

	@Override
	public int getLayoutId() {
		return R.layout.erp_act_product;
	}

	/**
	 * At most one duplicate-barcode dialog is kept; a new lookup replaces it rather than stacking
	 * dialogs.
	 */
	public AlertDialog duplicateDialog;

	/**
	 * Dismisses any dialog still showing before building a new one over the matched products;
	 * tapping a row just closes it, and the adapter receives the dialog after it is shown.
	 */
	public void showDuplicateDialog(List<Product> products) {
		if (duplicateDialog != null && duplicateDialog.isShowing()) {
			duplicateDialog.dismiss();
		}

		ProductAdapter adapter = new ProductAdapter(mActivity, products);
		duplicateDialog = new AlertDialog.Builder(mActivity)
				.setAdapter(adapter, (dialog, which) -> {
					dialog.dismiss();
				})
				.create();
		duplicateDialog.show();
		adapter.setDialog(duplicateDialog);
	}

	/**
	 * Read from the intent extra "id", 0 when absent; a value above 0 marks an existing product
	 * for the menu, loadProduct and StocksActivity.
	 */
	public long productId;
	/**
	 * Taken from the intent and put back unchanged in the result intent of showProductState.
	 */
	public int position;
	/**
	 * 0 means no category was chosen here; saveProduct copies it only when it is above 0, so pi
	 * keeps its own category otherwise.
	 */
	public long categoryId;
	public String categoryName;
	public ImagesAdapter imagesAdapter;
	/**
	 * Slot of the image add tile that was tapped; picked or captured images are inserted starting
	 * at this index.
	 */
	public int imagePosition;

	/**
	 * First button picks from the gallery. Second button takes a photo; on Android 11 and later
	 * this needs all-files access, and without it the settings screen opens under
	 * storageRequestCode and no photo is taken on that tap.
	 */
	private void showPhotoPopup(final int position) {
		photoPopup = new ImagePopupWindow(mActivity, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickImage();
				photoPopup.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
					if (Environment.isExternalStorageManager()) {
						captureToFile();
					} else {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
						Uri uri = Uri.parse("package:" + mActivity.getPackageName());
						intent.setData(uri);
						startActivityForResult(intent, storageRequestCode);
					}
				} else {
					captureToFile();
				}
				photoPopup.dismiss();
			}

			// Writes to a "small" folder on external storage under a name of zh_ plus a 14-digit
			// yyyyMMddHHmmss stamp, so two captures in the same second share one file.
			private void captureToFile() {
				File folder = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/small");
				if (!folder.exists()) {
					folder.mkdirs();
				}
				cameraFile = new File(folder, "zh_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
				openCamera(mActivity, cameraFile);
			}
		});
		// The layout is inflated only to give showAtLocation an anchor; the popup sits at the
		// bottom of the screen.
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.act_product, null);
		photoPopup.showAtLocation(v,
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The header and its icon both flip the icon's selected state, and that state alone decides
	 * whether the body shows, so either tap keeps them in step. The body's starting visibility
	 * comes from the layout.
	 */
	private void bindToggle(@IdRes int headerId, @IdRes int bodyId) {
		LinearLayout body = findViewById(bodyId);
		RelativeLayout header = findViewById(headerId);
		ImageView toggle = header.findViewById(R.id.iv);

		header.setOnClickListener(v -> {
			toggle.setSelected(!toggle.isSelected());
			body.setVisibility(toggle.isSelected() ? View.VISIBLE : View.GONE);
		});
		toggle.setOnClickListener(v -> {
			toggle.setSelected(!toggle.isSelected());
			body.setVisibility(toggle.isSelected() ? View.VISIBLE : View.GONE);
		});
	}

	@Override
	public void initView() {
		super.initView();

		// The toolbar back arrow goes through the same unsaved-stock check as the hardware back
		// key.
		toolbar.setNavigationOnClickListener(v -> onBackRequested());

		permissionRequester = new RxPermissions(mActivity);
		Intent intent = getIntent();
		Product product = null;
		if (intent != null) {
			position = intent.getIntExtra("position", 0);
			productId = intent.getLongExtra("id", 0);
			product = (Product) intent.getSerializableExtra("product");
		}

		// 初始化日期选择器
		initDatePicker();

		// With no ProductInfo yet, the form is filled from the intent product, or from defaults
		// when there is none.
		showProductDetail(product, null);
		// 显示币种标签
		showCurrencyLabels();

		// Offline, only the intent product stays on screen; nothing is reloaded.
		if (NetUtil.isNetworkAvailable(mActivity)) {
			mPresenter.loadProduct(mActivity, productId, false);
		}

		showAllFields = SharePrefManager.getInstance().getAppPrefs().getBoolean("ShowProductItem", false);
		stockEditable = new PrivilegeHelper().hasPermission("stockEditability");
		refreshFieldVisibility();
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1);
		rv.addItemDecoration(itemDecoration);
		// Rows are listed newest first because addStock inserts at index 0.
		rv.setAdapter(stockAdapter = new ItemListAdapter<SimpleStock>(R.layout.item_stock_simple2) {
			@Override
			public void bindItemView(ItemViewHolder holder, final SimpleStock item, final int position) {
				String colorSize = StringUtils.isEmpty(item.color) ? "" : item.color;
				if (!StringUtils.isEmpty(item.size)) {
					colorSize += " " + item.size;
				}
				String warehouse = item.warehouse != null ? item.warehouse.name : "";
				if (!StringUtils.isEmpty(item.warehouseZone)) {
					warehouse += " " + item.warehouseZone;
				}

				// Numbers run in reverse so the oldest row is 1; with three rows the labels read
				// 3., 2., 1.
				holder.setText(R.id.idx, (getCount() - position) + ".");
				holder.setText(R.id.tv_warehouse, warehouse)
						.setText(R.id.tv_colorSize, colorSize)
						.setText(R.id.tv_number, NumericFormat.formatDouble(item.number));

				ImageView image = (ImageView) holder.getView(R.id.iv);
				image.setVisibility(View.VISIBLE);
				image.setOnClickListener(v -> {
					// Removes by the position captured at bind time; notifyDataSetChanged rebinds
					// every row, so later taps see fresh positions. The row's quantity is then
					// taken off the shown total.
					stockAdapter.getData().remove(position);
					stockAdapter.notifyDataSetChanged();
					addStockCount(-item.number);
				});
			}
		});
		baseInfoLayout = findViewById(R.id.rl_baseInfo);
		ImageView baseIcon = baseInfoLayout.findViewById(R.id.iv);
		// Marks the base section's icon as selected so its toggle state matches an expanded body;
		// the first tap hides it.
		baseIcon.setSelected(true);
		bindToggle(R.id.rl_baseInfo, R.id.ll_baseInfo);
		bindToggle(R.id.rl_packInfo, R.id.ll_packInfo);
		bindToggle(R.id.rl_proStatus, R.id.ll_proStatus);
		bindToggle(R.id.rl_moreInfo, R.id.ll_moreInfo);
		bindToggle(R.id.rl_stockInfo, R.id.ll_stockInfo);
	}

	/**
	 * One handler for the annotated views, switching on the view id.
	 */
	@OnClick({R.id.rl_category, R.id.rl_supplier, R.id.btn, R.id.iv_gen, R.id.rl_video
			, R.id.btn_add, R.id.btn_look, R.id.iv_print, R.id.iv_add})
	public void clickEvent(View v)
	{
		switch (v.getId()) {
			case R.id.iv_gen:
				// Generates a 12-digit yyMMddHHmmss number and puts the cursor at its end.
				et_productNumber.setText(DateUtil.getCurDateStr("yyMMddHHmmss"));
				et_productNumber.setSelection(et_productNumber.length());
				break;
			case R.id.rl_category:
				UIHelper.jumpActivityForResult(mActivity, CategoriesActivity.class, requestCategory);
				break;
			case R.id.rl_supplier:
				// The supplier search returns under code 1006 with "id" and "name".
				new HomeMenu(mActivity).openSearchFragmentForResultWithAdd(mActivity, "SupplierList", getString(R.string.supplier), 1006, true);
				break;
			case R.id.btn_look:
				openStocks();
				break;
			case R.id.iv_add:
			case R.id.btn_add:
				startNewStock(true);
				break;
			case R.id.btn:
				saveProduct();
				break;
			case R.id.iv_print:
				// Label printing is offered only once the product has a server id.
				if (productInfo.pid > 0) {
					printLabel(productInfo, null);
				}
				break;
			case R.id.rl_video:
				pickVideo();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackRequested();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 7001 && resultCode == RESULT_OK) {
			// 扫描回调
			if (data != null) {
				String barcode = data.getStringExtra("barCode");
				// The scan fills barcode2 only while its inner EditText has focus; otherwise it
				// goes to barcode1.
				if (et_barcode2.getEditText().hasFocus()) {
					et_barcode2.setText(barcode);
				}
				else {
					et_barcode1.setText(barcode);
				}
			}
			return;
		}

		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			try {
				// Any failure here, including null data, ends up as a toast.
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (ListUtils.isEmpty(images)) {
					return;
				}

				if (imagesAdapter != null) {
					// Images are inserted one after another from imagePosition; with imagePosition
					// 2 and three images they go to slots 2, 3 and 4 in picked order.
					for (int i = 0; i < images.size(); i++) {
						ImageItem item = images.get(i);
						ImageInfo info = new ImageInfo();
						info.path = item.path;
						imagesAdapter.insertItemTrimmed(imagePosition + i, info);
					}
					imagesAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				ToastUtil.getInstance().showToast(mActivity, e.getMessage());
			}
			return;
		}

		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case requestCamera:
					if (cameraFile != null && cameraFile.exists()) {
						if (imagesAdapter != null) {
							ImageInfo info = new ImageInfo();
							info.path = cameraFile.getAbsolutePath();
							imagesAdapter.insertItemTrimmed(imagePosition, info);
						}
						imagesAdapter.notifyDataSetChanged();
					}
					break;
				case requestCategory:
					categoryId = data.getLongExtra("id", 0);
					categoryName = data.getStringExtra("name");
					tvCategory.setText(categoryName);
					break;
				// The supplier goes straight into productInfo, while the category waits in fields
				// until saveProduct applies it.
				case 1006:
					long supplierId = data.getLongExtra("id", 0);
					String supplierName = data.getStringExtra("name");
					productInfo.supplierId = supplierId;
					productInfo.supplierName = supplierName;
					tvSupplier.setText(supplierName);
					break;
				case requestGallery:
					handleImagePicked(data.getData());
					break;
				// Turns the returned id and name into a Warehouse for the open stock dialog.
				case 1004:
					if (resultCode != RESULT_OK) {
						return;
					}
					Warehouse warehouse = new Warehouse();
					warehouse.sid = data.getLongExtra("id", 0);
					warehouse.name = data.getStringExtra("name");
					stockDialog.setWarehouse(warehouse);
					break;
				case requestVideo:
					final Uri u = data.getData();
					handleVideoPicked(u);
					break;
				// Reloads the current product through finishEdit.
				case 1010:
					finishEdit();
					break;
			}
		} else if (requestCode == storageRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Warns only when the user came back from settings still without all-files access.
			if (!Environment.isExternalStorageManager()) {
				ToastUtil.getInstance().showToast(mActivity, getString(R.string.unauthorized));
			}
		}
	}

	/**
	 * Builds a new stock row with a summary of the product and the default warehouse from
	 * settings. The warehouse is stored both as id and name and as a SimpleBean, because the row
	 * binding reads item.warehouse.name. productId is 0 for an unsaved product, which makes the
	 * dialog add the row locally.
	 */
	private void startNewStock(boolean requestTempStorage) {
		SimpleProduct product = new SimpleProduct();
		product.image = productInfo.image;
		product.productNumber = productInfo.productNumber;
		product.title1 = productInfo.title1;
		product.title2 = productInfo.title2;
		product.packingBox = productInfo.packingBox;
		product.packingBigBag = productInfo.packingBigBag;
		product.packingBag = productInfo.packingBag;
		SimpleStock stock = new SimpleStock();
		stock.productId = productInfo.pid;
		stock.product = product;
		stock.warehouseId = AppSettings.getInstance().getDefaultWarehouseId();
		stock.warehouseName = SharePrefManager.getInstance().getSalePrefs().getString("DefaultWarehouseName", "");
		SimpleBean warehouse = new SimpleBean();
		warehouse.id = stock.warehouseId;
		warehouse.name = stock.warehouseName;
		stock.warehouse = warehouse;
		showStockDialog(stock, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.erp_menu_product, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		if (handler != null && barcodeLookupTask != null) {
			handler.removeCallbacks(barcodeLookupTask);
		}
		if (speechHelper != null) {
			speechHelper.release();
			speechHelper = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean existProduct = productId > 0;
		menu.findItem(R.id.action_print).setVisible(existProduct && stockEditable);
		menu.findItem(R.id.action_add).setVisible(stockEditable);
		menu.findItem(R.id.action_edit).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_print:
				// The print item opens the stock list for this product.
				openStocks();
				break;
			case R.id.action_add:
				startNewStock(false);
				break;
			case R.id.action_edit:
				saveProduct();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the main fields visible on every call whatever showAllFields holds; only the cost price
	 * views and the stock areas depend on privileges.
	 */
	private void refreshFieldVisibility() {
		findViewById(R.id.tv_image).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_productNumber).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_barcode1).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_productNumber).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title1).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title2).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_price1).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_price2).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_category).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_supplier).setVisibility(View.VISIBLE);
		rvImages.setVisibility(View.VISIBLE);
		et_title1.setVisibility(View.VISIBLE);
		et_title2.setVisibility(View.VISIBLE);
		et_barcode1.setVisibility(View.VISIBLE);
		et_unitPrice.setVisibility(View.VISIBLE);
		// Cost fields are hidden first and shown only with the "costPriceAccessibility" privilege.
		et_costPrice.setVisibility(View.GONE);
		tv_costPrice.setVisibility(View.GONE);
		if (new PrivilegeHelper().hasPermission("costPriceAccessibility")) {
			findViewById(R.id.tv_costPrice).setVisibility(View.VISIBLE);
			et_costPrice.setVisibility(View.VISIBLE);
			tv_costPrice.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.rl_stock).setVisibility(stockEditable ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_stock).setVisibility(stockEditable ? View.VISIBLE : View.GONE);
		rv.setVisibility(View.VISIBLE);
		TextView tvVat = findViewById(R.id.tv_vat);
		tvVat.setText(getString(R.string.vat_rate) + "(%)");
	}

	// 清空界面输入
	private void clearInputs() {
		et_productNumber.getText().clear();
		et_barcode1.getText().clear();
		et_barcode2.getText().clear();
		et_unitPrice.getText().clear();
		et_costPrice.getText().clear();
		et_title1.getText().clear();
	}

	// 保存商品
	private void saveProduct() {
		UIHelper.hideSystemKeyBoard(et_productNumber);
		if (!NetUtil.isNetworkAvailable(mActivity)) {
			showToast(getString(R.string.no_network));
			return;
		}
		if (!new PrivilegeHelper().hasPermission("productEditability")) {
			showToast("没有产品编辑权限");
			return;
		}
		if (productInfo == null) {
			productInfo = new ProductInfo();
		}
		ProductInfo pi = productInfo;
		// Raw text is kept for the required check because readAmount turns blank into 0 and could
		// not tell blank from a typed zero.
		String unitPriceStr = et_unitPrice.getText().toString().trim();

		pi.productNumber = et_productNumber.getText().toString().trim();
		pi.price1 = readAmount(et_unitPrice);
		pi.costPrice = readAmount(et_costPrice);
		pi.price2 = readAmount(et_bagPrice);
		pi.price3 = readAmount(et_bigBagPrice);
		pi.price4 = readAmount(et_boxPrice);
		pi.price5 = readAmount(et_price5);
		pi.price6 = readAmount(et_price6);
		pi.promoPrice = readAmount(et_promoPrice);
		pi.promoStartDate = tvStartDateTime.getText().toString();
		pi.promoEndDate = tvEndDateTime.getText().toString();
		pi.expireDate = tvExpireDate.getText().toString();
		pi.barcode1 = et_barcode1.getText().toString().trim();
		pi.barcode2 = et_barcode2.getText().toString().trim();
		pi.title1 = readText(et_title1.getEditText());
		pi.title2 = readText(et_title2.getEditText());
		pi.title3 = readText(et_title3.getEditText());
		pi.packingBox = readAmount(et_packingBox);
		pi.packingBigBag = readAmount(et_packingBigBag);
		pi.packingBag = readAmount(et_packingBag);
		pi.packingDb = readAmount(et_packingDb);
		pi.unitWeight = readAmount(et_unitWeight);
		pi.unitVolume = readAmount(et_unitVolume);
		pi.memo = readText(et_memo.getEditText());
		pi.description1 = readText(et_desc1.getEditText());
		pi.description2 = readText(et_desc2.getEditText());
		pi.description3 = readText(et_desc3.getEditText());

		boolean canSave = true;
		// Clears earlier flags so a field that has since been filled loses its highlight.
		et_productNumber.setSelected(false);
		et_unitPrice.setSelected(false);

		if (StringUtils.isEmpty(pi.productNumber)) {
			et_productNumber.setSelected(true);
			canSave = false;
		}
		if (StringUtils.isEmpty(unitPriceStr)) {
			et_unitPrice.setSelected(true);
			canSave = false;
		}
		if (!canSave) {
			showToast(getString(R.string.can_not_empty));
			return;
		}
		pi.priceChangeable = sc_priceChangeable.isChecked();
		pi.saleable = sc_saleable.isChecked();
		pi.inWebshop = cb_inWebshop.isChecked();
		pi.isNew = cb_isNew.isChecked();
		pi.isRecommend = cb_isRecommend.isChecked();
		pi.isSpecialPrice = cb_isSpecialPrice.isChecked();
		pi.outofStock = cb_outofStock.isChecked();
		pi.needWeighted = cb_needWeighted.isChecked();
		pi.taxRate = readAmount(etTaxRate);
		pi.stockAlarm = readAmount(etStockAlarm);
		// pi takes the adapter's own list of stock rows.
		pi.simpleStocks = stockAdapter.getData();
		try {
			if (categoryId > 0) {
				pi.categoryId = categoryId;
			}
			List<ImageInfo> imageList = imagesAdapter.getValidItems();
			pi.mainImagePosition = imagesAdapter.getSelectedPosition();
			// videoIds is replaced only when videos exist; otherwise pi keeps its earlier value,
			// such as the empty list set by the video close button.
			if (!ListUtils.isEmpty(videoList)) {
				List<String> videoIds = new ArrayList<>();
				for (ImageInfo info : videoList) {
					videoIds.add(info.id);
				}
				productInfo.videoIds = videoIds;
			}
			// With images, the presenter receives both the images and pi; without any, imageIds is
			// set empty and pi is submitted directly.
			if (imageList.size() > 0) {
				mPresenter.uploadImages(mActivity, imageList, pi);
			}
			else
			{
				pi.imageIds = new ArrayList<>();
				mPresenter.submitProduct(mActivity, pi);
			}
		} catch (Exception ex) {
			showToast(ex.getMessage());
		}
	}

	// 读取文本框的数值
	private double readAmount(EditText editText) {
		String s = editText.getText().toString().trim();
		return parseNumber(s);
	}

	/**
	 * Blank or a lone "." gives 0; "12.5" gives 12.5, and text that is not a number makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private double parseNumber(String s) {
		return StringUtils.isEmpty(s) || s.equalsIgnoreCase(".") ? 0 : Double.parseDouble(s);
	}

	private String readText(TextView textView) {
		String s = textView.getText().toString().trim();
		return s;
	}

	@Override
	public void afterInitView() {
		btnAll.setText(getString(showAllFields ? R.string.show_main_fields : R.string.show_all_fields));
		btnAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the mode, persists it, reapplies visibility and shows the collapse icon
				// only in all-fields mode; iv_collapse simply clicks btnAll.
				showAllFields = !showAllFields;
				btnAll.setText(getString(showAllFields ? R.string.show_main_fields : R.string.show_all_fields));
				// 保存配置
				SharePrefManager.getInstance().getAppPrefs().put("ShowProductItem", showAllFields).commit();
				// 显隐字段
				refreshFieldVisibility();
				iv_collapse.setVisibility(showAllFields ? View.VISIBLE : View.GONE);
			}
		});
		iv_collapse.setVisibility(showAllFields ? View.VISIBLE : View.GONE);
		iv_collapse.setOnClickListener(v -> btnAll.performClick());

		// An editor action on barcode1 looks up at once, without the debounce used for typed
		// changes.
		et_barcode1.getEditText().setOnEditorActionListener(new MyOnEditorActionListener() {
			@Override
			public void handleAction(String query) {
				lookupBarcodeRemote(et_barcode1.getText().toString());
			}
		});
		et_barcode1.getEditText().addTextChangedListener(new MyTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// 第一次文本变化只做标记，之后才延时查询条码
				if (!barcodeScanning) {
					// Nothing in this class resets the flag. After the first change, every later
					// edit schedules a lookup, including text set by code such as
					// showProductDetail or onScanResult.
					barcodeScanning = true;
				}
				else
				{
					scheduleBarcodeLookup();
				}
			}
		});
	}

	/**
	 * 在价格标签后显示对应的币种名称
	 */
	private void showCurrencyLabels() {
		// 显示成本币种标签
		CurrencyInfo costCurrency = AppSettings.getInstance().getCurrencyOption("CostCurrency");
		if (costCurrency != null) {
			setTextViewText(R.id.tv_costPrice, getString(R.string.cost_price) + wrapInParentheses(costCurrency.name));
		}
		// 显示基础币种标签
		CurrencyInfo baseCurrency = AppSettings.getInstance().getCurrencyOption("BaseCurrency");
		if (baseCurrency != null) {
			setTextViewText(R.id.tv_unitPrice, getString(R.string.price1) + wrapInParentheses(baseCurrency.name));
			setTextViewText(R.id.tv_bagPrice, getString(R.string.price2) + wrapInParentheses(baseCurrency.name));
			setTextViewText(R.id.tv_bigBagPrice, getString(R.string.price3) + wrapInParentheses(baseCurrency.name));
			setTextViewText(R.id.tv_boxPrice, getString(R.string.price4) + wrapInParentheses(baseCurrency.name));
			setTextViewText(R.id.tv_promoPrice, getString(R.string.promo_price) + wrapInParentheses(baseCurrency.name));
		}
		// 显示币种价格(二)
		CurrencyInfo secondCurrency = AppSettings.getInstance().getCurrencyOption("SecondCurrency");
		if (secondCurrency != null) {
			setTextViewText(R.id.tv_price5, getString(R.string.price5) + wrapInParentheses(secondCurrency.name));
		}
		// 显示币种价格(三)
		CurrencyInfo thirdCurrency = AppSettings.getInstance().getCurrencyOption("ThirdCurrency");
		if (thirdCurrency != null) {
			setTextViewText(R.id.tv_price6, getString(R.string.price6) + wrapInParentheses(thirdCurrency.name));
		}
	}

	/**
	 * The view id must name a TextView, or the cast fails.
	 */
	public void setTextViewText(int viewId, String msg) {
		((TextView) findViewById(viewId)).setText(msg);
	}

	private String wrapInParentheses(String name) {
		// "EUR" becomes "(EUR)", added straight after the label text.
		return String.format("(%s)", name);
	}

	@Override
	public void onScanResult(String barcode) {
		if (et_barcode1.hasFocus()) {
			et_barcode1.setText(barcode);
		}
		else if (et_barcode2.hasFocus()) {
			et_barcode2.setText(barcode);
		}
		else {
			et_productNumber.setText(barcode);
			et_barcode1.requestFocus();
		}
	}

	// 保存成功之后返回上个页面
	private void finishWithResult(Intent intent) {
		// Hands the intent back to the caller with RESULT_OK and closes the screen.
		setResult(RESULT_OK, intent);
		terminate(null);
	}

	/**
	 * Debounce: each call cancels any pending lookup and posts a new one 1500 ms later, so the
	 * lookup runs once, 1.5 s after the last edit, and reads the text as it is then. The Handler
	 * is bound to the looper of the thread that first calls this.
	 */
	private void scheduleBarcodeLookup() {
		if (handler == null)
		{
			handler = new Handler();
			barcodeLookupTask = () -> lookupBarcodeRemote(et_barcode1.getText().toString());
		}
		if (barcodeLookupTask != null) {
			handler.removeCallbacks(barcodeLookupTask);
		}
		handler.postDelayed(barcodeLookupTask, 1500);
	}

	private void onBackRequested() {
		// hasUnsavedChanges is set only by addStockCount, so only stock rows trigger the
		// confirmation; field edits do not.
		if (hasUnsavedChanges) {
			ErpDeleteConfirm.showDeleteConfirm(mActivity, "", getString(R.string.product_not_saved), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					terminate(null);
				}
			});
		}
		else {
			terminate(null);
		}
	}

	public TimePickerView datePicker;
	public int datePickerType;

	/**
	 * One shared picker covers three fields, showing year, month and day only. Its range runs from
	 * the fixed start set below to two years from today, and it opens at that upper end.
	 */
	private void initDatePicker() {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.add(Calendar.YEAR, 2);

		Calendar startDate = Calendar.getInstance();
		// Calendar months start at 0; the range opens on the first of January.
		startDate.set(2015, Calendar.JANUARY, 1);

		// endDate is the same Calendar object as selectedDate.
		Calendar endDate = selectedDate;

		datePicker = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// datePickerType picks the field: 2 is expiry, 1 is promotion end, anything else
				// promotion start. Dates are shown as yyyy-MM-dd, and saveProduct stores that
				// text.
				if (datePickerType == 2) {
					tvExpireDate.setText(formatDate(date, "yyyy-MM-dd"));
				}
				else if (datePickerType == 1) {
					tvEndDateTime.setText(formatDate(date, "yyyy-MM-dd"));
				}
				else {
					tvStartDateTime.setText(formatDate(date, "yyyy-MM-dd"));
				}
			}
		}).setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.setType(new boolean[]{true, true, true, false, false, false})
				.isDialog(true)
				.addOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				})
				.setItemVisibleCount(5)
				.setLineSpacingMultiplier(2f)
				.setCyclic(true)
				.build();

		// Lays the picker dialog full width at the bottom with a slide animation and a light dim.
		Dialog dialog = datePicker.getDialog();
		if (dialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			params.leftMargin = 0;
			params.rightMargin = 0;
			datePicker.getDialogContainerLayout().setLayoutParams(params);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.picker_view_slide_anim);
				window.setGravity(Gravity.BOTTOM);
				window.setDimAmount(0.3f);
			}
		}

		// Each field sets datePickerType before showing the shared picker, so the selection goes
		// to that field.
		flStartDateTime.setOnClickListener(view -> {
			datePickerType = 0;
			datePicker.show();
		});
		flEndDateTime.setOnClickListener(view -> {
			datePickerType = 1;
			datePicker.show();
		});

		flExpireDate.setOnClickListener(view -> {
			datePickerType = 2;
			datePicker.show();
		});
	}

	private String formatDate(Date date, String formatStr) {
		// Builds a new formatter on each call with the default locale.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}

	private void openStocks() {
		// Opens the stock list for this product id and its product number, with precisePn set to
		// true.
		Bundle bd = new Bundle();
		bd.putLong("id", productId);
		bd.putString("sw", productInfo.productNumber);
		bd.putBoolean("precisePn", true);
		UIHelper.jumpActivityWithBundle(mActivity, StocksActivity.class, bd);
	}

	/**
	 * Result arrives under requestGallery as a content Uri.
	 */
	private void pickImage() {
		Intent it = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(it, requestGallery);
	}

	/**
	 * Uses the images collection URI with a video MIME type; the result arrives under
	 * requestVideo.
	 */
	private void pickVideo() {
		Intent it = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		it.setType("video/*");
		startActivityForResult(it, requestVideo);
	}

	/**
	 * Turns the content Uri into a file path through the DATA column and inserts it at
	 * imagePosition. Any failure, such as a null cursor or a missing column, is only logged, and
	 * nothing is added.
	 */
	private void handleImagePicked(Uri uri) {
		try {
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
			String picturePath;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			if (imagesAdapter != null) {
				ImageInfo info = new ImageInfo();
				info.path = picturePath;
				imagesAdapter.insertItemTrimmed(imagePosition, info);
				imagesAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same path lookup as for images, after which the presenter uploads the file; failures are
	 * only logged.
	 */
	private void handleVideoPicked(Uri uri) {
		try {
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String videoPath = cursor.getString(columnIndex);
			cursor.close();
			mPresenter.uploadVideo(mActivity, new File(videoPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打开标签打印页面，可选地在之后返回结果
	private void printLabel(final Product product, final Intent intent) {
		mRxManager.add(Observable.just("products").map(new Func1<String, List<Product>>() {
			@Override
			public List<Product> call(String s) {
				List<Product> products = new ArrayList<>();
				if (product != null) {
					products.add(product);
				}
				return products;
			}
		}).compose(RxSchedulers.<List<Product>>normalSchedulers())
				.subscribe(new RxSubscriber<List<Product>>(mActivity) {
					@Override
					public void _onError(ErrData err) {
						ProductActivity.this.showToast(err);
					}

					@Override
					public void _onNext(List<Product> products, int requestId) {
						if (!ListUtils.isEmpty(products)) {
							ProductCache.products = products;
							UIHelper.jumpActivityForResult(mActivity, LabelActivity.class, 2001);
							if (intent != null) {
								finishWithResult(intent);
							}
						}
						else {
							ProductActivity.this.showToast(getString(R.string.no_data));
						}
					}
				})
		);
	}

	/**
	 * Skips quietly when offline or when the barcode is empty.
	 */
	private void lookupBarcodeRemote(String barcode) {
		if (!NetUtil.isNetworkAvailable(mActivity)) {
			return;
		}

		if (StringUtils.isEmpty(barcode)) {
			return;
		}

		// Queries products in "accurateBarCode" mode; any match means the barcode is taken, which
		// plays a beep, shows a long toast and opens the list dialog.
		mRxManager.add(new StoreApi().getProducts(barcode, "accurateBarCode")
				.compose(RxSchedulers.<ResData<Data<Product>>>normalSchedulers())
				.subscribe(new RxSubscriber<ResData<Data<Product>>>(mActivity) {
					@Override
					public void _onError(ErrData err) {
						ToastUtil.getInstance().showToast(mActivity, err);
					}

					@Override
					public void _onNext(ResData<Data<Product>> t, int requestId) {
						if (t.error.code == 0 && !ListUtils.isEmpty(t.data.list)) {
							new MediaHelper().playSound(ScanSound.BEEP);
							ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.barcode_already_exists));
							showDuplicateDialog(t.data.list);
						}
					}
				})
		);
	}
	@Override
	public void showProductState(Product p, boolean bnew, boolean askPurchase) {
		showToast(getString(R.string.success));
		clearInputs();
		imagesAdapter.getData().clear();
		imagesAdapter.getData().add(new ImageInfo());
		imagesAdapter.notifyDataSetChanged();
		et_productNumber.requestFocus();
		Intent intent = new Intent();
		if (bnew) {
			intent.putExtra("create", true);
		}
		intent.putExtra("position", position);
		intent.putExtra("product", p);

		if (printAfterSave)
		{
			printLabel(p, intent);
		}
		else if (askPurchase) {
			// The screen finishes only when the user confirms; cancelling leaves it open.
			ConfirmDialog.show(mActivity, "", getString(R.string.remind_purchase), () -> finishWithResult(intent));
		}
		else {
			finishWithResult(intent);
		}
	}

	/**
	 * For a product that already has a server id, the presenter saves the stock returned by the
	 * dialog. Otherwise initialStock, the object given to setStock, is added to the local list and
	 * the dialog closes. onClose opens the single-select image grid under request 1004.
	 */
	private void showStockDialog(SimpleStock initialStock, int stockIndex) {
		stockDialog = new StockEditDialog(mActivity);
		stockDialog.setListener(new StockEditDialog.OnStockConfirmListener() {
			@Override
			public void onConfirm(StockEditDialog dlg, SimpleStock stock) {
				if (initialStock.productId > 0) {
					mPresenter.saveStock(mActivity, dlg, stock, productInfo);
				}
				else {
					addStock(initialStock);
					// close dialog
					dlg.dismissDialog();
				}
			}

			@Override
			public void onClose() {
				ImagePicker.getInstance().setSelectLimit(1);
				Intent intent = new Intent(mActivity, ImageGridActivity.class);
				mActivity.startActivityForResult(intent, 1004);
			}
		});
		stockDialog.show();
		stockDialog.setStock(initialStock);
	}

	/**
	 * Newest first, matching the reverse numbering in the row binding.
	 */
	private void addStock(SimpleStock stock) {
		stockAdapter.getData().add(0, stock);
		stockAdapter.notifyDataSetChanged();
		addStockCount(stock.number);
	}

	/**
	 * Reads the shown total, adds the change and writes it back with zero decimals. The flag stays
	 * true while any row remains and clears when the last one is removed.
	 */
	private void addStockCount(double stockCount) {
		final double simpleNumber = NumericFormat.getValue(tvStock.getText().toString()) + stockCount;
		tvStock.setText(NumericFormat.formatDigitToStr(simpleNumber, 0));
		hasUnsavedChanges = stockAdapter.getCount() > 0;
	}

	@Override
	public void showProductDetail(Product product, ProductInfo pi) {
		productInfo = pi;
		if (pi != null && pi.onlyRefreshStock) {
			tvStock.setText(NumericFormat.formatDouble(pi.stock));
			return;
		}
		if (pi != null) {
			videoList = pi.videos;
		}
		if (productInfo == null) {
			productInfo = new ProductInfo();
		}
		// The fields are filled from a loaded productInfo, else from the product passed in; with
		// neither, from the empty productInfo.
		if (pi != null || product == null) {
			product = productInfo;
		}
		iv_print.setVisibility(View.GONE);
		if (productInfo.pid > 0) {
			iv_print.setVisibility(View.VISIBLE);
			final String title = getString(R.string.look);
			setupToolbar(new PrivilegeHelper().hasPermission("productEditability")
					? getString(R.string.update) : title);
		} else {
			final SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
			final float bagNumber = sp.getFloat("BagNumber", 1f);
			final float bigBagNumber = sp.getFloat("BigBagNumber", 1f);
			final float boxNumber = sp.getFloat("BoxNumber", 1f);
			productInfo.packingBag = bagNumber;
			productInfo.packingBigBag = bigBagNumber;
			productInfo.packingBox = boxNumber;
		}
		et_productNumber.setText(product.productNumber);
		et_barcode1.setText(product.barcode1);
		et_barcode2.setText(product.barcode2);

		et_costPrice.setText(NumericFormat.formatDouble(product.costPrice));
		et_unitPrice.setText(NumericFormat.formatDouble(product.price1));
		et_bagPrice.setText(NumericFormat.formatDouble(product.price2));
		et_bigBagPrice.setText(NumericFormat.formatDouble(product.price3));
		et_boxPrice.setText(NumericFormat.formatDouble(product.price4));
		et_price5.setText(NumericFormat.formatDouble(product.price5));
		et_price6.setText(NumericFormat.formatDouble(product.price6));
		// 促销价格
		et_promoPrice.setText(NumericFormat.formatDouble(product.promoPrice));
		tvStartDateTime.setText(product.promoStartDate);
		tvEndDateTime.setText(product.promoEndDate);
		tvExpireDate.setText(product.expireDate);

		// 产品标题
		et_title1.setText(product.title1);
		et_title2.setText(product.title2);
		et_title3.setText(product.title3);

		// 装箱数量
		et_packingBox.setText(NumericFormat.formatDouble(product.packingBox));
		et_packingBigBag.setText(NumericFormat.formatDouble(product.packingBigBag));
		et_packingBag.setText(NumericFormat.formatDouble(product.packingBag));
		et_packingDb.setText(NumericFormat.formatDouble(product.packingDb));

		// 重量 / 体积
		et_unitVolume.setText(NumericFormat.formatDouble(product.unitVolume));
		et_unitWeight.setText(NumericFormat.formatDouble(product.unitWeight));
		// 备忘录和描述
		et_memo.setText(product.memo);
		et_desc1.setText(product.description1);
		et_desc2.setText(product.description2);
		et_desc3.setText(product.description3);

		sc_priceChangeable.setChecked(product.priceChangeable);
		sc_saleable.setChecked(product.saleable);

		// The first image becomes productInfo.image, which startNewStock copies into the stock
		// summary.
		List<ImageInfo> imageList = productInfo.images;
		if (ListUtils.isEmpty(imageList)) {
			imageList = new ArrayList<>();
		} else if (imageList.size() > 0) {
			productInfo.image = imageList.get(0);
		}
		// A new adapter is built on each call, so images added locally before a reload are
		// dropped; at most 6 are kept.
		imagesAdapter = new ImagesAdapter(mActivity);
		imagesAdapter.setMaxCount(6);
		imagesAdapter.setItemLayoutId(R.layout.item_image);
		imagesAdapter.replaceItems(imageList);
		rvImages.setAdapter(imagesAdapter);

		imagesAdapter.setListener(new ImagesAdapter.OnItemActionListener() {
			@Override
			public void onItemClick(int position, ImageInfo data) {
				new ImageSelector().previewImages(mActivity, productInfo.productNumber, imagesAdapter.getData(), position);
			}

			@Override
			public void onAddClick(final int position, ImageInfo data) {
				imagePosition = position;
				// Camera permission is requested before the popup opens, even when the user then
				// chooses the gallery.
				new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(granted -> {
					if (granted) {
						showPhotoPopup(position);
					} else {
						showAlertPermissionDenied(Manifest.permission.CAMERA);
					}
				});
			}
		});

		// Category, supplier and the shop flags come only from loaded data; a product from the
		// intent alone leaves them at their defaults.
		if (pi != null) {
			if (pi.category1 != null) {
				categoryId = pi.categoryId;
				categoryName = pi.category1.name;
				tvCategory.setText(categoryName);
			}
			if (pi.supplier != null) {
				// Copies the nested supplier's id so that saveProduct sends it.
				pi.supplierId = pi.supplier.id;
				tvSupplier.setText(pi.supplier.name);
			}
			cb_inWebshop.setChecked(pi.inWebshop);
			cb_isNew.setChecked(pi.isNew);
			cb_isRecommend.setChecked(pi.isRecommend);
			cb_isSpecialPrice.setChecked(pi.isSpecialPrice);
			cb_outofStock.setChecked(pi.outofStock);
			cb_needWeighted.setChecked(pi.needWeighted);
		}
		tvStock.setText(NumericFormat.formatDouble(product.stock));
		etTaxRate.setText(NumericFormat.formatDouble(product.taxRate));
		etStockAlarm.setText(NumericFormat.formatDouble(product.stockAlarm));
		if (!ListUtils.isEmpty(productInfo.videos)) {
			showVideoThumbnail(productInfo.videos.get(0));
		}
	}

	public ItemListAdapter<SimpleStock> stockAdapter = null;
	public boolean hasUnsavedChanges = false;

	public void openCamera(Activity activity, File file) {
		Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果在Android7.0以上,使用FileProvider获取Uri
			Uri contentUri = FileProvider.getUriForFile(activity,
					activity.getPackageName() + ".fileProvider", file);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
		} else { // 否则使用Uri.fromFile(file)方法获取Uri
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		}

		startActivityForResult(captureIntent, requestCamera);
	}

	@Override
	public void showImages(List<ImageInfo> imageList) {
		videoList = imageList;
		if (!ListUtils.isEmpty(imageList)) {
			showVideoThumbnail(imageList.get(0));
		}
	}

	/**
	 * Shows the thumbnail with a placeholder. The close button resets the image and empties both
	 * videoIds and the list, so the next save sends no videos.
	 */
	private void showVideoThumbnail(ImageInfo image) {
		ImageView closeIv = (ImageView) rl_video.findViewById(R.id.iv_close);
		final ImageView iv = (ImageView) rl_video.findViewById(R.id.iv);
		Glide
				.with(mActivity)
				.load(image.thumbnail)
				.placeholder(R.mipmap.placeholder)
				.fitCenter()
				.into(iv);

		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv.setImageResource(R.mipmap.placeholder);
				productInfo.videoIds = new ArrayList<>();
				videoList = new ArrayList<>();
			}
		});
	}

	@Override
	public void finishEdit() {
		mPresenter.loadProduct(mActivity, productInfo.pid, true);
	}

}

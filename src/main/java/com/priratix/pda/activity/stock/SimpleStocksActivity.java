/*
 * Shows a searchable stock list for a chosen warehouse inside a StockFilterFragment, which this
 * activity creates, configures and reloads. Search text can come from the edit field, from a
 * camera scan or from onScanResult, and each of these paths goes through doSearch. Tapping a stock
 * does one of two things. If the "FragmentForResult" flag was set, it returns the stock's id,
 * warehouse and zone to the caller. Otherwise it opens a StockEditDialog, whose confirm calls
 * saveStock to update or add the stock through StoreApi. The "StockLock" app preference drives the
 * fragment's zero-stock setting and the right icon's selected state. initView must run first
 * because it creates stockList.
 */
package com.priratix.pda.activity.stock;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SkuFlowLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.SaleOption;
import com.ixletra.CaptureActivity;

import app.store.api.StoreApi;
import app.pos.fragment.InputDialogFragment;
import app.pos.fragment.WarehouseFragment;
import app.orderupload.PrivilegeHelper;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.enums.UnitType;
import app.dialog.StockEditDialog;
import app.picker.SaleOptionListener;
import app.picker.WarehouseListener;
import app.dialogs.PickerDialogs;
import erp.stock.ui.StockFilterFragment;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SimpleStocksActivity extends BaseScanActivity {
	@BindView(R.id.et) public EditText et;
	@BindView(R.id.iv_right) public ImageView iv_right;
	@BindView(R.id.nav) public RecyclerView rvNav;
	@BindView(R.id.flow_specType) public SkuFlowLayout flowSpecType;
	@BindView(R.id.tv_title) public TextView tv_title;

	/**
	 * Read from the intent and handed to the fragment's precise mode once in initView; doSearch
	 * switches precise mode off.
	 */
	public boolean precisePn;

	/**
	 * Built in initView from specType, which is still 0 at that point.
	 */
	public List<SaleOption> specOptions;
	public int specType;
	/**
	 * Code of the search type chosen in showCodePicker; null until one is picked, and passed to
	 * the fragment's setBarcode by doSearch.
	 */
	public String searchBy;
	public ItemListAdapter<SaleOption> specAdapter;

	/**
	 * Created in initView and set to null in onDestroy; most handlers dereference it without a
	 * check.
	 */
	public StockFilterFragment stockList;

	public String title, searchKey;
	/**
	 * Kept from onCreateOptionsMenu because both warehouse pickers retitle its action_warehouse
	 * item, so the menu must exist before they call back.
	 */
	public Menu menu;
	public boolean forResult;
	/**
	 * Starts at 0 and changes only through pickWarehouse, which also passes it to the picker as
	 * the current selection.
	 */
	public long warehouseId;

	public boolean editMode;
	/**
	 * The most recent dialog from showStockDialog; null until one is shown, yet onActivityResult
	 * writes a warehouse into it for request 1004.
	 */
	public StockEditDialog stockDialog;

	@Override
	public int getLayoutId() {
		return R.layout.erp_act_simple_stocks;
	}

	@Override
	public int getTitleId() {
		return R.string.product;
	}

	@OnClick({R.id.iv_scan, R.id.iv_add, R.id.ll_title, R.id.tv_sb, R.id.tv_filter})
	public void clickEvent(View view) {
		// Each bound id gets its own action; the scan button requests camera permission before
		// opening the scanner with request code 7001.
		switch (view.getId()) {
			case R.id.ll_title:
				pickWarehouse(mActivity);
				break;
			case R.id.iv_scan:
				new com.tbruyelle.rxpermissions3.RxPermissions(mActivity).request(Manifest.permission.CAMERA)
						.subscribe(granted -> {
							if (granted) {
								UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
							} else {
								showAlertPermissionDenied(Manifest.permission.CAMERA);
							}
						});
				break;
			case R.id.iv_add:
				UIHelper.jumpActivityForResult(mActivity, ProductsActivity.class, 1008);
				break;
			case R.id.tv_sb:
				showCodePicker();
				break;
			case R.id.tv_filter:
				stockList.toggleDrawer();
				break;
		}
	}

	@Override
	public void initView() {
		super.initView();

		Intent intent = getIntent();
		if (intent != null) {
			// "sw" supplies the initial search keyword, which is also shown in the field below.
			searchKey = intent.getStringExtra("sw");
			precisePn = intent.getBooleanExtra("precisePn", false);
			forResult = intent.getBooleanExtra("FragmentForResult", false);
		}

		// The icon is hidden, but its selected state and click listener are still kept in step
		// with StockLock below.
		iv_right.setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_left).setOnClickListener(iv -> terminate(null));

		et.setHint(R.string.product_number);
		et.setText(searchKey);
		et.setOnEditorActionListener(new MyOnEditorActionListener() {
			@Override
			public void handleAction(String text) {
				UIHelper.hideSystemKeyBoard(et);

				String searchText = et.getText().toString();
				// Selecting the whole query after a search lets the next typed or scanned code
				// replace it.
				et.setSelection(0, searchText.length());
				doSearch(searchText);
			}
		});

		specOptions = AppSettings.getInstance().buildUnitOptions(specType);

		warehouseId = 0;
		// title is always empty here, so the header starts with the select_warehouse prompt.
		title = "";
		tv_title.setText(StringUtils.isEmpty(title) ? getString(R.string.select_warehouse) : title);

		stockList = StockFilterFragment.newInstance();
		// The default of false applies when StockLock was never stored; the privilege check below
		// may override this.
		stockList.setShowZeroStock(SharePrefManager.getInstance().getAppPrefs().getBoolean("StockLock", false));
		stockList.setPreciseMode(precisePn);
		stockList.setKeyword(et.getText().toString());
		stockList.setItemClickListener((item, position) -> {
			SimpleStock stock = (SimpleStock) item;

			// In result mode, the warehouse extras are added only when the stock has a warehouse,
			// and a missing zone is sent as "" rather than null.
			if (forResult) {
				Intent data = new Intent();
				data.putExtra("id", stock.id);
				if (stock.warehouse != null) {
					data.putExtra("warehouseId", stock.warehouse.id);
					data.putExtra("warehouseName", stock.warehouse.name);
				}
				data.putExtra("warehouseZone", StringUtils.isEmpty(stock.warehouseZone) ? "" : stock.warehouseZone);
				setResult(RESULT_OK, data);
				terminate(null);
			} else {
				showStockDialog(stock, position);
			}
		});
		stockList.setWarehouseId(warehouseId);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, stockList).commit();

		SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
		// Without the stockEditability privilege, StockLock is forced to true, both in the stored
		// preferences and in the fragment, and the toggle below refuses changes.
		boolean editable = new PrivilegeHelper().hasPermission("stockEditability");
		if (!editable) {
			prefs.put("StockLock", true).commit();
			stockList.setShowZeroStock(true);
		}

		iv_right.setSelected(prefs.getBoolean("StockLock", false));
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!editable) {
					showToast(getString(R.string.stock_permission_denied));
					return;
				}
				// Flipping the state persists it and only refreshes the adapter; it does not
				// reload from the server.
				boolean isSelected = !iv_right.isSelected();
				iv_right.setSelected(isSelected);
				prefs.put("StockLock", isSelected).commit();
				stockList.setShowZeroStock(isSelected);
				stockList.refreshAdapter();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A scan result arrives in the "barCode" extra and is searched exactly as if typed; a null
		// Intent is ignored.
		if (requestCode == 7001 && resultCode == RESULT_OK) {
			if (data == null) return;
			String scanResult = data.getStringExtra("barCode");
			et.setText(scanResult);
			doSearch(scanResult);
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1004:
					if (resultCode != RESULT_OK) {
						return;
					}

					// A missing "id" extra gives 0; the id and name become a Warehouse that is
					// handed to the open stock dialog.
					long id = data.getLongExtra("id", 0);
					String name = data.getStringExtra("name");

					Warehouse warehouse = new Warehouse();
					warehouse.sid = id;
					warehouse.name = name;
					stockDialog.setWarehouse(warehouse);
					break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_stocks, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public void onDestroy() {
		// Cleared before super so later callbacks see null; setupSpecNav and selectSpec check for
		// this.
		stockList = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_warehouse:
				pickWarehouse(mActivity); break;
			case R.id.action_filter:
				stockList.toggleDrawer(); break;
			case R.id.action_edit:
				toggleEditMode(); break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Filter is always shown and edit is always hidden whenever the menu is prepared.
		menu.findItem(R.id.action_filter).setVisible(true);
		menu.findItem(R.id.action_edit).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/*****************************************************************************************************************/
	private void setupSpecNav() {
		// Only one option, and its code equals UnitType.Unit's name ignoring case: the nav row is
		// hidden because there is nothing to switch.
		if (specOptions.size() == 1 && specOptions.get(0).code.equalsIgnoreCase(UnitType.Unit.getName())) {
			rvNav.setVisibility(View.GONE);
			return;
		}

		// The span count equals the option count, so every option sits in one row; for example,
		// three options give three equal columns.
		GridLayoutManager manager = new GridLayoutManager(mActivity, specOptions.size());
		rvNav.setLayoutManager(manager);
		rvNav.setVisibility(View.VISIBLE);
		rvNav.setAdapter(specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_sale_spec, specOptions) {
			@Override
			public void bindItemView(ItemViewHolder holder, SaleOption so, int position) {
				TextView dt = (TextView) holder.getView(R.id.text1);
				dt.setText(so.name);
				// An option is highlighted when its value string equals specType as text; for
				// example, value "2" with specType 2 is selected.
				dt.setSelected(so.value.equals(specType+""));
				dt.setOnClickListener(view -> {
					// The tapped option's value is parsed as an int and becomes the fragment's
					// selected index; notifyDataSetChanged then redraws every item so the
					// highlight moves.
					specType = Integer.parseInt(so.value);
					if (stockList != null) {
						stockList.setSelectedIndex(specType);
						stockList.setSearchText(so.name);
						stockList.refreshAdapter();
					}
					specAdapter.notifyDataSetChanged();
				});
			}
		});
	}

	/*****************************************************************************************************************/
	private void buildSpecFlow(final List<SaleOption> opts, final SkuFlowLayout flowView) {
		// Clearing first means a rebuild replaces the checkboxes instead of appending duplicates.
		flowView.removeAllViews();
		for (int i = 0; i < opts.size(); i++) {
			CheckBox cb = (CheckBox) View.inflate(mActivity, R.layout.item_filter_flow, null);
			cb.setText(opts.get(i).name);
			// Each checkbox mirrors its option's selected flag, so the flow reflects any earlier
			// selection.
			if (opts.get(i).isSelected()) {
				cb.setChecked(true);
				opts.get(i).setSelected(true);
			} else {
				cb.setChecked(false);
				opts.get(i).setSelected(false);
			}
			final int finalIndex = i;
			cb.setOnClickListener(view -> selectSpec(flowView, finalIndex, opts));
			flowView.addView(cb);
		}
	}

	/**
	 * Unchecks every box and option, then checks only the chosen index. This relies on child i
	 * matching option i, as buildSpecFlow builds them. For example, with select 2 of 4, only box 2
	 * ends checked, and specType becomes that option's parsed value.
	 */
	private void selectSpec(final SkuFlowLayout flowView, final int select, final List<SaleOption> options) {
		for (int i = 0; i < flowView.getChildCount(); i++) {
			CheckBox cb = (CheckBox) flowView.getChildAt(i);
			cb.setChecked(false);
			options.get(i).setSelected(false);
			if (select == i) {
				cb.setChecked(true);
				options.get(i).setSelected(true);
				SaleOption option = options.get(select);
				specType = Integer.parseInt(option.value);
				if (stockList != null) {
					stockList.setSelectedIndex(specType);
					stockList.setSearchText(option.name);
					stockList.refreshAdapter();
				}
			}
		}
	}

	@Override
	public void onScanResult(final String code) {
		// Handles a scanned code like an editor action: fill the field, select all, search.
		et.setText(code);
		et.setSelection(0, code.length());
		doSearch(code);
	}

	/*****************************************************************************************************************/
	private void showCodePicker() {
		PickerDialogs pd = new PickerDialogs();
		// The current searchBy is passed as the preselection; the choice is stored as the new
		// searchBy and its name becomes the hint.
		pd.showSearchTypePicker(mActivity, mRxManager, searchBy, new SaleOptionListener() {
			@Override
			public void onSaleOptionSelected(SaleOption selectedOption) {
				searchBy = selectedOption.code;
				et.setHint(selectedOption.name);
			}
		});
	}

	private void toggleEditMode() {
		editMode ^= true;
		stockList.refreshAdapter();
	}

	/*****************************************************************************************************************/
	public void pickWarehouse(AppCompatActivity activity) {
		PickerDialogs pd = new PickerDialogs();
		// On selection the id, menu title, header and fragment warehouse are updated, then the
		// list reloads.
		pd.showWarehousePicker(activity, mRxManager, warehouseId, true, new WarehouseListener() {
			@Override
			public void onWarehouseSelected(Warehouse selected) {
				warehouseId = selected.sid;
				menu.findItem(R.id.action_warehouse).setTitle(selected.name);
				tv_title.setText(selected.name);
				stockList.setWarehouseId(selected.sid);
				stockList.reload();
			}
		});
	}

	public void showWarehousePicker(AppCompatActivity activity) {
		InputDialogFragment underlay = new InputDialogFragment();
		underlay.setWindowRatio(5, 4, 3, 2);
		WarehouseFragment nextStep = WarehouseFragment.newInstance("");
		nextStep.setIncludeAll(true);
		// Unlike pickWarehouse, this stores the choice in the sale preferences and leaves
		// warehouseId and tv_title unchanged.
		nextStep.setItemClickListener((item, position) -> {
			Warehouse warehouse = (Warehouse) item;
			SharePrefManager.getInstance().getSalePrefs().put("StockWarehouseId", warehouse.sid)
					.put("StockWarehouseName", warehouse.name).commit();
			menu.findItem(R.id.action_warehouse).setTitle(warehouse.name);
			stockList.setWarehouseId(warehouse.sid);
			stockList.reload();
			underlay.dismiss();
		});
		underlay.setListener(new InputDialogFragment.OnInputListener() {
			@Override
			public void onEditorAction(String input) {
				// Typed input sets the stock list keyword and reloads it; confirm does the same
				// through onEditorAction.
				stockList.setKeyword(input);
				stockList.reload();
			}
			@Override
			public void onConfirm(String input) { onEditorAction(input); }
		});
		underlay.setContent(nextStep, activity.getString(R.string.warehouse));
		underlay.setButtonTextAndHint(activity.getString(R.string.search), activity.getString(R.string.search_warehouse));
		underlay.show(activity.getSupportFragmentManager(), "common");
	}

	/*****************************************************************************************************************/
	private void doSearch(String text) {
		// Every search resets the fragment to page 0 with precise mode off, and sends searchBy as
		// the barcode type before reloading.
		stockList.setKeyword(text);
		stockList.setPreciseMode(false);
		stockList.page = 0;
		stockList.setBarcode(searchBy);
		stockList.reload();
	}

	/*****************************************************************************************************************/
	private void showStockDialog(SimpleStock stock, int position) {
		// A new dialog is built on every tap and kept in the field so onActivityResult can reach
		// it.
		stockDialog = new StockEditDialog(mActivity);
		stockDialog.setListener(new StockEditDialog.OnStockConfirmListener() {
			@Override
			public void onConfirm(StockEditDialog sd, SimpleStock stock) {
				saveStock(mActivity, stock, sd);
			}

			@Override
			public void onClose() {
				// pick a single image from the gallery
				com.lzy.imagepicker.ImagePicker.getInstance().setSelectLimit(1);
				Intent intent = new Intent(mActivity, ImageGridActivity.class);
				// Started on mActivity with request 1004, which onActivityResult answers by
				// setting the dialog's warehouse.
				mActivity.startActivityForResult(intent, 1004);
			}
		});
		stockDialog.show();
		stockDialog.setStock(stock);
	}

	public void saveStock(final AppCompatActivity activity, final SimpleStock stock, final StockEditDialog stockDialog) {
		// The API call runs inside map on normalSchedulers. The map returns whatever mErrData
		// holds once the inner subscribe returns, and the outer subscriber then reports it while
		// showing the submitting text.
		mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {
			@Override
			public ErrData call(String s) {
				// Reset for each save so an earlier save's error is not reported again.
				mErrData = new ErrData();
				StoreApi api = new StoreApi();
				// A positive id means the stock already exists and is updated; otherwise it is
				// added.
				if (stock.id > 0)
					api.updateStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
						@Override
						public void _onError(ErrData errData) {
							mErrData = errData;
						}

						@Override
						public void _onNext(ResData<SimpleStock> resData, int what) {
							mErrData = resData.error;
							// On a successful update the returned id is written back into the
							// caller's stock object.
							if (mErrData.code == 0) stock.id = resData.data.id;
						}
					});
				else api.addStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
					@Override
					public void _onError(ErrData errData) {
						mErrData = errData;
					}

					@Override
					public void _onNext(ResData<SimpleStock> resData, int what) {
						mErrData = resData.error;
						// A successfully added stock is inserted at the top of the list.
						if (mErrData.code == 0) stockList.addStockToTop(resData.data);
					}
				});
				return mErrData;
			}
		}).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity, getString(R.string.submitting)) {
			@Override
			public void _onError(ErrData errData) { showToast(errData); }

			@Override
			public void _onNext(ErrData errData, int what) {
				// Code 0 means success; any other code goes to _onError and is shown as a toast.
				if (errData.code == 0) {
					showToast(getString(R.string.success));
					stockList.refreshAdapter();
					// This is the dialog passed in as a parameter, which shadows the field and may
					// be null.
					if (stockDialog != null) stockDialog.dismissDialog();
				} else _onError(errData);
			}
		}));
	}
}

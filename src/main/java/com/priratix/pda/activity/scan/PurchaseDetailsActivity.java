/*
 * Shows one purchase order: a list of its header fields on top and a detail fragment for the same
 * order in R.id.container. initView takes the order from the "order" Intent extra. If the order is
 * missing, it shows a toast and finishes the activity. Otherwise initList fills the header rows
 * and the fragment is attached with the order's id. initList depends on purchase, its currency and
 * the bound recyclerView all being set.
 */
package com.priratix.pda.activity.scan;

import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderMore;

import app.pos.adapter.OrderMoreAdapter;
import erp.stock.ui.PurchaseDetailFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 *采购单单据详情
 */
public class PurchaseDetailsActivity extends BaseTitleActivity {

	@BindView(R.id.rv) public RecyclerView recyclerView;

	public OrderMoreAdapter adapter;
	public Purchase purchase;

	public Menu menu;

	public PurchaseDetailFragment2 detailFragment;

	
	@Override
	public void initView() {
		super.initView();

		Intent intent = getIntent();
		if(intent != null){
			// A value of any other Serializable type under "order" makes this cast throw
			// ClassCastException.
			purchase = (Purchase) intent.getSerializableExtra("order");
		}
		// Handles both a null Intent and a missing extra; returning stops initList from running on
		// a null order.
		if(purchase == null){
			showToast(getString(R.string.missing_parameters));
			terminate(null);
			return;
		}
		
		//添加选项成员
		initList();

		//添加详情碎片
		detailFragment = PurchaseDetailFragment2.newInstance(purchase.id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, detailFragment)
				.commit();
	}

	/**
	 * Builds six rows: number, time, detail count, total quantity, total price, memo.
	 * purchase.currency must be non-null, since the check in initView covers only the order
	 * itself.
	 */
	private void initList(){
		CurrencyInfo currency = purchase.currency;
		int decimals = currency.decimals;
		String name = currency.name;

		List<OrderMore> list = new ArrayList<>();
		list.add(new OrderMore(getString(R.string.order_no), purchase.orderNo));
		list.add(new OrderMore(getString(R.string.order_time), purchase.orderDateTime));
		list.add(new OrderMore(getString(R.string.detail_count), NumericFormat.formatDouble(purchase.detailsCount)));
		list.add(new OrderMore(getString(R.string.total_number), NumericFormat.formatDouble(purchase.totalNumber)));
		// The price is rounded to the currency's own decimal places, and currency.name is appended
		// with no separator between amount and name.
		list.add(new OrderMore(getString(R.string.total_price), NumericFormat.formatDigitToStr(purchase.totalPrice, decimals) + name));
		// A null or empty memo becomes an empty string.
		list.add(new OrderMore(getString(R.string.memo), StringUtils.isEmpty(purchase.memo) ? "" : purchase.memo));

		adapter = new OrderMoreAdapter(list);
		adapter.attachTo(recyclerView, new LinearLayoutManager(this));
	}


	@Override
	public void onDestroy() {
		menu = null;
		detailFragment = null;
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.erp_act_scan_details;
	}
	@Override
	public int getTitleId() {
		return R.string.order_detail;
	}

}

/*
 * Shows one stock-check order: a short list of its header fields at the top and a detail fragment
 * for the same order in R.id.container. initView reads the order from the "order" extra of the
 * launching Intent. If the order is missing, it shows a toast and ends the activity. Otherwise it
 * fills the header list through initList and then attaches the fragment, keyed by the order's id.
 * initList reads both stockCheck and the bound recyclerView, so it must only run after the null
 * check.
 */
package com.priratix.pda.activity.scan;

import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import app.pos.adapter.OrderMoreAdapter;
import erp.stock.ui.StockCheckDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *盘点单单据详情
 */
public class CheckDetailsActivity extends BaseTitleActivity {

	@BindView(R.id.rv) public RecyclerView recyclerView;

	public OrderMoreAdapter adapter;
	public StockCheck stockCheck;

	public Menu menu;

	public StockCheckDetailFragment detailFragment;

	
	@Override
	public void initView() {
		super.initView();

		Intent intent = getIntent();
		if(intent != null){
			// The extra must be a StockCheck; any other Serializable stored under "order" makes
			// this cast throw ClassCastException.
			stockCheck = (StockCheck) intent.getSerializableExtra("order");
		}
		// Covers both a null Intent and an absent extra; the return keeps initList and the
		// fragment setup from dereferencing a null order.
		if(stockCheck == null){
			showToast(getString(R.string.missing_parameters));
			terminate(null);
			return;
		}
		
		//添加选项成员
		initList();

		//添加详情碎片
		detailFragment = StockCheckDetailFragment.newInstance(stockCheck.id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, detailFragment)
				.commit();
	}

	/**
	 * Builds four label/value rows in fixed order: number, time, detail count, memo; a null or
	 * empty memo is shown as an empty string.
	 */
	private void initList(){
		List<OrderMore> list = new ArrayList<>();
		list.add(new OrderMore(getString(R.string.order_no), stockCheck.orderNo));
		list.add(new OrderMore(getString(R.string.order_time), stockCheck.orderDateTime));
		list.add(new OrderMore(getString(R.string.detail_count), NumericFormat.formatDouble(stockCheck.detailsCount)));
		list.add(new OrderMore(getString(R.string.memo), StringUtils.isEmpty(stockCheck.memo) ? "" : stockCheck.memo));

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

/*
 * Shows one stock-transfer order: its header fields as a list and a detail fragment for the same
 * order in R.id.container. initView pulls the order from the "order" Intent extra. If the order is
 * absent, it shows a toast and terminates the activity. Otherwise initList fills the rows and the
 * fragment is attached with the order's id. initList reads transfer and the bound recyclerView, so
 * it only runs after the null check.
 */
package com.priratix.pda.activity.scan;

import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import app.pos.adapter.OrderMoreAdapter;
import erp.stock.ui.StockTransferDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 转库单单据详情
 */
public class TransferDetailsActivity extends BaseTitleActivity {

	@BindView(R.id.rv) public RecyclerView recyclerView;

	public OrderMoreAdapter adapter;
	public StockTransfer transfer;

	public Menu menu;

	public StockTransferDetailFragment detailFragment;

	
	@Override
	public void initView() {
		super.initView();

		Intent intent = getIntent();
		if(intent != null){
			// A Serializable of another type under "order" makes this cast throw
			// ClassCastException.
			transfer = (StockTransfer) intent.getSerializableExtra("order");
		}
		// Handles a null Intent and a missing extra alike; the return keeps the rest of initView
		// from reading a null order.
		if(transfer == null){
			showToast(getString(R.string.missing_parameters));
			terminate(null);
			return;
		}
		
		//添加选项成员
		initList();

		//添加详情碎片
		detailFragment = StockTransferDetailFragment.newInstance(transfer.id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, detailFragment)
				.commit();
	}

	/**
	 * Five rows in fixed order: number, time, detail count, total quantity, memo. There is no
	 * price row, unlike the purchase and replenishment screens.
	 */
	private void initList(){
		List<OrderMore> list = new ArrayList<>();
		list.add(new OrderMore(getString(R.string.order_no), transfer.orderNo));
		list.add(new OrderMore(getString(R.string.order_time), transfer.orderDateTime));
		list.add(new OrderMore(getString(R.string.detail_count), NumericFormat.formatDouble(transfer.detailsCount)));
		list.add(new OrderMore(getString(R.string.total_number), NumericFormat.formatDouble(transfer.totalNumber)));
		// A null or empty memo is shown as an empty string.
		list.add(new OrderMore(getString(R.string.memo), StringUtils.isEmpty(transfer.memo) ? "" : transfer.memo));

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

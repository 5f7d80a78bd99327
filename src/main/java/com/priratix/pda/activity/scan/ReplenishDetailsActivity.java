/*
 * Shows one replenishment order, carried as a ShippingOrderParam: header fields in a list and a
 * detail fragment for the same order in R.id.container. initView reads the "order" Intent extra.
 * If the extra is missing, it toasts and ends the activity. Otherwise initList builds the rows and
 * the fragment is attached using the order's id. initList must run after the null check because it
 * reads replenish and the bound recyclerView.
 */
package com.priratix.pda.activity.scan;

import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import app.order.request.ShippingOrderParam;
import app.pos.adapter.OrderMoreAdapter;
import erp.stock.ui.PurchaseDetailFragment3;

import java.util.ArrayList;
import java.util.List;

/**
 *补货单单据详情
 */
public class ReplenishDetailsActivity extends BaseTitleActivity {

	@BindView(R.id.rv) public RecyclerView recyclerView;

	public OrderMoreAdapter adapter;
	public ShippingOrderParam replenish;

	public Menu menu;

	public PurchaseDetailFragment3 detailFragment;

	
	@Override
	public void initView() {
		super.initView();

		Intent intent = getIntent();
		if(intent != null){
			// Anything but a ShippingOrderParam under "order" makes this cast throw
			// ClassCastException.
			replenish = (ShippingOrderParam) intent.getSerializableExtra("order");
		}
		// Catches both a null Intent and a missing extra before any field of the order is read.
		if(replenish == null){
			showToast(getString(R.string.missing_parameters));
			terminate(null);
			return;
		}
		
		//添加选项成员
		initList();

		//添加详情碎片
		detailFragment = PurchaseDetailFragment3.newInstance(replenish.id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, detailFragment)
				.commit();
	}

	/**
	 * Six rows in fixed order: number, time, detail count, total quantity, total price, memo.
	 */
	private void initList(){
		List<OrderMore> list = new ArrayList<>();
		list.add(new OrderMore(getString(R.string.order_no), replenish.orderNo));
		list.add(new OrderMore(getString(R.string.order_time), replenish.orderDateTime));
		list.add(new OrderMore(getString(R.string.detail_count), NumericFormat.formatDouble(replenish.detailsCount)));
		list.add(new OrderMore(getString(R.string.total_number), NumericFormat.formatDouble(replenish.totalNumber)));
		// The price uses a fixed two decimal places and no currency name, unlike the purchase
		// screen, which takes both from the order's currency.
		list.add(new OrderMore(getString(R.string.total_price), ""+NumericFormat.formatDigitToStr(replenish.totalPrice, 2)));
		// A null or empty memo is shown as an empty string.
		list.add(new OrderMore(getString(R.string.memo), StringUtils.isEmpty(replenish.memo) ? "" : replenish.memo));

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

/*
 * Shows a paged customer list loaded through PosApi, with each row's balance formatted in the base
 * currency that is captured when the fragment is created. newInstance stores the placeholder and
 * the base currency in the arguments. onPreInit reads the currency back into the currency field,
 * and bindItem needs that field set before any row is drawn. getObservable copies the current page
 * into the shared request and emits one ResData per load, and callers can swap the whole request
 * through setRequest before a load.
 */
package app.pos.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.fragment.ListFragment;

import app.product.api.PosApi;
import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppSettings;

import rx.Observable;
import rx.Subscriber;

public class CustomerFragment extends ListFragment<ListPresenter, CustomerInfo> {

    public ReqCommon request = new ReqCommon();
    public CurrencyInfo currency;

    public static CustomerFragment newInstance(String placeholder) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ListFragment.keywordKey, placeholder);
        // The currency travels in the arguments bundle as a Serializable so it is kept when the
        // fragment is recreated; onPreInit reads it back under the same "currency" key.
        bundle.putSerializable("currency", AppSettings.getInstance().getBaseCurrency());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the customer at the top of the adapter without reloading.
     */
    public void selectCustomer(CustomerInfo item) {
        adapter.prependItem(item);
    }

    @Override
    public Observable getObservable() {
        // A null or empty sw becomes an empty string. Limit and page are rewritten on every load,
        // so any limit or page set through setRequest is replaced. The page sent is page plus one;
        // for example, with page at 2 the request asks for page 3.
        request.sw = StringUtils.isEmpty(request.sw) ? "" : request.sw;
        request.limit = 30;
        request.page = page + 1;
        return Observable.create(new Observable.OnSubscribe<ResData<Data<CustomerInfo>>>() {
            @Override
            public void call(Subscriber<? super ResData<Data<CustomerInfo>>> subscriber) {
                // Error and data are filled with empty objects before the API call, so both fields
                // are set even if neither callback replaces them.
                final ResData<Data<CustomerInfo>> result = new ResData<>();
                result.error = new ErrData();
                result.data = new Data<>();
                PosApi.getInstance().listCustomers(request).subscribe(new RxSubscriber<ResData<Data<CustomerInfo>>>(getActivity()) {
                    @Override
                    public void _onError(ErrData error) {
                        result.error = error;
                    }

                    @Override
                    public void _onNext(ResData<Data<CustomerInfo>> t, int what) {
                        result.data = t.data;
                    }
                });
                // A single ResData is emitted, carrying whatever the two callbacks stored into
                // result up to this point.
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public void onPreInit() {
        currency = (CurrencyInfo) getArguments().getSerializable("currency");
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_customer;
    }

    @Override
    public void bindItem(ItemViewHolder holder, CustomerInfo item, int pos) {
        // The balance goes through formatDigitToStr with the currency's decimal count, and the
        // currency name is appended directly after it with no separator.
        holder.setText(R.id.tv_vip_name, item.name).setText(R.id.tv_vip_phone, item.phone).setText(R.id.tv_balance, NumericFormat.formatDigitToStr(item.balance, currency.decimals) + currency.name);
        TextView tvEmail = holder.getView(R.id.tv_email);
        tvEmail.setText(item.email);
        // GONE rather than INVISIBLE, so a row without an email takes no space for that line.
        tvEmail.setVisibility(StringUtils.isEmpty(item.email) ? View.GONE : View.VISIBLE);
    }


    public void setRequest(ReqCommon request) {
        this.request = request;
    }
}

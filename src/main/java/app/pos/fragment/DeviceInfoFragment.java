/*
 * Shows a read-only list of device details. loadDeviceInfo gathers the store name, time zone, POS
 * id, IP, MAC address and Android build into SysMenu rows inside an Rx map step, and the
 * subscriber hands them to a new DeviceInfoAdapter on the RecyclerView. initView must capture the
 * activity and find the list view before that load starts, because the map step and the subscriber
 * use both. The inner adapter draws a header layout for type 1 rows and a label-plus-value layout
 * for type 0 rows.
 */
package app.pos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.manager.AppSettings;
import app.label.BasePresenterFragment;
import app.context.SharePrefManager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceInfoFragment extends BasePresenterFragment {
  private RecyclerView recyclerView;
  /**
   * Set in initView before loading; NetUtil.getIP, getDeviceSn and the error toast all read it.
   */
  private Activity activity;

  private void loadDeviceInfo() {
    // The constant string only starts the chain and map ignores its value; the resulting
    // subscription is handed to rxManager.
    rxManager.add(Observable.just("refresh")
                            .map(new Func1<String, List<SysMenu>>() {
          @Override
          public List<SysMenu> call(String s) {
            SharePreferenceUtils pref = SharePrefManager.getInstance()
                                                        .getAppPrefs();
            List<SysMenu> list = new ArrayList<>();
            String storeName = pref.getString("PosStoreName", "");
            int posId = AppSettings.getInstance().getPosId();
            String gmt = SharePrefManager.getInstance().getSalePrefs().getString("gmt","GMT+08:00");
            String ip = NetUtil.getIP(activity);
            // An empty IP is replaced by the disconnected label, so that row never shows blank.
            if (StringUtils.isEmpty(ip)) {
              ip = getString(R.string.network_disconnected);
            }
            String macAddress = AppSettings.getInstance().getMacAddress();
            // With no stored MAC address, the device serial is shown instead and written under
            // MacAddress in the device prefs with a commit.
            if (StringUtils.isEmpty(macAddress)) {
              macAddress=AppSettings.getInstance().getDeviceSn(activity);
              SharePrefManager.getInstance().getDevicePrefs().put("MacAddress",macAddress).commit();
            }
            // type 1: section header
            list.add(new SysMenu("", DeviceInfoFragment.this.getString(R.string.device_info), 1));
            list.add(new SysMenu(storeName, DeviceInfoFragment.this.getString(R.string.store_name)));
            list.add(new SysMenu(gmt, DeviceInfoFragment.this.getString(R.string.store_gmt)));
            // Concatenating with an empty string turns the int into text, e.g. posId 12 becomes
            // "12".
            list.add(new SysMenu("" + posId, DeviceInfoFragment.this.getString(R.string.pos_id)));
            list.add(new SysMenu(ip, DeviceInfoFragment.this.getString(R.string.ip_address)));
            list.add(new SysMenu(macAddress, DeviceInfoFragment.this.getString(R.string.mac_address)));
            // Joins release, model and device name with hyphens, e.g. release 11, model A and
            // device b give 11-A-b.
            list.add(new SysMenu(Build.VERSION.RELEASE + "-" + Build.MODEL+"-" + Build.DEVICE, DeviceInfoFragment.this.getString(R.string.android_device)));
            return list;
          }
        })
                            .compose(RxSchedulers.<List<SysMenu>>normalSchedulers())
                            .subscribe(new RxSubscriber<List<SysMenu>>(getActivity()) {
          @Override
          public void _onError(ErrData errData) {
            ToastUtil.getInstance().showToast(activity, errData);
          }

          @Override
          public void _onNext(List<SysMenu> s, int what) {
            // Each emission builds a new adapter and attaches it, replacing what the list showed
            // before.
            new DeviceInfoAdapter(getActivity(), s).attachTo(recyclerView);
          }
        }));
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_list_container;
  }

  @Override
  public void initView() {
    activity = getActivity();
    recyclerView = rootView.findViewById(R.id.rv);
    loadDeviceInfo();
  }

  public class DeviceInfoAdapter extends BaseRecyclerAdapter<SysMenu> {
    private int selectedPosition = -1;
    private Context context;

    public DeviceInfoAdapter(Context context, List<SysMenu> list) {
      super(list);
      this.context = context;
      // Type 0 rows and the type 1 header added first in loadDeviceInfo use separate layouts.
      addItemType(0, R.layout.item_settings_text);
      addItemType(1, R.layout.item_settings_head);
    }

    @Override
    public void convert(ViewHolder holder, SysMenu menu, final int position) {
      TextView textView = (TextView) holder.getView(R.id.tv);
      textView.setText(menu.name);
      // Only type 0 rows fill the second text: the label comes from name and the value from code,
      // and the et input is hidden so the row is display-only.
      if (menu.type == 0) {
        TextView textView2 = (TextView) holder.getView(R.id.tv2);
        textView2.setText(menu.code);
        textView2.setVisibility(View.VISIBLE);
        holder.getView(R.id.et).setVisibility(View.GONE);
      }
    }
  }
}

/*
 * Lets the user pick printers for the cash, kitchen and label categories and print a test page to
 * them. Each category's code is a preference key holding a JSON list of printer ids as strings.
 * updatePrinterSelection edits that list for selectedMenu, so onSettingClick and onBindChanged set
 * selectedMenu before it runs. Picking a device opens DevicesActivity; its result adds the
 * returned id, tries to connect, and redraws the menu.
 */
package app.pos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.printer.activity.DevicesActivity;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pda.R;

import app.label.BasePresenterFragment;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.pos.adapter.PrinterAdapter;
import app.print.PrintSender;
import app.print.TestPageBuilder;

import app.printer.device.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-打印
 **/
public class PrinterSettingsFragment extends BasePresenterFragment {
  private RecyclerView recyclerView;
  private PrinterAdapter adapter;
  private Activity activity;
  /**
   * The category being edited; it is null until a setting or bind callback sets it.
   */
  private SysMenu selectedMenu;
  private SharePreferenceUtils prefs;
  private final int requestCode = 1;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles only a successful result carrying this fragment's request code; the chosen printer
    // comes from the int extra named id.
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
      Bundle recevieData = data.getExtras();
      int id = recevieData.getInt("id");
      updatePrinterSelection(id, false);
      connectPrinter(id);
      showPrinterMenu();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void initView() {
    activity = getActivity();
    prefs = SharePrefManager.getInstance().getAppPrefs();
    recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
    showPrinterMenu();
  }

  /**
   * Connects only when AppSettings reports shared-printer support; any exception, such as an id
   * outside the device array, ends the call with no message.
   */
  private void connectPrinter(final int id) {
    /**
     * 连接打印机
     */
    try {
      if (AppSettings.getInstance().isSharedPrinterSupported()) {
        PrinterDevice.getDevices()[id].connect(id);
      }
    } catch (Exception e) {
      return;
    }
  }

  /**
   * Adds or removes one printer id in the category's stored list. Example: stored ["0","2"] with
   * id 2 and isRemove true becomes ["0"]; id 3 with isRemove false becomes ["0","2","3"]. Adding
   * an id already present changes nothing. Ids are compared as strings, ignoring case.
   */
  private void updatePrinterSelection(int id, boolean isRemove) {
    String printers = prefs.getString(selectedMenu.code, "");
    List<String> selectedPrinters = new ArrayList<>();
    if (!StringUtils.isEmpty(printers)) {
      selectedPrinters = Json2Bean.getList(printers, String.class);
    }
    boolean bHas = false;
    int pos = 0;
    for (int i = 0; i < selectedPrinters.size(); i++) {
      if (selectedPrinters.get(i).equalsIgnoreCase(id + "")) {
        bHas = true;
        pos = i;
        break;
      }
    }

    // Prefs are written only when the list changes, but commit runs every time.
    if (isRemove) {
      if (bHas) {
        selectedPrinters.remove(pos);
        prefs.put(selectedMenu.code, Json2Bean.toJsonFromBean(selectedPrinters));
      }
    } else {
      if (!bHas) {
        selectedPrinters.add(id + "");
        prefs.put(selectedMenu.code, Json2Bean.toJsonFromBean(selectedPrinters));
      }
    }
    prefs.commit();
  }

  private void showPrinterMenu() {
    List<SysMenu> sysMenuList = new ArrayList<>();
    // type 1: section header
    sysMenuList.add(new SysMenu("Printers", PrinterSettingsFragment.this.getString(R.string.print_manager), 1));
    sysMenuList.add(new SysMenu("CashPrinters", PrinterSettingsFragment.this.getString(R.string.printer_cash)));
    sysMenuList.add(new SysMenu("KitchenPrinters", PrinterSettingsFragment.this.getString(R.string.printer_kitchen)));
    sysMenuList.add(new SysMenu("LabelPrinters", PrinterSettingsFragment.this.getString(R.string.printer_label)));
    adapter = new PrinterAdapter(getActivity(), sysMenuList);
    adapter.attachTo(recyclerView);
    adapter.setListener(new PrinterAdapter.PrinterListener() {
      @Override
      public void onDetailClick(int pos, SysMenu menu) {
        String printers = prefs.getString(menu.code, "");
        List<String> selectedPrinters = new ArrayList<>();
        if (!StringUtils.isEmpty(printers)) {
          selectedPrinters = Json2Bean.getList(printers, String.class);
        }
        // With no printer chosen for the category, the user gets a toast and nothing is printed.
        if (selectedPrinters.size() <= 0) {
          ToastUtil.getInstance().showToast(activity, getString(R.string.str_cann_printer));
          return;
        }
        // label printers get a label test page, others an ESC test page
        PrintSender printSender = new PrintSender(selectedPrinters);
        printSender.setCopies(1);
        if (menu.code.equalsIgnoreCase("LabelPrinters")) {
          printSender.printLabel(new TestPageBuilder().buildLabelPage());
        } else {
          printSender.printEsc(new TestPageBuilder().buildTestPage());
        }
        printSender.finishPages();
        // Only the first id in the list is connected; any others are not.
        connectPrinter(Integer.parseInt(selectedPrinters.get(0)));
      }

      @Override
      public void onSettingClick(int pos, SysMenu menu) {
        selectedMenu = menu;
        // selectedMenu is set first so the result handler knows which category the chosen printer
        // belongs to.
        startActivityForResult(new Intent(activity, DevicesActivity.class), requestCode);
      }

      @Override
      public void onBindChanged(int id, SysMenu selectedMenu, boolean isChecked) {
        PrinterSettingsFragment.this.selectedMenu = selectedMenu;
        // isChecked is passed as isRemove, so true removes the id from the category and false adds
        // it.
        updatePrinterSelection(id, isChecked);
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_list_container;
  }
}

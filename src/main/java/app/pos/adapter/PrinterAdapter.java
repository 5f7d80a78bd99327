/*
 * Lists menu entries in two layouts. Entries of type 0 are printer functions that also show a
 * nested list of the printers bound to them; other entries only get their name set. For each
 * type-0 entry, the bound printer ids are read as a JSON string list from the app preferences
 * under the entry's code. Each id indexes PrinterDevice.getDevices() to get the connection type,
 * the connected state and the labels saved in the "SharedPrinter" preferences. Taps on the detail
 * and settings icons store the position and call PrinterListener, while tapping a nested item's
 * icon removes it and reports an unbind. Nothing here writes the id list back to preferences.
 */
package app.pos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.RequiresApi;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.context.SharePrefManager;
import app.printer.device.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

public class PrinterAdapter extends BaseRecyclerAdapter<SysMenu> {

    public Context context;
    public SharePreferenceUtils preferences;
    /**
     * -1 means no row has been tapped yet; only icon taps change it, never binding.
     */
    public int selectedPosition = -1;

    public interface PrinterListener {

        void onSettingClick(int position, SysMenu menu);

        void onBindChanged(int deviceId, SysMenu menu, boolean unBind);

        void onDetailClick(int position, SysMenu menu);
    }

    public PrinterListener listener;

    public PrinterAdapter(Context context, List<SysMenu> data) {
        super(data);
        this.context = context;
        preferences = new SharePreferenceUtils(context, "SharedPrinter");

        addItemType(0, R.layout.item_settings_printer);
        addItemType(1, R.layout.item_settings_head);
    }

    public void setListener(PrinterListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, SysMenu bean, int position) {

        TextView tv = holder.getView(R.id.tv);
        tv.setText(bean.name);

        if (bean.type == 0) {

            holder.getView(R.id.iv1).setOnClickListener(v -> {
                selectedPosition = position;
                if (listener != null) {
                    listener.onDetailClick(position, bean);
                }
            });

            holder.getView(R.id.iv2).setOnClickListener(v -> {
                selectedPosition = position;
                if (listener != null) {
                    listener.onSettingClick(position, bean);
                }
            });

            // A missing key yields an empty string, which leaves printers as an empty list, so the
            // nested list shows no rows.
            String printerStrings = SharePrefManager.getInstance().getAppPrefs().getString(bean.code, "");
            List<String> printers = new ArrayList<>();
            if (!StringUtils.isEmpty(printerStrings)) {
                printers = Json2Bean.getList(printerStrings, String.class);
            }
            RecyclerView rv = holder.getView(R.id.rv);
            rv.setVisibility(View.VISIBLE);
            // A recycled holder keeps its RecyclerView and its decorations, so the divider is
            // added only once instead of stacking on every bind.
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new DividerItemDecoration(context.getResources().getColor(R.color.white), 1));
            }

            // A new nested adapter is built on each bind, so the nested rows reflect the
            // preference value read at that moment.
            rv.setAdapter(new ItemListAdapter<String>(R.layout.item_printer_bind, printers) {
                @Override
                @RequiresApi(api = 21)
                public void bindItemView(ItemViewHolder holder, String bean1, int position1) {

                    // Each stored string must be a decimal integer within the device array's
                    // bounds. parseInt throws on other text, and an id out of range fails the
                    // array access.
                    int pId = Integer.parseInt(bean1);
                    PrinterDevice dev = PrinterDevice.getDevices()[pId];
                    // When the slot holds no device, the label falls back to "USB" and the row
                    // background is not set.
                    String deviceName = "USB";
                    if (dev != null) {
                        deviceName = dev.getConnectionType().toString();
                        int color = context.getResources().getColor(dev.isConnected() ? R.color.kGreenColor : R.color.transparent);
                        holder.getView(R.id.root).setBackgroundColor(color);
                    }
                    // the saved title is shown only for a device without a connection object and with an address
                    String deviceTitle = "";
                    if (dev != null && dev.getConnection() == null && !StringUtils.isEmpty(dev.getAddress())) {
                        deviceTitle = preferences.getString("DeviceTitle" + pId, "");
                    }
                    // For example, id 2 with a USB connection reads "ID-2-USB", then a newline and
                    // the saved title, which is often empty.
                    holder.setText(R.id.tv, "ID-" + pId + "-" + deviceName + "\n" + deviceTitle);

                    TextView tv1 = holder.getView(R.id.tv1);
                    tv1.setText(preferences.getString("DeviceInfo" + pId, ""));

                    holder.getView(R.id.iv).setOnClickListener(v -> {
                        // Removes by the position captured at bind time, then reports the id and
                        // the parent entry with unBind set to true.
                        remove(position1);
                        if (listener != null) {
                            listener.onBindChanged(pId, bean, true);
                        }
                    });
                }
            });
        }
    }
}

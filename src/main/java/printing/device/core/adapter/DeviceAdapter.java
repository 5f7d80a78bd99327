/*
 * Binds a list of slot maps to rows built in code, reusing a row through the tag set on its root
 * view. A tap on a row's connect button goes to the item listener with the position and whether
 * the slot's statusConn entry is Boolean true. Without a listener, the tap is sent to the handler
 * as message 1 instead. The test button acts only when a listener is set.
 */
package printing.device.core.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.printer.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the printer slot list. Each row shows the slot's "titel", "conn method", "info" and
 * "status" entries, with a button that connects the slot and one (id btTestConnect) that prints
 * a test page.
 */
public class DeviceAdapter extends BaseAdapter {

    public interface ItemListener {
        void onItemSelected(int position, boolean isConnect);

        void onPrintTest(int position);
    }

    public final Context context;
    public final List<Map<String, Object>> items;
    public final Handler handler;
    public ItemListener itemListener;

    public DeviceAdapter(Context context, List<Map<String, Object>> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView still index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String text(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is a root made by Row with that Row as its tag, so its child views are
        // refilled instead of rebuilt.
        Row row = convertView == null ? new Row(context) : (Row) convertView.getTag();
        Map<String, Object> item = items.get(position);
        // Only a Boolean true counts as connected; a missing entry or any other value is false.
        final boolean connected = Boolean.TRUE.equals(item.get("statusConn"));
        // Titles are numbered from 0, e.g. "0. Kitchen" for the first slot.
        row.title.setText(position + ". " + text(item, "titel"));
        row.info.setText(text(item, "conn method") + " " + text(item, "info"));
        row.status.setText(text(item, "status"));
        // Listeners are set again on every bind, since a recycled row would otherwise keep the
        // lambdas and position of the row it last showed.
        row.connect.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemSelected(position, connected);
            } else {
                // The position travels in arg1, with 0 in arg2.
                handler.sendMessage(Message.obtain(handler, 1, position, 0));
            }
        });
        row.test.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onPrintTest(position);
            }
        });
        return row.root;
    }

    private static class Row {
        final LinearLayout root;
        final TextView title;
        final TextView info;
        final TextView status;
        final Button connect;
        final Button test;

        Row(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(24, 16, 24, 16);
            title = new TextView(context);
            info = new TextView(context);
            status = new TextView(context);
            LinearLayout buttons = new LinearLayout(context);
            connect = new Button(context);
            connect.setText("Connect");
            test = new Button(context);
            test.setId(R.id.btTestConnect);
            test.setText("Test");
            // Focusable buttons inside a list row would stop the row itself from receiving item
            // clicks.
            connect.setFocusable(false);
            test.setFocusable(false);
            buttons.addView(connect);
            buttons.addView(test);
            root.addView(title);
            root.addView(info);
            root.addView(status);
            root.addView(buttons);
            root.setTag(this);
        }
    }
}

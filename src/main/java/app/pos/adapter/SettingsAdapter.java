/*
 * Binds Settings entries into a list whose layout is chosen by each entry's type(). Text entries
 * show the name and value, and boolean entries show the name and set a switch from the stored
 * value. Types are registered with their layouts in the constructor.
 */
package app.pos.adapter;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.priratix.db.greendao.Settings;
import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.List;

public class SettingsAdapter extends BaseRecyclerAdapter<Settings> {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_BOOL = 2;

    public SettingsAdapter(List<Settings> datas) {
        super(datas);
        addItemType(TYPE_TEXT, R.layout.item_settings_text);
        addItemType(TYPE_BOOL, R.layout.item_settings_bool);
    }

    @Override
    public void convert(ViewHolder holder, Settings settings, int position) {
        // A type that matches neither case leaves the views as inflated.
        switch (settings.type()) {
            case TYPE_TEXT:
                holder.setText(R.id.tv, settings.name);
                holder.setText(R.id.tv2, settings.value);
                holder.setText(R.id.tv2, settings.value);
                EditText et = holder.getView(R.id.et);
                et.setOnEditorActionListener(new MyOnEditorActionListener() {
                    @Override
                    public void handleAction(String action) {

                    }
                });
                break;
            case TYPE_BOOL:
                holder.setText(R.id.tv, settings.name);
                holder.setText(R.id.tv2, settings.name);
                SwitchCompat sc = holder.getView(R.id.sc);
                // Only "true", in any letter case, checks the switch; null or any other text
                // leaves it off.
                boolean value = Boolean.parseBoolean(settings.value);
                sc.setChecked(value);
                break;
        }
    }
}

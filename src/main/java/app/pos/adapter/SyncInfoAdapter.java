/*
 * Shows one row per SyncInfo with its title, last sync time, a sync button and a progress bar.
 * Tapping the button updates the row's own state and forwards the tap to the OnItemClickListener
 * with the row position. Rows of type "product" toggle between sync and cancel. Other types
 * disable the button once a sync starts.
 */
package app.pos.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.SyncInfo;

import app.context.SessionPrefKeys;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.listener.OnItemClickListener;

public class SyncInfoAdapter extends ItemListAdapter<SyncInfo> {

    public Context context;
    public OnItemClickListener listener;

    public SyncInfoAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, SyncInfo syncInfo, int position) {
        String title = syncInfo.title;
        // Only the row at position 3 gets the count, and only once loaded is set, giving for
        // example "Title(12)".
        if (position == 3 && syncInfo.loaded) {
            title += ("(" + syncInfo.count + ")");
        }
        holder.setText(R.id.tv, title);
        TextView tv1 = holder.getView(R.id.tv1);
        // The first bind keeps the view's own colors in its tag so a recycled row tinted blue can
        // be restored when not synced.
        if (tv1.getTag(R.id.tv1) == null) {
            tv1.setTag(R.id.tv1, tv1.getTextColors());
        }
        if (syncInfo.synced) {
            tv1.setTextColor(context.getResources().getColor(R.color.kBlueColor));
        } else {
            tv1.setTextColor((ColorStateList) tv1.getTag(R.id.tv1));
        }
        // A null or empty lastDatetime leaves the label ending in the full-width colon.
        tv1.setText(context.getString(R.string.last_sync_time) + "：" + (StringUtils.isEmpty(syncInfo.lastDatetime) ? "" : syncInfo.lastDatetime));
        TextView btn = holder.getView(R.id.btn);
        // Product rows stay enabled so a running sync can be cancelled; for other rows the button
        // is enabled only while sync is false.
        if (syncInfo.type.equalsIgnoreCase("product")) {
            btn.setEnabled(true);
            if (syncInfo.sync) {
                btn.setText(context.getString(R.string.cancel));
            } else {
                btn.setText(context.getString(R.string.sync));
            }
        } else {
            btn.setText(context.getString(R.string.sync));
            btn.setEnabled(!syncInfo.sync);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncInfo.type.equalsIgnoreCase("product")) {
                    btn.setEnabled(true);
                    // Cancelling sets SessionPrefKeys.syncCancelled, clears sync and rebinds
                    // every row. The listener is not called.
                    if (syncInfo.sync) {
                        SessionPrefKeys.syncCancelled = true;
                        syncInfo.sync = false;
                        btn.setText(R.string.sync);
                        notifyDataSetChanged();
                    } else {
                        // The flag is set before the listener runs, so a rebind during the sync
                        // shows Cancel.
                        syncInfo.sync = true;
                        btn.setText(R.string.cancel);
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                } else {
                    // The button stays disabled until the row is bound again with sync false.
                    btn.setText(R.string.sync);
                    btn.setEnabled(false);
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            }
        });
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        // A max of zero or less leaves the bar's current max in place.
        if (syncInfo.progressMax > 0) {
            progressBar.setMax(syncInfo.progressMax);
        }
        progressBar.setProgress(syncInfo.progress);
        progressBar.setVisibility(View.VISIBLE);
    }
}

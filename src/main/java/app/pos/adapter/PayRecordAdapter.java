/*
 * Keeps a list of banknote payment records, each a denomination (payMoney) and a count (page), and
 * shows each record as "denomination x count" with its subtotal and unit. updateRecord either
 * merges an incoming record into the matching denomination or appends it and re-sorts by
 * descending denomination, then refreshes the whole list. buildPaperData turns the list into a
 * PaperData holding the total and a per-denomination count map, the kind PaperAdapter looks up to
 * show counts. The records list is kept by reference, so clearRecords and updateRecord change the
 * caller's list too.
 */
package app.pos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pda.R;
import com.priratix.pos.bean.PaperData;
import com.priratix.pos.bean.PaperRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder> {

    public List<PaperRecord> records;
    public String unit;
    public Context context;

    public PayRecordAdapter(Context context, List<PaperRecord> records) {
        this.context = context;
        this.records = records;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Does not notify the adapter, so the shown rows stay until a refresh.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    public PaperData buildPaperData() {

        PaperData paperData = new PaperData();

        // Keys are the formatted denominations and values their counts. For example, records 100x2
        // and 50x3 give a total of 350 and counts 2 and 3. A repeated denomination keeps only its
        // last count in the map, while total still adds every record.
        Map map = new HashMap<>();
        double total = 0d;
        PaperRecord r;
        for (int i = 0; i < records.size(); i++) {
            r = records.get(i);
            total += r.payMoney * r.page;
            map.put(NumericFormat.formatDouble(r.payMoney), r.page);
        }
        paperData.total = total;
        paperData.map = map;

        return paperData;
    }

    public List<PaperRecord> getData() {
        return records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(PayRecordViewHolder holder, int position) {
        PaperRecord record = records.get(position);
        // For example, payMoney 50 and page 3 show the formatted 50 followed by "x3", and a total
        // line of the formatted 150 followed by unit.
        holder.nameView.setText(NumericFormat.formatDouble(record.payMoney) + "x" + record.page);
        holder.totalView.setText(NumericFormat.formatDouble(record.payMoney * record.page) + unit);
    }

    @Override
    public PayRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record, parent, false);
        return new PayRecordViewHolder(rootView);
    }

    /**
     * Matching compares against the absolute payMoney of the incoming record, so a negative amount
     * still finds its denomination. For example, an existing 100x3 minus 100x1 leaves 100x2, and
     * minus 100x3 drops the row. Only a count of exactly zero removes the row.
     */
    public void updateRecord(PaperRecord addRecord, boolean isAdd) {
        for (int i = 0; i < records.size(); i++) {
            PaperRecord r = records.get(i);
            if (r.payMoney == Math.abs(addRecord.payMoney)) {
                if (isAdd) {
                    r.page += addRecord.page;
                } else {
                    r.page -= addRecord.page;
                    if (r.page == 0) {
                        records.remove(i);
                    }
                }
                notifyDataSetChanged();
                return;
            }
        }

        // With no matching denomination the record is appended as given, even when isAdd is false,
        // and the list is then re-sorted.
        records.add(addRecord);

        if (records.size() > 0) {
            Collections.sort(records, new PayRecordComparator());
        }

        notifyDataSetChanged();
    }

    public class PayRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView totalView;

        public PayRecordViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            totalView = (TextView) rootView.findViewById(R.id.tv_total);
        }
    }

    /**
     * Orders larger denominations first; equal ones keep their relative order because
     * Collections.sort is stable.
     */
    public class PayRecordComparator implements Comparator<PaperRecord> {

        @Override
        public int compare(PaperRecord o1, PaperRecord o2) {
            if (o1.payMoney > o2.payMoney) {
                return -1;
            }
            if (o1.payMoney < o2.payMoney) {
                return 1;
            }
            return 0;
        }
    }
}

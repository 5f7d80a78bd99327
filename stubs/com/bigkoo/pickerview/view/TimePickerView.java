// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not
// served by a registry).
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Date (and, when the type asks for hours or minutes, time) wheels between a cancel and a
 * confirm button. Confirm hands the chosen date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    public TimePickerView(final TimePickerBuilder builder) {
        super(builder.context);
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(builder.context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(builder.context);
        confirm.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(confirm);
        content.addView(bar);

        final DatePicker datePicker = new DatePicker(builder.context);
        if (builder.startDate != null && builder.endDate != null
                && !builder.startDate.after(builder.endDate)) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        // In Android-PickerView the six type flags (year, month, day, hours, minutes, seconds)
        // each switch their own wheel. In this stub the date picker always shows, seconds never
        // do, and either the hours or the minutes flag brings in a full hour-and-minute picker.
        final TimePicker timePicker = builder.type.length > 4 && (builder.type[3] || builder.type[4])
                ? new TimePicker(builder.context) : null;
        if (timePicker != null) {
            timePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initial.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        dialogContainer.addView(content);

        cancel.setOnClickListener(v -> {
            if (builder.cancelListener != null) builder.cancelListener.onClick(v);
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            Calendar chosen = (Calendar) initial.clone();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (timePicker != null) {
                chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                chosen.set(Calendar.MINUTE, timePicker.getMinute());
            }
            if (builder.timeSelectListener != null) builder.timeSelectListener.onTimeSelect(chosen.getTime(), v);
            dismiss();
        });
    }
}

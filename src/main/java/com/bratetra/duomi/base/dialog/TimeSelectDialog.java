/*
 * initDatas finds the two pickers and switches the time picker to 24-hour mode. setData and
 * setTitle use those pickers and views, so they only work after initDatas has run. OK merges the
 * picked date and time into one Calendar with seconds and milliseconds zeroed.
 */
package com.bratetra.duomi.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.dialog.vh.TimeSelectVH;
import com.sytelio.basic.base.BaseDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom sheet to pick a date and time (to the minute, 24-hour); OK passes it to the callback as
 * a Date.
 */
public class TimeSelectDialog extends BaseDialog<TimeSelectVH, Date> {
    private DatePicker dp_date;
    private TimePicker tp_time;

    public TimeSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_time_select;
    }

    @Override
    protected void initDatas() {
        dp_date = mVH.fl_time_select.findViewById(R.id.dp_date);
        tp_time = mVH.fl_time_select.findViewById(R.id.tp_time);
        tp_time.setIs24HourView(true);
    }

    @Override
    protected void initEvents() {
        mVH.tv_cancel.setOnClickListener(v -> dismiss());
        mVH.tv_ok.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            // DatePicker months are 0-based like Calendar's, so getMonth passes straight through;
            // e.g. March 5 at 14:30 gives 2, 5, 14, 30 and 0 seconds.
            c.set(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth(),
                    tp_time.getHour(), tp_time.getMinute(), 0);
            c.set(Calendar.MILLISECOND, 0);
            dismiss();
            if (callback != null) {
                callback.ok(c.getTime());
            }
        });
    }

    /**
     * Starts the wheels at the current time; dates before today cannot be picked.
     */
    public TimeSelectDialog setData() {
        Calendar now = Calendar.getInstance();
        // One second before now, so updating the picker to today just below never falls before the
        // minimum.
        dp_date.setMinDate(now.getTimeInMillis() - 1000);
        dp_date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        tp_time.setHour(now.get(Calendar.HOUR_OF_DAY));
        tp_time.setMinute(now.get(Calendar.MINUTE));
        return this;
    }

    public TimeSelectDialog setTitle(String title) {
        mVH.tv_title.setText(title);
        return this;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }
}

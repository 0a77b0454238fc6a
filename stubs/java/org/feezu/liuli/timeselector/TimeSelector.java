/*
 * Stand-in for TimeSelector (org.feezu.liuli.timeselector), a date/time picker dialog no registry serves: the members
 * that the app calls. show() opens a dialog with a wheel each for the year, the month and the day (MODE.YMD, the only
 * mode the app uses), kept within the start and end times given to the constructor ("yyyy-MM-dd HH:mm", seconds
 * after that are ignored) and set at the start. 确定 hands the picked day, with the start's time of day, to the
 * ResultHandler as "yyyy-MM-dd HH:mm" and closes the dialog; 取消 closes it. setIsLoop says whether the wheels wrap round.
 */
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private boolean loop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD
    }

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /** YMD, the only mode, is the one that the dialog shows. */
    public void setMode(MODE mode) {
    }

    public void show() {
        final NumberPicker year = picker();
        final NumberPicker month = picker();
        final NumberPicker day = picker();
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(start.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener bound = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                bound(year, month, day);
            }
        };
        bound(year, month, day);
        month.setValue(start.get(Calendar.MONTH) + 1);
        bound(year, month, day);
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(bound);
        month.setOnValueChangedListener(bound);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);
        new AlertDialog.Builder(context)
                .setTitle("选择日期")
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) start.clone();
                        picked.set(year.getValue(), month.getValue() - 1, day.getValue());
                        handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
                    }
                })
                .show();
    }

    /** Keeps the month and day wheels within the range and the month's length for the year and month shown. */
    private void bound(NumberPicker year, NumberPicker month, NumberPicker day) {
        int y = year.getValue();
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setWrapSelectorWheel(loop);
        month.setWrapSelectorWheel(loop);
        day.setWrapSelectorWheel(loop);
    }

    private NumberPicker picker() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
        return calendar;
    }
}

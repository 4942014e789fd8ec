/*
 * Keeps start and end as Calendars and five NumberPickers from the custom_date_picker layout. show
 * sets each wheel from a clamped time, then updateRanges narrows every wheel below the year so
 * that only times within [start, end] can be chosen. Every wheel change runs updateRanges again,
 * from the year wheel downward. The select button formats the five values back into the same
 * pattern, closes the dialog and passes the string to handler. The wheels have meaningful values
 * only after show has been called.
 */
package com.example.howl.ddwuyoucompany.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.example.howl.ddwuyoucompany.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with year/month/day wheels (hour and minute too after showSpecificTime(true)) that only
 * offer times between start and end. Times go in and come out as "yyyy-MM-dd HH:mm"; 确定 hands
 * the picked time to the ResultHandler and closes the dialog.
 */
public class CustomDatePicker {

    /**
     * The same pattern is used for parsing input and for building the result string.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Pads to two digits, for example 5 becomes "05". It is not used for the year.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    private ResultHandler handler;
    private Calendar start;
    private Calendar end;
    /**
     * Applied by setIsLoop and applied again in every setRange call.
     */
    private boolean isLoop = true;

    private Dialog dialog;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    /**
     * start and end must be "yyyy-MM-dd HH:mm" with start not after end.
     */
    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.handler = handler;
        this.start = parse(start);
        this.end = parse(end);
        // Equal start and end are accepted and leave a single selectable minute.
        if (this.start == null || this.end == null || this.start.after(this.end)) {
            throw new IllegalArgumentException("时间范围应为 yyyy-MM-dd HH:mm: " + start + " ~ " + end);
        }
        dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_date_picker);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dialog sits at the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        year = initWheel(R.id.np_year, null);
        month = initWheel(R.id.np_month, TWO_DIGITS);
        day = initWheel(R.id.np_day, TWO_DIGITS);
        hour = initWheel(R.id.np_hour, TWO_DIGITS);
        minute = initWheel(R.id.np_minute, TWO_DIGITS);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden hour and minute wheels still supply their values. %04d pads the year to
                // four digits.
                String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year.getValue(),
                        month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
                // The dialog is dismissed before handle is called, so the handler may open another
                // dialog or show this one again.
                dialog.dismiss();
                handler.handle(time);
            }
        });
        // Date-only by default.
        showSpecificTime(false);
    }

    private NumberPicker initWheel(int id, NumberPicker.Formatter formatter) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(id);
        // wheels only, no keyboard input
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing any wheel recomputes every range from the year down, so a new year can
                // clamp the month, day, hour and minute.
                updateRanges();
            }
        });
        return picker;
    }

    /**
     * true shows the hour and minute wheels. Hidden, they keep the time given to show().
     */
    public void showSpecificTime(boolean show) {
        // GONE also frees the space of the hidden wheels.
        int visibility = show ? View.VISIBLE : View.GONE;
        dialog.findViewById(R.id.lin_hour).setVisibility(visibility);
        dialog.findViewById(R.id.lin_minute).setVisibility(visibility);
    }

    /**
     * true lets every wheel wrap around from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        year.setWrapSelectorWheel(isLoop);
        month.setWrapSelectorWheel(isLoop);
        day.setWrapSelectorWheel(isLoop);
        hour.setWrapSelectorWheel(isLoop);
        minute.setWrapSelectorWheel(isLoop);
    }

    /**
     * Opens the dialog at time ("yyyy-MM-dd HH:mm"), moved into the range; an unreadable time
     * opens it at the end of the range.
     */
    public void show(String time) {
        Calendar c = parse(time);
        // A time after end, or one that cannot be parsed, opens at end. A time before start opens
        // at start.
        if (c == null || c.after(end)) {
            c = end;
        } else if (c.before(start)) {
            c = start;
        }
        // The year wheel covers the whole range. Month and day start at the full 1–12 and 1–31 and
        // are narrowed by updateRanges next.
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), c.get(Calendar.YEAR));
        setRange(month, 1, 12, c.get(Calendar.MONTH) + 1);
        // 31 is only provisional. For a 30-day month, updateRanges lowers the maximum to 30 and
        // clamps 31 down to 30.
        setRange(day, 1, 31, c.get(Calendar.DAY_OF_MONTH));
        setRange(hour, 0, 23, c.get(Calendar.HOUR_OF_DAY));
        setRange(minute, 0, 59, c.get(Calendar.MINUTE));
        updateRanges();
        dialog.show();
    }

    /**
     * Narrows each wheel to what the wheels above it allow within [start, end].
     */
    private void updateRanges() {
        // atStart and atEnd record whether every wheel above is at start's or end's value. Each
        // later step keeps a flag true only while its own value also matches.
        boolean atStart = year.getValue() == start.get(Calendar.YEAR);
        boolean atEnd = year.getValue() == end.get(Calendar.YEAR);
        setRange(month, atStart ? start.get(Calendar.MONTH) + 1 : 1,
                atEnd ? end.get(Calendar.MONTH) + 1 : 12, month.getValue());

        atStart = atStart && month.getValue() == start.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month.getValue() == end.get(Calendar.MONTH) + 1;
        // clear() removes the current time's fields, and day 1 keeps set() from rolling into the
        // next month when the chosen month is short.
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year.getValue(), month.getValue() - 1, 1);
        // getActualMaximum gives 28, 29, 30 or 31 for that year and month, so leap years are
        // covered.
        setRange(day, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH),
                day.getValue());

        atStart = atStart && day.getValue() == start.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day.getValue() == end.get(Calendar.DAY_OF_MONTH);
        // Example with start and end on the same day, 08:30 to 17:15: the hour wheel runs 8–17.
        // Hour 8 allows minutes 30–59, hour 17 allows 0–15, and any hour between allows 0–59.
        setRange(hour, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23, hour.getValue());

        atStart = atStart && hour.getValue() == start.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour.getValue() == end.get(Calendar.HOUR_OF_DAY);
        setRange(minute, atStart ? start.get(Calendar.MINUTE) : 0,
                atEnd ? end.get(Calendar.MINUTE) : 59, minute.getValue());
    }

    /**
     * Example: with min 1, max 30 and value 31, the wheel shows 30.
     */
    private void setRange(NumberPicker picker, int min, int max, int value) {
        // lower the minimum first so that min <= max holds at every step
        picker.setMinValue(Math.min(picker.getMinValue(), min));
        // The new max is at least min, and so at least the lowered minimum, which keeps min ≤ max
        // while it is set.
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // NumberPicker.setValue does not call the value-change listener, so updateRanges does not
        // trigger itself again.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // older NumberPickers reset wrapping when the range changes
        picker.setWrapSelectorWheel(isLoop);
    }

    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        // A fixed locale keeps parsing independent of the device settings. Strict parsing rejects
        // out-of-range fields such as month 13 or minute 60.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        sdf.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(time.trim()));
            return c;
        } catch (ParseException e) {
            // null means unreadable. The constructor rejects it, and show falls back to end.
            return null;
        }
    }

    public interface ResultHandler {
        /**
         * Receives the picked time as "yyyy-MM-dd HH:mm" after the dialog has been dismissed.
         */
        void handle(String time);
    }
}

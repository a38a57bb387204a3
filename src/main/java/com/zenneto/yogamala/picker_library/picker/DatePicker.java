/*
 * Builds year, month and day NumberPicker columns on OptionPicker and reports the chosen values as
 * zero-padded strings. The day column is rebuilt whenever the year or month changes, so its length
 * follows the month. setRange and setSelectedItem values are read when buildColumns runs.
 */
package com.zenneto.yogamala.picker_library.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年月日选择器，月、日补足两位
 */
public class DatePicker extends OptionPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 1970;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Field initializers run in order, so endYear already holds the current year here. A later
     * setRange call does not move selectedYear.
     */
    private int selectedYear = endYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity, new String[0]);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    private static List<String> range(int from, int to, String format) {
        List<String> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps ASCII digits; with "%02d" a value of 3 becomes "03".
            values.add(String.format(Locale.US, format, i));
        }
        return values;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. The day is set to 1 so that a late day of
        // the month cannot roll the date into the next month. For 2024 and month 2 this returns
        // 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void buildColumns() {
        final NumberPicker years = addColumn(range(startYear, endYear, "%d"), String.valueOf(selectedYear));
        final NumberPicker months = addColumn(range(1, 12, "%02d"), String.format(Locale.US, "%02d", selectedMonth));
        final NumberPicker days = addColumn(range(1, daysIn(selectedYear, selectedMonth), "%02d"),
                String.format(Locale.US, "%02d", selectedDay));
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String day = days.getDisplayedValues()[days.getValue()];
                // Column values are indexes: the year index plus startYear gives the year, and the
                // month index plus 1 gives the month. The previous day string is passed as the
                // value to keep.
                setValues(days, range(1, daysIn(startYear + years.getValue(), months.getValue() + 1), "%02d"), day);
            }
        };
        years.setOnValueChangedListener(dayUpdater);
        months.setOnValueChangedListener(dayUpdater);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            String[] picked = new String[3];
            for (int i = 0; i < 3; i++) {
                NumberPicker column = (NumberPicker) columns.getChildAt(i);
                picked[i] = column.getDisplayedValues()[column.getValue()];
            }
            onDatePickListener.onDatePicked(picked[0], picked[1], picked[2]);
        }
    }
}

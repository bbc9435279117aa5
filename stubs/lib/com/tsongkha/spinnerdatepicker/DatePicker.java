// Stand-in for the SpinnerDatePicker library (not served by Maven): android.widget.DatePicker in its spinner mode.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

/**
 * The framework's DatePicker drawn as its day, month and year spinners (the mode that the style
 * Widget.DatePicker sets), with no calendar beside them.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context, null, 0, android.R.style.Widget_DatePicker);
        setCalendarViewShown(false);
    }
}

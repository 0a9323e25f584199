/*
 * Extends the platform date picker with getDate and setDate, so a Date can be read from it and
 * written to it directly.
 */
package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class BindableDatePicker extends DatePicker {
    public BindableDatePicker(Context context) {
        super(context);
    }

    public BindableDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindableDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Date getDate() {
        // The deprecated Date constructor takes years since 1900 and a zero-based month, which
        // matches getMonth, and gives local midnight of the picked day.
        return new Date(getYear() - 1900, getMonth(), getDayOfMonth());
    }

    public void setDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
}

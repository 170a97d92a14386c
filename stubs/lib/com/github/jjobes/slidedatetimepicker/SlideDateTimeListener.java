// Stand-in for SlideDateTimePicker (jjobes): SlideDateTimeListener.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Hears the date and time the user picked, or that the user cancelled.
 */
public interface SlideDateTimeListener {

    void onDateTimeSet(Date date);

    void onDateTimeCancel();
}

// Stand-in for SlideDateTimePicker (jjobes): SlideDateTimePicker.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date, then a time, with the platform's DatePickerDialog and TimePickerDialog, and tells
 * the listener. The date picker is limited to the min/max dates and the result is kept inside them.
 */
public class SlideDateTimePicker {

    private static final String TAG = "SlideDateTimePicker";

    private final FragmentManager mFragmentManager;
    private final SlideDateTimeListener mListener;
    private final boolean mIs24HourTime;
    private final Date mMinDate;
    private final Date mMaxDate;
    private final Date mInitialDate;

    private SlideDateTimePicker(Builder builder) {
        mFragmentManager = builder.fragmentManager;
        mListener = builder.listener;
        mIs24HourTime = builder.is24HourTime;
        mMinDate = builder.minDate;
        mMaxDate = builder.maxDate;
        mInitialDate = builder.initialDate != null ? builder.initialDate : new Date();
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.mPicker = this;
        fragment.show(mFragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private boolean is24HourTime;
        private Date minDate;
        private Date maxDate;
        private Date initialDate;

        public Builder(FragmentManager fm) {
            fragmentManager = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** Hosts the date dialog; once a date is set it opens the time dialog. */
    public static class PickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

        private SlideDateTimePicker mPicker;
        private final Calendar mCalendar = Calendar.getInstance();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // keeps the picker across a configuration change
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            mCalendar.setTime(mPicker.mInitialDate);
            // Shows the platform date dialog, and only after a date is set the time dialog, in
            // this stub, unlike the library, which puts date and time on sliding tabs of one
            // dialog.
            DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this,
                    mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            if (mPicker.mMinDate != null) dialog.getDatePicker().setMinDate(mPicker.mMinDate.getTime());
            if (mPicker.mMaxDate != null) dialog.getDatePicker().setMaxDate(mPicker.mMaxDate.getTime());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mCalendar.set(year, month, dayOfMonth);
            Context context = requireActivity();
            final SlideDateTimePicker picker = mPicker;
            TimePickerDialog dialog = new TimePickerDialog(context, this,
                    mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), picker.mIs24HourTime);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    picker.mListener.onDateTimeCancel();
                }
            });
            dialog.show();
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            Date date = mCalendar.getTime();
            if (mPicker.mMinDate != null && date.before(mPicker.mMinDate)) date = mPicker.mMinDate;
            if (mPicker.mMaxDate != null && date.after(mPicker.mMaxDate)) date = mPicker.mMaxDate;
            mPicker.mListener.onDateTimeSet(date);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            mPicker.mListener.onDateTimeCancel();
        }
    }
}

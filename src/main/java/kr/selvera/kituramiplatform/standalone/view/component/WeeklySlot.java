/*
 * Shows seven day buttons, Sunday to Saturday, plus an all button and a date label, all inflated
 * from a layout by Initialize, which must run before SetData or any click. SetData gives each day
 * the current, selected or empty look from a boolean array and labels the date of the shown week.
 * Pressing a day makes it the only current day, returns the previous current day to the selected
 * or empty look kept in its isSelected, and reports the day index to the listener. The all button
 * only forwards to onSelectAllClick.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;

public class WeeklySlot extends RelativeLayout implements View.OnClickListener {

    private TextView tvTheDay;
    private RelativeLayout rlRootView;

    /**
     * Number of weeks ahead of now that SetData adds to the date label; 0 shows today's date.
     */
    private int weeklyCount;
    private ArrayList<DayItem> dayItems = new ArrayList<DayItem>();

    /**
     * Assigned by the DayItem constructor, so it is set only once Initialize has built the day
     * items.
     */
    private OnDayClickedListener mListener;
    public interface OnDayClickedListener {
        void onSelectAllClick();
        void onClick(int index);
    }


    /**
     * Binds one day's button and label. isSelected keeps the data value, and isCurrent marks the
     * day whose look shows it as current.
     */
    public class DayItem
    {
        TextView tvDay;
        ImageButton bnDay;
        public boolean isCurrent;
        public boolean isSelected;

        /**
         * Registers the outer WeeklySlot as the click handler, so all seven buttons route to
         * onClick(View), and stores the listener in the outer field; each of the seven calls
         * stores the same listener.
         */
        DayItem(OnDayClickedListener listener, WeeklySlot weeklySlot, RelativeLayout rlRootView, String strDay, int iButtonID, int iTextID)
        {
            tvDay = rlRootView.findViewById(iTextID);
            bnDay = rlRootView.findViewById(iButtonID);
            tvDay.setText(strDay);

            bnDay.setOnClickListener(weeklySlot);
            mListener = listener;
        }

        public void Select()
        {
            isCurrent = false;
            isSelected = true;
            bnDay.setImageResource(R.mipmap.function02_ui_select_selected);
            tvDay.setTextColor(Color.WHITE);
        }

        /**
         * Leaves isSelected as it is, so MakeItemToCurrent can later restore the day's selected or
         * empty look.
         */
        public void Current()
        {
            isCurrent = true;
            bnDay.setImageResource(R.mipmap.function02_ui_select_current);
            tvDay.setTextColor(Color.WHITE);
        }

        public void Empty()
        {
            isCurrent = false;
            isSelected = false;
            bnDay.setImageResource(R.mipmap.function02_ui_select_empty);
            tvDay.setTextColor(Color.BLACK);
        }
    }

    public WeeklySlot(Context context) {
        super(context);
    }

    public WeeklySlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inflated layout is returned to the caller rather than added to this view, and null is
     * returned if inflation gives nothing.
     */
    public RelativeLayout Initialize(OnDayClickedListener listener, Context mContext, int weeks)
    {
        weeklyCount = weeks;

        LayoutInflater vi = LayoutInflater.from(mContext);
        rlRootView = (RelativeLayout)vi.inflate( R.layout.scrollview_weekly_slot, null );
        if ( rlRootView == null )
            return null;

        tvTheDay = rlRootView.findViewById(R.id.tvTheDay);

        View bnAll = rlRootView.findViewById(R.id.bnAll);
        bnAll.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                mListener.onSelectAllClick();
            }

        });


        // The order of these additions fixes the day indexes, Sunday 0 to Saturday 6, used by
        // SetData and onClick.
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_sunday), R.id.bnSun, R.id.tvSun) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_monday), R.id.bnMon, R.id.tvMon) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_tuesday), R.id.bnTue, R.id.tvTue) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_wednesday), R.id.bnWed, R.id.tvWed) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_thursday), R.id.bnThu, R.id.tvThu) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_friday), R.id.bnFri, R.id.tvFri) );
        dayItems.add( new DayItem(listener, this, rlRootView, getResources().getString(R.string.day_saturday), R.id.bnSat, R.id.tvSat) );

        return rlRootView;
    }

    /**
     * isDataList needs at least seven entries. A today outside 0 to 6 leaves no day current, and
     * Select and Empty clear isCurrent on every other day.
     */
    public void SetData(int today, boolean []isDataList)
    {
        long CURRENT_TIME = new Date().getTime();
        String strFormat = "MM/dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat, Locale.KOREA );
        Date dt;
        String strDetailTime[] = new String[7];

        // 604800000 milliseconds is seven days, so the label is the current date moved forward by
        // whole weeks in MM/dd form, not the first day of that week.
        dt = new Date(CURRENT_TIME + 604800000L*weeklyCount );
        strDetailTime[0] = simpleDateFormat.format(dt);

        tvTheDay.setText(strDetailTime[0]);

        //0 is sunday. 6 is Saturday.
        for (int index = 0; index < 7; index++)
        {
            // The current day's look wins over its selected look; its isSelected still comes from
            // the data, so it is restored correctly when another day becomes current.
            if ( index == today )
            {
                dayItems.get(index).isSelected = isDataList[index];
                dayItems.get(index).Current();
            }
            else if (isDataList[index] == true )
                dayItems.get(index).Select();
            else
                dayItems.get(index).Empty();
        }
        return;
    }

    /**
     * Restores every day marked current, then marks the given day; pressing the already current
     * day therefore leaves it current.
     */
    private void MakeItemToCurrent(int index)
    {
        for ( DayItem item : dayItems )
        {
            if( item.isCurrent )
            {
                if ( item.isSelected )
                    item.Select();
                else item.Empty();
            }
        }
        dayItems.get(index).Current();
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to its position in dayItems; other ids do nothing.
        switch( v.getId() )
        {
            case R.id.bnSun:
                MakeItemToCurrent(0);
                mListener.onClick(0);
                break;
            case R.id.bnMon:
                MakeItemToCurrent(1);
                mListener.onClick(1);
                break;
            case R.id.bnTue:
                MakeItemToCurrent(2);
                mListener.onClick(2);
                break;
            case R.id.bnWed:
                MakeItemToCurrent(3);
                mListener.onClick(3);
                break;
            case R.id.bnThu:
                MakeItemToCurrent(4);
                mListener.onClick(4);
                break;
            case R.id.bnFri:
                MakeItemToCurrent(5);
                mListener.onClick(5);
                break;
            case R.id.bnSat:
                MakeItemToCurrent(6);
                mListener.onClick(6);
                break;
        }
    }

}

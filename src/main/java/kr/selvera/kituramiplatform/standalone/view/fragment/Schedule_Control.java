/*
 * Shows a week of half-hour schedule cells in a ScheduleView, as seven rows starting with today
 * and 48 columns per row, and converts between that grid and lists of ScheduleModel.IndexValue
 * entries keyed by week index, where 0 is Sunday 00:00 and 336 is the end of the week.
 * SetScheduleDataToView(List) paints entries into the grid, and GetScheduleDataFromView reads the
 * grid's temperature and mask arrays back into entries; both shift by today's weekday offset.
 * onCreateView must run first: it labels the rows, takes the hosting Schedule activity as delegate
 * and sets vwSchedule, which every other instance method reads. Cell taps come back through
 * UnitClicked as begin and end times.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;
import kr.selvera.kituramiplatform.standalone.view.activity.Schedule;
import kr.selvera.kituramiplatform.standalone.view.component.ScheduleView;

public class Schedule_Control extends Fragment implements ScheduleView.ScheduleUnitDelegate {

    /**
     * Receives a tapped run of cells as its temperature and its begin and end times; onCreateView
     * makes the hosting Schedule activity the receiver, so that activity has to implement this.
     */
    public interface ShowUnitInfoDelegate {
        void FoundUnitInformation(int temperature, Date columnBeginDate, Date columnEndDate);
    }

    /**
     * Set from the host activity in onCreateView; UnitClicked reports every tap to it.
     */
    ShowUnitInfoDelegate showUnitDelegate;
    public void setDelegate(ShowUnitInfoDelegate inDelegate) { showUnitDelegate = inDelegate; };

    /**
     * The grid view, null until onCreateView has run; the update, clear, set and get methods below
     * all go through it.
     */
    private ScheduleView vwSchedule;

    public ScheduleView getScheduleView() {
        return vwSchedule;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Schedule_Control() {
    }

    @SuppressWarnings("unused")
    public static Schedule_Control newInstance() {
        Schedule_Control fragment = new Schedule_Control();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        if ( view != null ) {
            TextView tvDay[] = new TextView[7];
            tvDay[0] = view.findViewById(R.id.tvDate01);
            tvDay[1] = view.findViewById(R.id.tvDate02);
            tvDay[2] = view.findViewById(R.id.tvDate03);
            tvDay[3] = view.findViewById(R.id.tvDate04);
            tvDay[4] = view.findViewById(R.id.tvDate05);
            tvDay[5] = view.findViewById(R.id.tvDate06);
            tvDay[6] = view.findViewById(R.id.tvDate07);

            String[] flowDay = new String[] {
                    getString(R.string.day_sunday),
                    getString(R.string.day_monday),
                    getString(R.string.day_tuesday),
                    getString(R.string.day_wednesday),
                    getString(R.string.day_thursday),
                    getString(R.string.day_friday),
                    getString(R.string.day_saturday)
            };

            // Today's weekday as 0 for Sunday to 6 for Saturday, matching the order of flowDay.
            int presentDay = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
            Date presentDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.KOREA);

            // Row n is labelled with today plus n days, e.g. on a Friday (presentDay 5) row 3 gets
            // the date three days ahead and flowDay[(5 + 3) % 7], which is Monday.
            for ( int dayIndex = 0; dayIndex < 7; dayIndex++ ) {
                String strDate = sdf.format(new Date(presentDate.getTime() + (86400000L * dayIndex)));
                strDate += "("+ flowDay[(presentDay + dayIndex) % 7] + ")";
                tvDay[dayIndex].setText(strDate);
            }

            // The host is cast to Schedule, so this fragment works only inside that activity; the
            // cast throws otherwise.
            setDelegate((Schedule)getActivity());
            vwSchedule = view.findViewById(R.id.vwSchedule);
            // From here on, taps on the grid reach UnitClicked.
            vwSchedule.setDelegate(this);
        }

        return view;
    }

    /**
     * Turns a tapped run into clock times on today's date: begin is midnight plus index_start half
     * hours, and end adds span half hours, e.g. index_start 3 and span 4 give 01:30 to 03:30.
     */
    @Override
    public void UnitClicked(int temperature, int index_row, int index_start, int span) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date midnightDate = new Date(calendar.getTimeInMillis());

        Date beginDate = new Date(midnightDate.getTime() + (30 * 60 * 1000L * index_start));
        Date endDate = new Date(beginDate.getTime() + (30 * 60 * 1000L * span));

        showUnitDelegate.FoundUnitInformation(temperature, beginDate, endDate);
    }

    /**
     * UnitUpdateItem indices are flat grid positions, row * 48 + column, so each range is split
     * into row and column, and its length is finish minus start, e.g. start 100 and finish 104
     * give row 2, column 4, span 4. Both the old and the new range are painted with temperature 0.
     */
    public void ClearScheduleDataToView(Schedule.UnitUpdateItem updateItem) {

        int beforeDate = updateItem.beforeStartIndex / 48;
        int beforeStartIndex = updateItem.beforeStartIndex % 48;
        int afterDate = updateItem.afterStartIndex / 48;
        int afterStartIndex = updateItem.afterStartIndex % 48;

        vwSchedule.UpdateSchedule(0, beforeDate, beforeStartIndex, updateItem.beforeFinishIndex - updateItem.beforeStartIndex);
        vwSchedule.UpdateSchedule(0, afterDate, afterStartIndex, updateItem.afterFinishIndex - updateItem.afterStartIndex);
    }

    /**
     * Same split as ClearScheduleDataToView, but the old range is blanked first and the new range
     * is then painted with afterTemperature, so where the two overlap the new value wins.
     */
    public void SetScheduleDataToView(Schedule.UnitUpdateItem updateItem) {
        int beforeDate = updateItem.beforeStartIndex / 48;
        int beforeStartIndex = updateItem.beforeStartIndex % 48;
        int afterDate = updateItem.afterStartIndex / 48;
        int afterStartIndex = updateItem.afterStartIndex % 48;

        vwSchedule.UpdateSchedule(0, beforeDate, beforeStartIndex, updateItem.beforeFinishIndex - updateItem.beforeStartIndex);
        vwSchedule.UpdateSchedule(updateItem.afterTemperature, afterDate, afterStartIndex, updateItem.afterFinishIndex - updateItem.afterStartIndex);
    }
    /**
     * Replaces the grid contents with dataSource. Each entry runs from its own week index to the
     * next entry's, and the last one wraps to the first, so the list is read as sorted by
     * unitIndex; a single entry gets span 0, and an empty list leaves the grid cleared.
     * Temperatures are hex strings, and an empty one is written back into the entry as "0".
     */
    public void SetScheduleDataToView(List<ScheduleModel.IndexValue> dataSource) {

        // Week index of today's midnight, e.g. 96 on a Tuesday, used to shift week indices into
        // today-first rows.
        int day = (new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1) * 48;
        vwSchedule.ClearDataSource();

        // the index is advanced once per entry inside the loop body
        for(int i = 0; i < dataSource.size(); ) {
            ScheduleModel.IndexValue nextLog = null;
            ScheduleModel.IndexValue nowLog = dataSource.get(i);
            if( ++i == dataSource.size()) nextLog = dataSource.get(0);
            else nextLog = dataSource.get(i);

            int nowIndex = Integer.parseInt(nowLog.unitIndex);
            if(TextUtils.isEmpty(nowLog.temperature)) nowLog.temperature = "0";
            int nowValue = Integer.parseInt(nowLog.temperature, 16);
            // Counted forward across the week's end (336 half-hours).
            int span  = (Integer.parseInt(nextLog.unitIndex) - nowIndex + 48 * 7) % (48 * 7);


            // Indices before today belong to the end of the displayed week: on a Tuesday (day 96)
            // index 50 becomes 386, so nowDay 290 falls on row 6, column 2, while index 100 lands
            // on row 0, column 4.
            if(nowIndex < day) nowIndex += 48 * 7;
            int nowDay = nowIndex - day;

            int nowRow = nowDay / 48;
            int nowColumn = nowDay % 48;

            vwSchedule.UpdateSchedule(nowValue, nowRow, nowColumn, span);

        }

    }

    /**
     * Reads the grid back into week-indexed entries, shifting each grid index i by today's offset
     * modulo 336, e.g. on a Tuesday (day 96) i = 250 gives unitIndex 10. The mask array decides
     * what each cell yields and is expected to be as long as the temperature array. Temperatures
     * are written as two-digit uppercase hex, e.g. 25 as "19".
     */
    public ArrayList<ScheduleModel.IndexValue> GetScheduleDataFromView() {
        int day = (new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1) * 48;
        ArrayList<ScheduleModel.IndexValue> dataSource = new ArrayList<>();

        int[] temperatures = vwSchedule.GetTemperatures();
        int[] datemask = vwSchedule.GetMasking();
        for(int i = 0; i < temperatures.length; i++) {
            int value = temperatures[i];
            int mask = datemask[i];

            // A cell with mask 2 yields one entry with the cell's temperature and action "0102".
            if (mask == 2) {
                int j = i;
                int jMask;
                do {
                    jMask = datemask[j];
                    j++;
                } while (jMask != 3 && j < temperatures.length);

                ScheduleModel.IndexValue item = new ScheduleModel().new IndexValue();

                item.unitIndex = String.valueOf((i + day) % 336);
                item.temperature = String.format("%02X", value);
                item.action = "0102";
                dataSource.add(item);

            } else if (mask == -1) {
                if ((i == 0 || datemask[i - 1] != -1) && (i == 0 || datemask[i - 1] != 4) && (i != 0 || datemask[i] != -1)) {
                    ScheduleModel.IndexValue item = new ScheduleModel().new IndexValue();

                    Logger.v(
                    "index       -> " + i    + "\n" +
                    "dayOffset   -> " + day + "\n" +
                    "action      -> " + "0106"    + "\n" +
                    "temperature -> " + "00"
                            );

                    item.unitIndex = String.valueOf((i + day) % 336);
                    item.temperature = "00";
                    item.action = "0106";
                    dataSource.add(item);
                }

            } else if (mask == 4) {
                ScheduleModel.IndexValue item = new ScheduleModel().new IndexValue();

                Logger.v(
                "index       -> " + i    + "\n" +
                "dayOffset   -> " + day + "\n" +
                "action      -> " + "0102"    + "\n" +
                "temperature -> " + value
                        );

                item.unitIndex = String.valueOf((i + day) % 336);
                item.temperature = String.format("%02X", value);
                item.action = "0102";
                dataSource.add(item);

                if(datemask.length - 1 > i) {
                    int j = i + 1;
                    if ((datemask[j] != 4) && (datemask[j] != 2)) {
                        ScheduleModel.IndexValue item2 = new ScheduleModel().new IndexValue();

                        Logger.v(
                        "index       -> " + i    + "\n" +
                        "dayOffset   -> " + day + "\n" +
                        "action      -> " + "0106"    + "\n" +
                        "temperature -> " + "00"
                                );

                        item2.unitIndex = String.valueOf((j + day) % 336);
                        item2.temperature = "00";
                        item2.action = "0106";
                        dataSource.add(item2);
                    }
                }
            }
        }

        return dataSource;
    }


    /**
     * Weekday, with 0 for Sunday, shown on grid row index, e.g. row 2 on a Saturday gives (6 + 2)
     * % 7 = 1.
     */
    public static int GetRowDate(int index) {
        // DAY_OF_WEEK is 1 for Sunday; minus 1 gives 0..6 from Sunday, as the row labels use.
        int day = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
        return (day + index) % 7;
    }
    /**
     * Name of the weekday shown on grid row index, using the same offset as GetRowDate and the
     * same Sunday-first string order as onCreateView.
     */
    public static String GetRowDateString(Context context, int index) {
        String[] days = new String[] {
                context.getString(R.string.day_sunday),
                context.getString(R.string.day_monday),
                context.getString(R.string.day_tuesday),
                context.getString(R.string.day_wednesday),
                context.getString(R.string.day_thursday),
                context.getString(R.string.day_friday),
                context.getString(R.string.day_saturday)
        };

        int day = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
        return days[(day + index) % 7];
    }
    /**
     * Start time of column index as HH:mm, each column being 30 minutes: index 13 gives "06:30",
     * and index 48 wraps to "00:00". The base comes from parsing "00:00" with the same formatter,
     * so the output is the offset alone; if parsing failed, the current time would be formatted
     * instead.
     */
    public static String GetColumnTimeString(int index) {
        int ntime = (60 * 30 * 1000) * index;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.KOREA);
        Date date = new Date();
        try {
            date = format.parse("00:00");
            date = new Date(date.getTime() + ntime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format.format(date);
    }
    /**
     * Raw arrays straight from the grid view, in today-first grid order rather than week order.
     */
    public int[] GetTemperatures() {
        return vwSchedule.GetTemperatures();
    }
    public int[] GetMasking() {
        return vwSchedule.GetMasking();
    }
}

/*
 * Hosts a time slot view of 48 half-hour cells and keeps per-day selections in an inner WeeklyData
 * object. onCreate records the screen size, which onCreateView later uses to give the slot view a
 * fixed size on wide screens; onCreateView also creates WeeklyData for today's day index. Day
 * clicks, SetHourData and reset all end in setSelectedIndex on the slot view, while GetHourData
 * reads its cells back. Methods that use vwTimeSlot, tv24HTitle or weeklyData need onCreateView to
 * have run first.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvHour;
import kr.selvera.kituramiplatform.standalone.view.component.TimeSlot;
import kr.selvera.kituramiplatform.standalone.view.component.WeeklySlot;

class TimeSlot_Control  : Fragment(), WeeklySlot.OnDayClickedListener {

    private var vwTimeSlot: TimeSlot? = null
    private var weeklyData: WeeklyData? = null

    private val WEEK_COUNT = 1
    private val DAY_IN_WEEK = 7

    private var widthPx = 0
    private var heightPx = 0

    private var tv24HTitle: TextView? = null

    /**
     * Converts dp to pixels by the display density, rounded; with density 2.0, 450 becomes 900.
     * Before the fragment has an activity it returns the dp value unchanged.
     */
    fun getDp(dp: Int): Int {
        val d = activity ?: return dp
        val scale = d.resources.displayMetrics.density
        return Math.round(dp * scale)
    }

    companion object {
        @JvmStatic fun newInstance(): TimeSlot_Control {
            return TimeSlot_Control()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = this.activity.applicationContext
        val metrics = context.resources.displayMetrics
        widthPx = metrics.widthPixels
        heightPx = metrics.heightPixels
        Log.d("TimeSlot ", "=================== :: " + widthPx + "//" + heightPx)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_reservation_time_slot, container, false)
        if (v != null) {
            vwTimeSlot = v.findViewById(R.id.vwTimeSlot) as TimeSlot

            val root = v.findViewById(R.id.rlTimeSlot) as RelativeLayout
            root.addOnLayoutChangeListener(object:View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes this body run only on the first layout
                    // change instead of on every later one.
                    root.removeOnLayoutChangeListener(this)

                    // On wide screens the slot view gets a fixed size, centred below a top margin
                    val param = RelativeLayout.LayoutParams(getDp(450), getDp(450))
                    param.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    param.setMargins(0, getDp(20), 0, 0)
                    // Only widths above 1750 px get the 450 dp square; narrower screens keep the
                    // params from the layout file.
                    if(widthPx > 1750) {
                        vwTimeSlot!!.setLayoutParams(param)
                    }
                    vwTimeSlot!!.requestLayout()
                }

            })



            tv24HTitle = v.findViewById(R.id.tv24HTitle) as TextView


            val now = GregorianCalendar()
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6 with
            // Sunday at 0; a Wednesday gives 4 - 1 = 3.
            weeklyData = WeeklyData(now.get(Calendar.DAY_OF_WEEK) - 1)
        }
        return v
    }

    fun SetWeeklyMode(flag: Boolean) {
        if(flag) {
            tv24HTitle!!.visibility = View.INVISIBLE
        } else {
            tv24HTitle!!.visibility = View.VISIBLE
        }
    }

    fun ChangeDayAndNight(flag: Boolean) {
        vwTimeSlot!!.setDayMode(flag)
    }

    /**
     * Shows the saved cells of the clicked day; the index must be below the current size of
     * WeeklyData's list.
     */
    override fun onClick(index: Int) {
        weeklyData!!.UpdateTimeSlot(index)
    }

    override fun onSelectAllClick() {

    }

    fun GetHourData() : BooleanArray {
        return vwTimeSlot!!.GetData()
    }

    /**
     * Looks up the room's array in the message and shows it as the only day held by weeklyData.
     */
    fun SetHourData(id: String, rsvHourMessage: MessageRsvHour) {
        val array = rsvHourMessage.GetRoomData(id)
        weeklyData!!.Set24HourData(array)
    }

    fun reset() {
        // Clears all 48 half-hour slots
        vwTimeSlot!!.setSelectedIndex(booleanArrayOf( false, false,false,false,false,false,false,false,false,false
                , false, false,false,false,false,false,false,false,false,false
                , false, false,false,false,false,false,false,false,false,false
                , false, false,false,false,false,false,false,false,false,false
                , false, false,false,false,false,false,false,false))
    }

    /**
     * Holds one 48-cell array per day; the list has one entry after Set24HourData and seven after
     * SetWeeklyData.
     */
    inner class WeeklyData(currentDay: Int) {

        private var currentDay = -1
        private var weekly: ArrayList<BooleanArray>  = ArrayList()
        private var weeklySlot: WeeklySlot? = null

        init {
            this.currentDay = currentDay
            weekly.clear()
            weeklySlot = WeeklySlot(getActivity())
        }

        /**
         * Marks a day true if any of its half-hour cells is set, stopping at the first set cell;
         * reading indexes 0 to 6 needs all seven days in weekly.
         */
        private fun BuildDaysState(): BooleanArray {
            val daysInTimeSlot = BooleanArray(DAY_IN_WEEK)
            for (i in 0 until DAY_IN_WEEK) {

                inner@ for (half in weekly.get(i)) {
                    if(half) {
                        daysInTimeSlot[i] = true
                        break@inner
                    }
                }
            }
            return daysInTimeSlot
        }

        fun UpdateTimeSlot(index: Int) {
            vwTimeSlot!!.setSelectedIndex(weekly.get(index))
        }

        // The first element of the source is skipped; the next 48 are the half-hour slots
        fun Set24HourData(hour: BooleanArray) {
            // Replaces any earlier data with a single day, so index 0 is the only valid day
            // afterwards.
            weekly.clear()
            val tempHour = BooleanArray(48)
            // The source needs at least 49 elements or arraycopy throws; hour[1] to hour[48] land
            // in tempHour[0] to tempHour[47].
            System.arraycopy(hour, 1, tempHour, 0, 48)
            weekly.add(tempHour)
            UpdateTimeSlot(0)
        }

        fun SetWeeklyData() {
            weekly.clear()
            // Each day except index 1 gets 48 random cells; index 1 stays all false and so shows
            // as unset in BuildDaysState.
            val r = Random()
            for(i in 0 until DAY_IN_WEEK) {
                val day = BooleanArray(48)
                if(i != 1) { // 월요일은 지정하지 않음
                    for(j in 0 until day.size) {
                        day[j] = r.nextBoolean()
                    }
                }
                weekly.add(day)
            }
            weeklySlot!!.SetData(currentDay, BuildDaysState())
            UpdateTimeSlot(currentDay)
        }
    }
}

/*
 * Checks the gas-use chart of Settings_Gas: a date is picked in the calendar button's dialog, and
 * each tab then charts two series, data sets 0 and 1. bars() reads each series as its bar heights
 * joined by spaces. waitFor polls until data set 0 shows the expected row, and data set 1 is then
 * compared directly.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;

public class SettingsGasTest extends AppTest {

    @Test
    public void eachTabChartsTheSumsOfThePickedDate() {
        loggedIn("tester", "310000000000000001");
        Settings_Gas screen = launch(Settings_Gas.class, new Intent(app(), Settings_Gas.class));
        BarChart chart = screen.findViewById(R.id.lineChart);

        // the seed's figures for this boiler run from Wednesday 2019-01-09 to Tuesday 2019-01-22
        pick(screen, 2019, 1, 10);
        // The figures fit weeks that start on Sunday. For the week of 2019-01-10, Sunday to
        // Tuesday (the 6th to the 8th) are before the seed and read 0.0, and Wednesday the 9th is
        // the first figure, 1.1.
        waitFor("the days of the week of 2019-01-10", () -> "0.0 0.0 0.0 1.1 1.2 0.9 1.5".equals(bars(chart, 0)));
        assertEquals("0.0 0.0 0.0 3.2 3.5 2.8 4.1", bars(chart, 1));

        pick(screen, 2019, 1, 15);
        waitFor("the days of the week of 2019-01-15", () -> "1.8 1.0 1.3 0.8 1.1 1.4 1.7".equals(bars(chart, 0)));
        assertEquals("4.6 3.0 3.3 2.7 3.1 3.9 4.4", bars(chart, 1));

        screen.findViewById(R.id.rbWeekBtn).performClick();
        // Five weekly bars for January. The second week is 1.1+1.2+0.9+1.5 = 4.7, the third week
        // sums the seven days above to 9.1, and the fourth week holds only the 20th to the 22nd,
        // 3.7.
        waitFor("the weeks of January 2019", () -> "0.0 4.7 9.1 3.7 0.0".equals(bars(chart, 0)));
        assertEquals("0.0 13.6 25.0 10.7 0.0", bars(chart, 1));

        screen.findViewById(R.id.rbMonthBtn).performClick();
        // Twelve monthly bars. January is the sum of the weeks, 4.7+9.1+3.7 = 17.5 for set 0 and
        // 13.6+25.0+10.7 = 49.3 for set 1.
        waitFor("the months of 2019", () -> "17.5 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0".equals(bars(chart, 0)));
        assertEquals("49.3 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0", bars(chart, 1));
    }

    /** Sets this date (month 1-12) in the calendar button's date picker and confirms it. */
    private void pick(Settings_Gas screen, int year, int month, int day) {
        screen.findViewById(R.id.calendarButton).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so January is 0.
        dialog.getDatePicker().updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The heights of the data set's bars, in order, or "" before the chart has data. */
    private static String bars(BarChart chart, int index) {
        // Giving "" while there is no data lets waitFor keep polling instead of failing on null.
        if (chart.getData() == null) return "";
        BarDataSet set = ((BarData) chart.getData()).getDataSetByIndex(index);
        StringBuilder b = new StringBuilder();
        // Heights come from float getY, so a zero day prints as "0.0".
        for (int i = 0; i < set.getEntryCount(); i++) b.append(i == 0 ? "" : " ").append(set.getEntryForIndex(i).getY());
        return b.toString();
    }
}

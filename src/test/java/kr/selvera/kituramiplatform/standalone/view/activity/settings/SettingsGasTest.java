package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;

public class SettingsGasTest extends AppTest {

    @Test
    public void eachTabChartsItsGasFigures() {
        loggedIn("tester", "310000000000000001");
        Settings_Gas screen = launch(Settings_Gas.class, new Intent(app(), Settings_Gas.class));
        BarChart chart = screen.findViewById(R.id.lineChart);

        waitFor("the days of the week", () -> bars(chart, 0) == 7);
        assertEquals(1.2f, set(chart, 0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(4.6f, set(chart, 1).getEntryForIndex(6).getY(), 0.001f);

        screen.findViewById(R.id.rbWeekBtn).performClick();
        waitFor("the weeks of the month", () -> bars(chart, 0) == 5);
        assertEquals(8.1f, set(chart, 0).getEntryForIndex(1).getY(), 0.001f);
        assertEquals(6.3f, set(chart, 1).getEntryForIndex(4).getY(), 0.001f);

        waitFor("the main looper", () -> true);
        screen.findViewById(R.id.rbMonthBtn).performClick();
        waitFor("the months of the year", () -> bars(chart, 0) == 12);
        assertEquals(35.0f, set(chart, 0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(112.6f, set(chart, 1).getEntryForIndex(11).getY(), 0.001f);
    }

    private static BarDataSet set(BarChart chart, int index) {
        return ((BarData) chart.getData()).getDataSetByIndex(index);
    }

    private static int bars(BarChart chart, int index) {
        return chart.getData() == null ? 0 : set(chart, index).getEntryCount();
    }
}

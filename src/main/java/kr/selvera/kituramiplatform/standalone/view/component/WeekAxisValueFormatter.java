package kr.selvera.kituramiplatform.standalone.view.component;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels chart x values 0 to 5 as the weeks of a month, "1주" to "6주".
 */
public class WeekAxisValueFormatter extends ValueFormatter
{
    private final BarLineChartBase<?> chart;

    public WeekAxisValueFormatter(BarLineChartBase<?> chart)
    {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value)
    {
        // Casting drops the fraction, so 2.5 gets the label for index 2.
        int weeks = (int) value;

        String label = "";

        // When more than 180 x units are visible, every label is a single space.
        if (chart.getVisibleXRange() > 180) return " ";

        switch(weeks){

            case 0: label ="1주"; break;
            case 1: label ="2주"; break;
            case 2: label ="3주"; break;
            case 3: label ="4주"; break;
            case 4: label ="5주"; break;
            case 5: label ="6주"; break;

        }

        // Values outside 0 to 5 get an empty label.
        return label;
    }
}

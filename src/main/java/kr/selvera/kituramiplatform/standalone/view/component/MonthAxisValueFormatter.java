/*
 * Labels chart x values 0 to 11 with Korean month names, and hides every label once the chart is
 * zoomed out past 180 x units.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MonthAxisValueFormatter extends ValueFormatter
{
    private final BarLineChartBase<?> chart;

    public MonthAxisValueFormatter(BarLineChartBase<?> chart)
    {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value)
    {
        // The cast truncates toward zero: 2.7 gives 2, labelled 3월, and -0.5 gives 0, labelled 1월.
        int month = (int) value;

        String label = "";

        if (chart.getVisibleXRange() > 180) return " ";

        switch(month){

            case 0: label ="1월"; break;
            case 1: label ="2월"; break;
            case 2: label ="3월"; break;
            case 3: label ="4월"; break;
            case 4: label ="5월"; break;
            case 5: label ="6월"; break;
            case 6: label ="7월"; break;
            case 7: label ="8월"; break;
            case 8: label ="9월"; break;
            case 9: label ="10월"; break;
            case 10: label ="11월"; break;
            case 11: label ="12월"; break;

        }

        // Any other month index, such as 12 or -1, yields an empty label.
        return label;
    }
}

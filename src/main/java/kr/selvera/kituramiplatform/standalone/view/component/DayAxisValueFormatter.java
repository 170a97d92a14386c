/*
 * Labels x positions 0 to 6 on a bar or line chart with Korean weekday abbreviations, Sunday
 * first, and blanks every label when the chart is zoomed out.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 요일 별로 표시하는 법을 정의 하고 있습니다.
 */

public class DayAxisValueFormatter extends ValueFormatter {
    
    /**
     * Queried on each call for its currently visible X range.
     */
    private final BarLineChartBase<?> chart;
    
    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }
    
    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 2.7 becomes 2 and shows 화; values outside 0 to 6 give
        // an empty label.
        int days = (int) value;
        String dayName = "";
        String firstDay = "일";
        String secondDay = "월";
        String thirdDay = "화";
        String fourthDay = "수";
        String fifthDay = "목";
        String sixthDay = "금";
        String seventhDay = "토";
        // When more than 180 units are visible the label is a single space, so axis labels
        // disappear.
        if(chart.getVisibleXRange() > 180){
            return " ";
        }else{
            switch (days){
                case 0:
                    dayName = firstDay;
                    break;
                case 1:
                    dayName = secondDay;
                    break;
                case 2:
                    dayName = thirdDay;
                    break;
                case 3:
                    dayName = fourthDay;
                    break;
                case 4:
                    dayName = fifthDay;
                    break;
                case 5:
                    dayName = sixthDay;
                    break;
                case 6:
                    dayName = seventhDay;
                    break;
            }
            if(days == 0){
                dayName = firstDay;
            }
            return dayName;
        }
    }
}

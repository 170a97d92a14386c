/*
 * Displays a seven-day schedule that starts today. onCreateView labels seven date views as
 * MM/dd(day name) and keeps the SmartView. SetSmartDataToView turns one of three unit lists into
 * runs of equal values drawn on that view. Time indices count 48 per day and 336 per week, and
 * placement is shifted so that today comes first.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.data.device.StudyDataModel;
import kr.selvera.kituramiplatform.standalone.view.activity.Smart;
import kr.selvera.kituramiplatform.standalone.view.component.SmartView;

public class Smart_Control extends Fragment {

    private SmartView   vwSmart ;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_smart, container, false);

        if (view != null) {

            TextView labelDate[] = new TextView[7];

            labelDate[0] = view.findViewById(R.id.tvDate01);
            labelDate[1] = view.findViewById(R.id.tvDate02);
            labelDate[2] = view.findViewById(R.id.tvDate03);
            labelDate[3] = view.findViewById(R.id.tvDate04);
            labelDate[4] = view.findViewById(R.id.tvDate05);
            labelDate[5] = view.findViewById(R.id.tvDate06);
            labelDate[6] = view.findViewById(R.id.tvDate07);


            String   strDay[]   = new String[7] ;

            strDay[0] = getString(R.string.day_sunday) ;
            strDay[1] = getString(R.string.day_monday) ;
            strDay[2] = getString(R.string.day_tuesday) ;
            strDay[3] = getString(R.string.day_wednesday) ;
            strDay[4] = getString(R.string.day_thursday) ;
            strDay[5] = getString(R.string.day_friday) ;
            strDay[6] = getString(R.string.day_saturday) ;

            Calendar    calendar    = new GregorianCalendar() ; //오늘 날짜 정보를 반환한다.
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
            // today's index into strDay.
            int      nFirstDay   = calendar.get(Calendar.DAY_OF_WEEK)-1 ; //오늘 날짜의 요일 정보를 반환한다.

            Date dateNow = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.KOREA);

            for (int nDate = 0; nDate < 7; nDate++) {

                // Each step adds 86,400,000 ms, one day, to the current time.
                Date dateNext = new Date(dateNow.getTime() + 86400000L * nDate);
                String strCalendar = sdf.format(dateNext);
                // Example: on a Friday nFirstDay is 5, so nDate 3 picks (5 + 3) % 7 = 1, Monday.
                strCalendar += "(" + strDay[(nFirstDay + nDate) % 7] + ")";
                labelDate[nDate].setText(strCalendar);
            }

            vwSmart = view.findViewById(R.id.vwSmart);
        }

        return view ;
    }

    /**
     * Smart Control 관련한 데이터를 View 에 전송하기 위해 사용
     * @param sdm               -   전송할 정보가 담겨 있는 객체
     * @param nControlMode      -   어떤 정보를 전송할건지 NCTR에서 사용되는 mode 값이 들어있어야 함
     */
    public void SetSmartDataToView(final StudyDataModel sdm, final int nControlMode){

        ArrayList<StudyDataModel.UnitItem> arUnit = null ;

        //현재 요일 정보를 얻어옴
        Calendar c = new GregorianCalendar();
        int nDayOfWeek = c.get(Calendar.DAY_OF_WEEK);                // 현재 요일

        // With DAY_OF_WEEK from 1 to 7, this ranges from 48 for Sunday to 336 for Saturday and is
        // taken as the start of today's row.
        final int nStartTimeIndex = nDayOfWeek * 48;

        if(nControlMode == Smart.MODE_STUDY){
            arUnit = sdm.studyUnitList ;
        }

        if(nControlMode == Smart.MODE_INTEL){
            arUnit = sdm.intelUnitList ;
        }

        if(nControlMode == Smart.MODE_AVERAGE){
            arUnit = sdm.averageUnitList ;
        }

        // A mode other than the three handled, or a missing list, returns without touching the
        // view.
        if(arUnit == null) return ;

        if(arUnit.size() == 0 ){
            vwSmart.ClearDataSource();
            vwSmart.invalidate();
            return;
        }

        vwSmart.ClearDataSource();

        int nSearchIndex = 0 ;
        int nTimeIndex    = 0 ;    //시간 정보가 담긴 String 파싱시 사용될 변수
        int nControlValue = 0 ;    //제어값
        int nDuration   = 0 ;    //지속되는 시간
        int nTimeSrc     = 0 ;    //시작 시간 인덱스

        // Consecutive entries with the same VALUE become one block. nDuration counts the block's
        // entries, so a lone entry gives 1.
        while (nSearchIndex < arUnit.size()) {

            // TIME_INDEX is parsed as decimal and VALUE as hexadecimal. Malformed text throws
            // NumberFormatException.
            nTimeSrc    = Integer.parseInt(arUnit.get(nSearchIndex).TIME_INDEX.trim());
            nControlValue = Integer.parseInt(arUnit.get(nSearchIndex).VALUE.trim(), 16);
            nDuration = 1;
            nSearchIndex++;

            // Only the first entry's TIME_INDEX places a block; the merged entries' indices are
            // not read. Example: VALUEs 1A, 1A, 00 give a block of 0x1A lasting 2 and a block of 0
            // lasting 1.
            while (nSearchIndex < arUnit.size() && (Integer.parseInt(arUnit.get(nSearchIndex).VALUE.trim(), 16)) == nControlValue) {
                nDuration++;
                nSearchIndex++;
            }

            // Indices before today's start get a week added so they fall after today. Example: on
            // a Tuesday the start is 3 * 48 = 144, and TIME_INDEX 100 becomes 436. That gives
            // nTimeIndex 292, which is row 292 / 48 = 6 and column 292 % 48 = 4.
            if (nTimeSrc < nStartTimeIndex) {
                nTimeSrc += 336;
            }

            nTimeIndex = nTimeSrc - nStartTimeIndex;

            // nSearchIndex already stands on the next block's first entry.
            vwSmart.UpdateSchedule(nControlValue, nTimeIndex / 48, (nTimeIndex % 48), nDuration);
        }
    }
}

/*
 * Edits the two settings of a repeat reservation, an active value and a rest value, and turns them
 * into a MessageRsvRepeat. PressHoldButton2 listeners step the values within fixed ranges and
 * update the text views; UpdateRepeatInfo loads both values from hex strings, and
 * BuildRepeatMessage writes them back as hex. The text views exist only after onCreateView, so
 * UpdateRepeatInfo must not be called before it, and the host activity must be a Reservation.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvRepeat;
import kr.selvera.kituramiplatform.standalone.view.activity.Reservation;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton2;

public class Repeat_Control extends Fragment {
    private TextView tvActive, tvRest;
    private PressHoldButton2 ibActiveUp, ibActiveDown, ibRestUp, ibRestDown;
    private ImageButton bnClear;
    /**
     * Starting values; a zero loaded by UpdateRepeatInfo is replaced by 20 and 2 instead.
     */
    private int activeValue = 10, restValue = 1;



    private PressHoldButton2.PressHoldButtonListener pressHoldButtonListenerActive = new PressHoldButton2.PressHoldButtonListener() {
        @Override
        public void onChangedValue(boolean isIncrease) {
            // Each press moves the active value by 5 and clamps it to 10..90 after the step. From
            // 10, up gives 15; from 88, up gives 93, clamped to 90; a loaded value off the 5-step
            // grid, such as 12, stays off it until a clamp is hit.
            if (isIncrease){++activeValue;activeValue = activeValue + 4;}
            else {--activeValue; activeValue = activeValue - 4;}
            if (activeValue >= 90) {
                activeValue = 90;
                tvActive.setText(String.valueOf(90));
            }else
                if (activeValue <= 10) {
                    activeValue = 10;
                    tvActive.setText(String.valueOf(10));
                }
                else
                    tvActive.setText(String.valueOf(activeValue));
        }
        @Override
        public void onReleaseHold() {

        }
    };

    private PressHoldButton2.PressHoldButtonListener pressHoldButtonListenerRest = new PressHoldButton2.PressHoldButtonListener() {
        @Override
        public void onChangedValue(boolean isIncrease) {
            // The rest value moves by 1 and is clamped to 1..24, so pressing up at 24 stays 24 and
            // pressing down at 1 stays 1.
            if (isIncrease)++restValue;
            else --restValue;
            if (restValue >= 24) {
                restValue = 24;
                tvRest.setText(String.valueOf(24));
            }
            else if (restValue <= 1) {
                restValue = 1;
                tvRest.setText(String.valueOf(1));
            }else
                tvRest.setText(String.valueOf(restValue));
        }

        @Override
        public void onReleaseHold() {

        }
    };

    public static Repeat_Control newInstance() {
        Repeat_Control repeatControl = new Repeat_Control();
        return repeatControl;
    }

    /**
     * Both strings are parsed as hexadecimal, so "1E" gives 30 and "0C" gives 12; a non-hex string
     * throws NumberFormatException. A zero becomes 20 or 2, and other values are shown without
     * clamping until the next button press, e.g. "64" shows 100 and the next press on either
     * active button sets 90.
     */
    public void UpdateRepeatInfo(String activeCount, String activeRest) {
        activeValue = Integer.parseInt(activeCount,16);
        restValue = Integer.parseInt(activeRest,16);
        if (activeValue == 0)
            activeValue = 20;
        if (restValue == 0)
            restValue = 2;

        tvActive.setText(String.valueOf(activeValue));
        tvRest.setText(String.valueOf(restValue));
    }

    public MessageRsvRepeat BuildRepeatMessage() {
        MessageRsvRepeat message = new MessageRsvRepeat();
        // Values are written as at least two uppercase hex digits, rest before active, for
        // ROOM_01; for example, rest 12 and active 90 become "0C" and "5A".
        message.MakeMessage(MessageDefine.ROOM_01,
                String.format(Locale.KOREA,"%02X",restValue),
                String.format(Locale.KOREA,"%02X",activeValue));
        return message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reservation_repeat, container, false);

        if (v != null) {
            Log.d("onCreateView", "===============");
            tvActive = v.findViewById(R.id.tvActive);
            tvRest = v.findViewById(R.id.tvRest);
            ibActiveUp = v.findViewById(R.id.bnActiveUp);
            ibActiveDown = v.findViewById(R.id.bnActiveDown);
            ibRestUp = v.findViewById(R.id.bnRestUp);
            ibRestDown = v.findViewById(R.id.bnRestDown);

            // Casting the view's context requires the fragment to be hosted by Reservation; each
            // listener is shared by its up button, passed true, and its down button, passed false.
            ibActiveUp.setupButton((Reservation) v.getContext(), pressHoldButtonListenerActive, true);
            ibActiveDown.setupButton((Reservation) v.getContext(), pressHoldButtonListenerActive, false);
            ibRestUp.setupButton((Reservation) v.getContext(), pressHoldButtonListenerRest, true);
            ibRestDown.setupButton((Reservation) v.getContext(), pressHoldButtonListenerRest, false);
            bnClear = v.findViewById(R.id.bnClear);
        }

        // Same zero defaults as UpdateRepeatInfo, applied when the view is built.
        if (activeValue == 0){
            Log.d("Repeat Control", "===============");
            activeValue = 20;
        }
        if (restValue == 0){
            Log.d("Repeat Control", "===============");
            restValue = 2;
        }
        // Showing the fields rather than fixed text lets values set earlier reappear when the view
        // is recreated.
        tvActive.setText(String.valueOf(activeValue));
        tvRest.setText(String.valueOf(restValue));
        return v;
    }
}

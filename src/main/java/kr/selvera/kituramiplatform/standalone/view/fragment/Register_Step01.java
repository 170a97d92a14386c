/*
 * Shows the step where the user types a controller's four-character serial number, under an
 * instruction text. The text starts as an HTML string resource, and setDescription can replace it
 * with instructions for a given controller type. The hosting activity must implement
 * RegisterListener, or attaching throws. The host reads the serial with getSerialNumber and can
 * clear the field, both only while the view is bound.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.listener.RegisterListener;

public class Register_Step01 extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.etSerialNumber)
    EditText etSerialNumber;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    private RegisterListener mListener;

    public Register_Step01() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_step01, container, false);
        unbinder = ButterKnife.bind(this, view);

        // inflate never returns null here, so this block always runs.
        if (view != null) {

            // Looks up the same view that the binding has already put in the field, and fills it
            // from the HTML resource.
            TextView tvDescription = view.findViewById(R.id.tvDescription);
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from Android N;
            // older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                tvDescription.setText(Html.fromHtml(getString(R.string.register_step_1_desc),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {

                tvDescription.setText(Html.fromHtml(getString(R.string.register_step_1_desc)));
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast on attach means a host without the listener is caught when the fragment is
        // added, not later.
        if (context instanceof RegisterListener) {
            mListener = (RegisterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RegisterListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // Returns the entered serial number, or "" unless it is exactly four characters
    public String getSerialNumber() {

        String serialNumber = etSerialNumber.getText().toString();
        if (TextUtils.isEmpty(serialNumber))
            return "";
        // Covers every length other than four: "12345" and "123" both give "", while "A1B2" is
        // returned as is. Spaces are not trimmed and count toward the four.
        if (serialNumber.length() != 4)
            return "";
        return serialNumber;

    }

    /**
     * Clearing goes through the bound field, so this must not be called after onDestroyView.
     */
    public void clearEtSerialNumber() {
        etSerialNumber.setText("");
    }

    /**
     * Matches the type by exact, case-sensitive string. An unknown type leaves the current text
     * unchanged, and a null type throws a NullPointerException.
     */
    public void setDescription(String type) {

        // This type is told to keep the controller powered on and press the "WiFi" button once,
        // with no hold time.
        if (type.equals("NRS-70 WF")) {
            tvDescription.setText("제어기의 전원을 켠 상태에서\n" +
                    "등록 버튼(\"WiFi\" 버튼)을 누르면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }

        else if (type.equals("CTR-15 WIFI")) {
            // This type and the one below need the power off and a five-second hold, each on its
            // own button.
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"확인\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }

        else if (type.equals("NCTR-10 WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"설정\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
        else if (type.equals("NCTR-60C WIFI")) {
            // Six types share this same text: power off, then hold the hot-water button for five
            // seconds.
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
        else if (type.equals("CTR-65C WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
        else if (type.equals("NCTR-100C WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        } else if (type.equals("NRS-1200 WF")) {
            // The only type told to keep power on and hold the button for ten seconds.
            tvDescription.setText("제어기의 전원을 켠 상태에서\n" +
                    "등록 버튼(\"방선택\" 버튼)을 10초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }

        else if (type.equals("CTR-65 WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
        else if (type.equals("NCTR-60 WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
        else if (type.equals("NCTR-100 WIFI")) {
            tvDescription.setText("제어기의 전원을 끈 상태에서\n" +
                    "등록 버튼(\"온수\" 버튼)을 5초간 누르고 있으면,\n" +
                    "제어기 제품 번호를 확인 하실 수 있습니다.");
        }
    }
}

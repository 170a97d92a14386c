/*
 * Shows the first setup step: it inflates its layout, binds tvDescription with ButterKnife and
 * fills it with HTML-formatted text from setup_step_1_desc, and setDescription can later replace
 * that text with a fixed Korean sentence that includes productRnum.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import kr.selvera.kituramiplatform.standalone.R;

public class Setup_Step01 extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.tvDescription) TextView tvDescription;

    public Setup_Step01() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_01, container, false);
        // Binds tvDescription, which setDescription relies on, so setDescription works only after
        // onCreateView.
        unbinder = ButterKnife.bind(this, view);

        if ( view != null ) {
            TextView descriptionView = view.findViewById(R.id.tvDescription);
            // From API 24 (N) fromHtml takes a mode flag; older releases use the single-argument
            // form.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
                descriptionView.setText(Html.fromHtml(getString(R.string.setup_step_1_desc), Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(getString(R.string.setup_step_1_desc)));
            }
        }

        return view;
    }

    public void setDescription(String productType, String productRnum) {
        String strDescription = "제어기의 전원을 끈 상태에서 공유기 모드 활성화 버튼(" + productRnum + ")을 5초간 누르고 있으면, 공유기 모드로 진입 됩니다.";

        // Writes through the bound field, which is null before onCreateView has run.
        tvDescription.setText(strDescription);
    }
}

package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Second sign-up step. Shows the two terms texts from the server and asks for both agreements.
 */
public class Join_Step02 extends Fragment {
    private Unbinder unbinder;

    private Activity activity;

    @BindView(R.id.cbAgreement)
    CheckBox cbAgreement;

    @BindView(R.id.cbPrivacy)
    CheckBox cbPrivacy;

    @BindView(R.id.etAgreement)
    TextView etAgreement;

    @BindView(R.id.etPrivacy)
    TextView etPrivacy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    // Older platforms only call onAttach(Activity)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < 23)
            this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_02, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * True only when both boxes are ticked; otherwise a toast names the first one left unticked.
     */
    public boolean isAllAgreed() {
        if (!cbAgreement.isChecked()) {
            Toast.makeText(activity, "개인정보 수집 및 이용에 동의해 주세요.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!cbPrivacy.isChecked()) {
            Toast.makeText(activity, "개인정보 제3자 제공에 동의해 주세요.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Called by Join once the terms arrive: the collection text goes in etAgreement, the sharing
     * text in etPrivacy.
     */
    public void setDescription(String collectText, String shareText) {
        etAgreement.setText(collectText);
        etPrivacy.setText(shareText);
    }
}

package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Setup step with no logic: fragment_setup_03 tells the user to join the controller's "krb_set"
 * Wi-Fi. Setup checks the connection when Next is pressed.
 */
public class Setup_Step03 extends Fragment {

    public Setup_Step03() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_03, container, false);

        return view;
    }
}

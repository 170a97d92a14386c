/*
 * Second setup step: it only inflates the fragment_setup_02 layout and adds no behaviour of its
 * own.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.selvera.kituramiplatform.standalone.R;

public class Setup_Step02 extends Fragment {

    public Setup_Step02() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_02, container, false);

        return view;
    }
}

package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Takes the password of the access point chosen in step 4. Setup checks its length before
 * moving on.
 */
public class Setup_Step05 extends Fragment {

    private EditText etPassword;

    public Setup_Step05() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_05, container, false);
        etPassword = view.findViewById(R.id.etPassword);

        return view;
    }

    /**
     * The password as typed, "" when the field is empty.
     */
    public String GetPassword() {
        return etPassword.getText().toString();
    }
}

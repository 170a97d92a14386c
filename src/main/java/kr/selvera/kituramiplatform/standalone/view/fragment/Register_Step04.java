/*
 * Inflates the fourth registration step's layout and nothing more; it holds no state and registers
 * no listeners, so any change belongs in the layout.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.selvera.kituramiplatform.standalone.R;

public class Register_Step04 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_register_step04, container, false);
    }

}

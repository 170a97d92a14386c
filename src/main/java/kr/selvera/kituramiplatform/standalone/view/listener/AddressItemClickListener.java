/*
 * Handles a click on an address list row by reading the adapter's item at that position as an
 * AddressModel and passing it to the settings activity's OpenAddressView. Nothing happens if the
 * item or the activity is null.
 */
package kr.selvera.kituramiplatform.standalone.view.listener;

import android.view.View;
import android.widget.AdapterView;

import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Address;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private Settings_Address targetActivity = null;

    public AddressItemClickListener(Settings_Address theActivity) {
        targetActivity = theActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AddressModel selected = (AddressModel) parent.getAdapter().getItem(position);

        if (selected != null) {

            if (targetActivity != null)
                targetActivity.OpenAddressView(selected);
        }
    }
}

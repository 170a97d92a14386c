/*
 * Renders address rows for a list, each showing a label and the text from
 * AddressModel.GetAddress(). The label is the address alias, or a fixed default label when that
 * alias is null or empty, followed by the device alias in brackets when one is set. A recycled row
 * view is reused when the list passes one; otherwise a new row is inflated from the settings
 * address layout.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;

public class AddressItemAdapter extends ArrayAdapter<AddressModel> {

    Context aContext;
    ArrayList<AddressModel> aDataSource;

    public AddressItemAdapter(Context context, int textViewResourceId, ArrayList<AddressModel> objects) {
        super(context, textViewResourceId, objects);
        this.aContext = context;
        // This is the same list instance handed to ArrayAdapter, so the positions read here match
        // the count the base class reports.
        this.aDataSource = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's XML layout params are not applied to
            // the row.
            aView = vi.inflate(R.layout.listview_setting_address_item, null);
        }

        AddressModel model = aDataSource.get(position);

        if (model != null) {

            TextView aliasView = aView.findViewById(R.id.tvAlias);
            TextView addressView = aView.findViewById(R.id.tvAddress);

            String alais;
            if (TextUtils.isEmpty(model.addressAlias)) {
                alais = "기본 주소";
            } else {
                alais = model.addressAlias;
            }

            // Example: alias "Home" with device alias "Boiler" gives "Home [Boiler]". An empty
            // alias with no device alias gives only the default label.
            if (!TextUtils.isEmpty(model.deviceAlias)) {
                alais = alais + " [" + model.deviceAlias + "]";
            }

            aliasView.setText(alais);
            addressView.setText(model.GetAddress());
        }

        return aView;
    }

}

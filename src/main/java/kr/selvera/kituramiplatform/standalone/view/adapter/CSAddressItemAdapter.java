/*
 * Shows each CSAddressItem as one row whose only text is its GetAddress() value, using the dialog
 * address row layout. A recycled view is reused when one is passed in; otherwise a new row is
 * inflated. A null item leaves a reused row showing whatever text it already had.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.model.CSAddressItem;

public class CSAddressItemAdapter extends ArrayAdapter<CSAddressItem> {

    Context aContext;
    ArrayList<CSAddressItem> aDataSource;

    public CSAddressItemAdapter(Context context, int textViewResourceId, ArrayList<CSAddressItem> objects) {
        super(context, textViewResourceId, objects);
        this.aContext = context;
        this.aDataSource = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(R.layout.listview_dialog_address_item, null);
        }

        // Reads from the list given to the constructor, which is the same instance ArrayAdapter
        // holds and counts.
        CSAddressItem item = aDataSource.get(position);

        if (item != null) {

            TextView addressView = aView.findViewById(R.id.tvAddress);
            addressView.setText(item.GetAddress());
        }

        return aView;
    }

}

/*
 * Shows devices by alias, using the row layout passed to the constructor for both the normal view
 * and the dropdown rows. Each row's tvAlias text is set from the item's deviceAlias. Rows are
 * recycled when a convert view is passed in. getDropDownView skips setting the text for a null
 * item, while getView expects every item to be non-null.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;

public class DeviceAliasAdapter extends ArrayAdapter<DeviceListInfo.DeviceInfo> {

    private Context aContext;
    /**
     * The same layout id is given to ArrayAdapter. It must contain a TextView with id tvAlias,
     * since both methods look it up.
     */
    private int rowResourceId;

    public DeviceAliasAdapter(Context context, int resource, List<DeviceListInfo.DeviceInfo> objects) {
        super(context, resource, objects);
        aContext = context;
        rowResourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(rowResourceId, null);
        }

        // getItem reads from the list given to the base constructor.
        DeviceListInfo.DeviceInfo item = getItem(position);

        TextView tv = aView.findViewById(R.id.tvAlias);
        tv.setText(item.deviceAlias);

        return aView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(rowResourceId, null);
        }

        DeviceListInfo.DeviceInfo item = getItem(position);

        // For a null item, a recycled dropdown row keeps its previous text.
        if (item != null) {
            TextView tv = aView.findViewById(R.id.tvAlias);
            tv.setText(item.deviceAlias);
        }

        return aView;
    }

}

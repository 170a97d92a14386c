/*
 * Lists scanned Wi-Fi networks, showing SSID, security, band and signal text per row. Each
 * notifyDataSetChanged first filters the backing list in place, keeping only items whose band text
 * is "2.4GHz" and whose security text is "SECURE". It then sorts the remaining items by raw RSSI,
 * strongest first, before redrawing. The filter removes items from the list passed to the
 * constructor, so the caller's list shrinks as well.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.model.SSIDInfoItem;

public class SSIDInfoAdapter extends ArrayAdapter<SSIDInfoItem> {

    Context aContext;
    ArrayList<SSIDInfoItem> aDataSource;

    public SSIDInfoAdapter(Context context, int textViewResourceId, ArrayList<SSIDInfoItem> objects) {
        super(context, textViewResourceId, objects);
        this.aContext = context;
        this.aDataSource = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(R.layout.listview_ssid_info_item, null);
        }

        // Reads from the filtered, sorted list, which is the same instance ArrayAdapter counts.
        SSIDInfoItem anItem = aDataSource.get(position);

        if (anItem != null) {

            TextView tvSSID = aView.findViewById(R.id.tvSSIDInfo);
            TextView tvSecurity = aView.findViewById(R.id.tvSecurity);
            TextView tv5GHz = aView.findViewById(R.id.tv5GHz);
            TextView tvRSSI = aView.findViewById(R.id.tvRSSI);

            tvSSID.setText(anItem.getSSID());
            tvSecurity.setText(anItem.getRequiredSecurity());
            tv5GHz.setText(anItem.getIs5GHz());
            tvRSSI.setText(anItem.getRssi());
        }

        return aView;
    }

    @Override
    public void notifyDataSetChanged(){
        // ArrayAdapter's add, remove and similar calls invoke this override when notify-on-change
        // is on, so the filter and sort also run after them.
        SortByRSSI(true);
        super.notifyDataSetChanged();
    }

    private void SortByRSSI(boolean filtering) {

        if (filtering) {

            // Keep only secured 2.4GHz networks
            Iterator<SSIDInfoItem> iterator = aDataSource.iterator();
            while (iterator.hasNext()) {
                SSIDInfoItem item = iterator.next();

                // An item is removed when either text differs, so a 5GHz secured network and a
                // 2.4GHz network with any other security text are both dropped.
                if (!item.getIs5GHz().equals("2.4GHz")
                        || !item.getRequiredSecurity().equals("SECURE"))
                    iterator.remove();
            }
        }

        // Higher raw RSSI sorts first. Example: -40 goes before -70, because -40 > -70 makes
        // compare return -1. Equal values keep their order, since Collections.sort is stable.
        Collections.sort(aDataSource, new Comparator<SSIDInfoItem>(){

            public int compare(SSIDInfoItem one, SSIDInfoItem another){
                double oneRSSI = one.getRawRSSI();
                double anotherRSSI = another.getRawRSSI();

                if(oneRSSI > anotherRSSI) return -1;
                if(oneRSSI < anotherRSSI) return 1;

                return 0;
            }
        });
    }

}

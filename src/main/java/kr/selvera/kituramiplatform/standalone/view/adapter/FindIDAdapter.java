/*
 * Lists member accounts found by an ID lookup, one row each showing the member identification and
 * the creation time text. Rows use the find-ID item layout and are inflated only when no recycled
 * view is given. A null item leaves the row unchanged.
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
import kr.selvera.kituramiplatform.standalone.network.data.member.FindMemberID;

public class FindIDAdapter extends ArrayAdapter<FindMemberID.MemberInfo> {

    private Context aContext;
    private ArrayList<FindMemberID.MemberInfo> aDataSource;

    public FindIDAdapter(Context context, int textViewResourceId, ArrayList<FindMemberID.MemberInfo> objects) {
        super(context, textViewResourceId, objects);
        this.aContext = context;
        this.aDataSource = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(R.layout.listview_find_id_item, null);
        }

        // The list is the same instance the base adapter counts, so position always falls within
        // it.
        FindMemberID.MemberInfo anItem = aDataSource.get(position);

        if (anItem != null) {

            TextView foundNameView = aView.findViewById(R.id.tvFoundName);
            TextView creationTimeView = aView.findViewById(R.id.tvCreationTime);

            foundNameView.setText(anItem.memberIdentification);
            // TextView shows a null string as empty text, so a missing creation time gives a blank
            // field rather than an error.
            creationTimeView.setText(anItem.creatioinTime);

        }

        return aView;
    }

}

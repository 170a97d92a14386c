/*
 * Remembers which row was clicked, moves the list to that row, then hides the whole list.
 * getSelectedPosition returns that last row, or 0 before any click; the parent must be a ListView
 * or the cast fails.
 */
package kr.selvera.kituramiplatform.standalone.view.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SSIDClickListener implements AdapterView.OnItemClickListener {
    public int getSelectedPosition() {
        return selectedPosition;
    }

    private int selectedPosition;

    @Override
    public void onItemClick(AdapterView<?> parentView, View clickedView, int position, long id) {
        ListView currentListView = (ListView) parentView;
        currentListView.setSelection(position);
        selectedPosition = position;

        currentListView.setVisibility(View.GONE);
    }
}

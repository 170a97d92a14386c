/*
 * Supplies a ViewPager with control pages for one node, choosing the page count and fragment types
 * from the first two characters of the node id. Prefix "12" gives three pages and the six listed
 * prefixes give six; any other prefix gives none. Each page is a new Control_Type_1 or
 * Control_Type_2 whose arguments carry the node id under "nodeId". instantiateItem and destroyItem
 * keep a map from position to a weak reference, so getFragment can return the live fragment for a
 * page, or null once it is destroyed or collected.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

import kr.selvera.kituramiplatform.standalone.view.fragment.Control_Type_1;
import kr.selvera.kituramiplatform.standalone.view.fragment.Control_Type_2;

public class ControlFragmentAdapter  extends FragmentStatePagerAdapter {

    /**
     * Set per instance from its node. A prefix outside both groups has no pages, as getItem has
     * none for it.
     */
    private int adapterSize = 0;
    /**
     * Must be non-null and at least two characters long, because both the constructor and getItem
     * take substring(0, 2) of it.
     */
    private String nodeId;

    /**
     * Weak references keep this map from holding fragments alive after the FragmentManager
     * releases them.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragments = new SparseArray<>();

    public ControlFragmentAdapter(FragmentManager fm, String nodeId) {
        super(fm);
        this.nodeId = nodeId;
        // Example: a node id starting "12" yields adapterSize 3, one starting "21" yields 6, and
        // one starting "99" leaves it at 0.
        String model_name = nodeId.substring(0, 2);

        if (model_name.equals("12")) {
            adapterSize = 3;
        } else if (model_name.equals("01")
                || model_name.equals("11")
                || model_name.equals("21")
                || model_name.equals("22")
                || model_name.equals("23")
                || model_name.equals("24")) {
            adapterSize = 6;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // The prefix is recomputed here and must follow the same branches as the constructor, so
        // that every position below getCount has a fragment.
        String model_name = nodeId.substring(0, 2);
        Bundle bundle = new Bundle();
        bundle.putString("nodeId", nodeId);

        // Three pages: position 0 is Control_Type_1, and positions 1 and 2 are Control_Type_2.
        if (model_name.equals("12")) {

            switch (position) {
                case 0:
                    Control_Type_1 tab1 = new Control_Type_1();
                    tab1.setArguments(bundle);
                    return tab1;
                case 1:
                    Control_Type_2 tab2 = new Control_Type_2();
                    tab2.setArguments(bundle);
                    return tab2;
                case 2:
                    Control_Type_2 tab3 = new Control_Type_2();
                    tab3.setArguments(bundle);
                    return tab3;
                default:
                    return null;
            }

        } else if (model_name.equals("01")
                || model_name.equals("11")
                || model_name.equals("21")
                || model_name.equals("22")
                || model_name.equals("23")
                || model_name.equals("24")) {

            // Six pages: positions 0, 3, 4 and 5 are Control_Type_1, and positions 1 and 2 are
            // Control_Type_2.
            switch (position) {
                case 0:
                    Control_Type_1 tab1 = new Control_Type_1();
                    tab1.setArguments(bundle);
                    return tab1;
                case 1:
                    Control_Type_2 tab2 = new Control_Type_2();
                    tab2.setArguments(bundle);
                    return tab2;
                case 2:
                    Control_Type_2 tab3 = new Control_Type_2();
                    tab3.setArguments(bundle);
                    return tab3;
                case 3:
                    Control_Type_1 tab4 = new Control_Type_1();
                    tab4.setArguments(bundle);
                    return tab4;
                case 4:
                    Control_Type_1 tab5 = new Control_Type_1();
                    tab5.setArguments(bundle);
                    return tab5;
                case 5:
                    Control_Type_1 tab6 = new Control_Type_1();
                    tab6.setArguments(bundle);
                    return tab6;
                default:
                    return null;
            }
        }

        // Only reached for an unmatched prefix, where getCount is 0, so the pager never asks for a
        // page.
        return null;
    }

    @Override
    public int getCount() {
        return adapterSize;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The base class may return a fragment it already holds for this position instead of
        // calling getItem, so the map records whichever instance is really shown.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiatedFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The entry is removed before the base class tears the page down, so getFragment stops
        // returning a page that is being destroyed.
        instantiatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(final int position) {
        final WeakReference<Fragment> wr = instantiatedFragments.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }


}

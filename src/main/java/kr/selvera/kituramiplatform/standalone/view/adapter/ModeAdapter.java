/*
 * Pages through a fixed array of drawable resource ids, one ImageView per page, and the page count
 * is the array length. Each page's view is created in instantiateItem, added to the container and
 * returned as the page key. For that reason, isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class ModeAdapter extends PagerAdapter {

    private int[] imageArray;
    private Context context;

    public ModeAdapter(Context context, int[] images) {
        this.imageArray = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView view = new ImageView(context);
        // CENTER_INSIDE only shrinks an image to fit and never enlarges one.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(imageArray[position]);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package kr.selvera.kituramiplatform.standalone.view.component.material;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * A plain ProgressBar that takes its colour from a list of colour resources.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        super(context);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tints the spinner with the first colour; the others are accepted but not cycled through.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length == 0) return;

        int color = ContextCompat.getColor(getContext(), colorResIds[0]);
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}

/*
 * Wires Settings_Product to its layout: the constructor stores lvProduct and makes bnPrev call
 * OnBackButton, throwing if either view is missing or lvProduct is not a ListView.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Binds lvProduct and routes bnPrev to OnBackButton. unbind undoes both and may run only once.
 */
public class Settings_Product_ViewBinding implements Unbinder {
  private Settings_Product target;

  private View bnPrevView;

  public Settings_Product_ViewBinding(Settings_Product target) {
    // The activity's decor view is the lookup root, so its content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public Settings_Product_ViewBinding(final Settings_Product target, View source) {
    this.target = target;

    View view;
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lvProduct, "field 'lvProduct'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    // Kept so unbind can take the listener off again.
    bnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_Product target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProduct = null;

    // Removing the listener stops a tap after unbind from reaching the activity.
    bnPrevView.setOnClickListener(null);
    bnPrevView = null;
  }
}

/*
 * Binds the list view and the spinner of Settings_Alias to the layout, and routes taps on the back
 * and rename buttons to OnBackButton and OpenDialog. The constructor does every lookup and sets up
 * every listener; unbind undoes all of it and may run only once.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_Alias_ViewBinding implements Unbinder {
  private Settings_Alias target;

  /**
   * Kept so unbind can detach the back button's listener; the next field does the same for the
   * rename button.
   */
  private View view2131230821;

  private View view2131230816;

  public Settings_Alias_ViewBinding(Settings_Alias target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public Settings_Alias_ViewBinding(final Settings_Alias target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout fails here at once rather than later.
    target.lvContents = Utils.findRequiredViewAsType(source, R.id.lvContents, "field 'lvContents'", ListView.class);
    target.spDevice = Utils.findRequiredViewAsType(source, R.id.spDevice, "field 'spDevice'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    view2131230821 = view;
    // The debouncing listener drops a second tap that comes before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnOpenDeviceAlias, "method 'OpenDialog'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenDialog();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_Alias target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContents = null;
    target.spDevice = null;

    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}

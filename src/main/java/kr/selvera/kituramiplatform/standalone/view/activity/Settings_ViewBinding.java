/*
 * Binds the settings activity: the list view is stored in its field, and the back and resign
 * buttons call OnBackButton and DoResign through debounced listeners. Unbind clears the field and
 * both listeners once; a second call throws.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_ViewBinding implements Unbinder {
  private Settings target;

  /**
   * Kept only so unbind can detach the listeners set on these two buttons.
   */
  private View bnPrevView;
  private View bnResignView;

  public Settings_ViewBinding(Settings target) {
    this(target, target.getWindow().getDecorView());
  }

  public Settings_ViewBinding(final Settings target, View source) {
    // Unlike the other screens, there is no base binding, so this class alone sets up and clears
    // every binding.
    this.target = target;

    View view;
    target.lvContents = Utils.findRequiredViewAsType(source, R.id.lvContents, "field 'lvContents'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    bnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnResign, "method 'DoResign'");
    bnResignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoResign();
      }
    });
  }

  @Override
  public void unbind() {
    Settings target = this.target;
    // The target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContents = null;

    bnPrevView.setOnClickListener(null);
    bnPrevView = null;
    bnResignView.setOnClickListener(null);
    bnResignView = null;
  }
}

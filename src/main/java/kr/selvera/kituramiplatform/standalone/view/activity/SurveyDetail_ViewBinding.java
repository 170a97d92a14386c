/*
 * Binds the SurveyDetail screen: the constructor finds the description text view and the previous
 * and next buttons in the given root view, keeps them, and routes button clicks to OnBackButton
 * and OnGoNextPage through debouncing listeners; unbind detaches those listeners and drops every
 * reference, and can run only once, since a second call finds target null and throws.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class SurveyDetail_ViewBinding implements Unbinder {
  private SurveyDetail target;

  private View view2131230866;

  private View view2131230863;

  public SurveyDetail_ViewBinding(SurveyDetail target) {
    // This form searches the activity window's decor view as the root, so the layout must already
    // be set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  public SurveyDetail_ViewBinding(final SurveyDetail target, View source) {
    this.target = target;

    View view;
    target.tvSmartDesc = Utils.findRequiredViewAsType(source, R.id.tvSmartDesc, "field 'tvSmartDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnNext, "method 'OnGoNextPage'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnGoNextPage();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmartDesc = null;

    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}

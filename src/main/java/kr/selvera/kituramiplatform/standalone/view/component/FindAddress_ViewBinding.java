/*
 * Binds the three FindAddress view fields and the search button from a root view, and routes
 * clicks on that button to SearchAddress; unbind undoes both so the target and its views can be
 * released. The constructor must run after the target's layout exists, because every lookup is
 * required and fails if its id is absent.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class FindAddress_ViewBinding implements Unbinder {
  private FindAddress target;

  private View bnSearchView;

  public FindAddress_ViewBinding(FindAddress target) {
    // Uses the window's decor view as the root, so the target needs its window content set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public FindAddress_ViewBinding(final FindAddress target, View source) {
    this.target = target;

    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.etKeyword, "field 'etKeyword'", EditText.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.lvFindResult = Utils.findRequiredViewAsType(source, R.id.lvFindResult, "field 'lvFindResult'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bnSearch, "method 'SearchAddress'");
    bnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SearchAddress();
      }
    });
  }

  @Override
  public void unbind() {
    FindAddress target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;
    target.tvDialogTitle = null;
    target.lvFindResult = null;

    bnSearchView.setOnClickListener(null);
    bnSearchView = null;
  }
}

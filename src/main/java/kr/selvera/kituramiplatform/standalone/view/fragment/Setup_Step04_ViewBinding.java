/*
 * Binds the three views of Setup_Step04 into its fields and wires bnScan to DoScanAP through a
 * debounced click listener. unbind reverses this by nulling the fields and removing the listener,
 * and it may run only once.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Setup_Step04_ViewBinding implements Unbinder {
  private Setup_Step04 target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's field is cleared.
   */
  private View bnScanView;

  public Setup_Step04_ViewBinding(final Setup_Step04 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no bnScan view.
    view = Utils.findRequiredView(source, R.id.bnScan, "field 'bnScan' and method 'DoScanAP'");
    target.bnScan = Utils.castView(view, R.id.bnScan, "field 'bnScan'", Button.class);
    bnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoScanAP();
      }
    });
    target.lvAccessPoint = Utils.findRequiredViewAsType(source, R.id.lvAccessPoint, "field 'lvAccessPoint'", ListView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Setup_Step04 target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnScan = null;
    target.lvAccessPoint = null;
    target.rlLoading = null;

    bnScanView.setOnClickListener(null);
    bnScanView = null;
  }
}

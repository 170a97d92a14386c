/*
 * Connects Find to its layout. The constructor fills the activity's bound fields from the view
 * tree and attaches click listeners that call its handler methods, and unbind reverses both. Every
 * lookup is required, so it must run after the layout has been set.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Find_ViewBinding implements Unbinder {
  private Find target;

  private View bnIDFindView;

  private View bnPWFindView;

  private View bnPrevView;

  private View ibCloseView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be
   * reached.
   */
  public Find_ViewBinding(Find target) {
    this(target, target.getWindow().getDecorView());
  }

  public Find_ViewBinding(final Find target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing or has another type, so
    // no field is left null.
    target.etIDUserName = Utils.findRequiredViewAsType(source, R.id.etIDUserName, "field 'etIDUserName'", EditText.class);
    target.etIDPhone = Utils.findRequiredViewAsType(source, R.id.etIDPhone, "field 'etIDPhone'", EditText.class);
    target.etPWUserID = Utils.findRequiredViewAsType(source, R.id.etPWUserID, "field 'etPWUserID'", EditText.class);
    target.etPWUserName = Utils.findRequiredViewAsType(source, R.id.etPWUserName, "field 'etPWUserName'", EditText.class);
    target.etPWPhone = Utils.findRequiredViewAsType(source, R.id.etPWPhone, "field 'etPWPhone'", EditText.class);
    target.tvFindIDTitle = Utils.findRequiredViewAsType(source, R.id.tvFindIDTitle, "field 'tvFindIDTitle'", TextView.class);
    target.rlIDList = Utils.findRequiredViewAsType(source, R.id.rlIDList, "field 'rlIDList'", RelativeLayout.class);
    // The button views are kept only so that unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.bnIDFind, "method 'FindID'");
    bnIDFindView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap sends one request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FindID();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPWFind, "method 'FindPW'");
    bnPWFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FindPW();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'GoPrevious'");
    bnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibClose, "method 'CloseIDList'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CloseIDList();
      }
    });
  }

  @Override
  public void unbind() {
    Find target = this.target;
    // A second call throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIDUserName = null;
    target.etIDPhone = null;
    target.etPWUserID = null;
    target.etPWUserName = null;
    target.etPWPhone = null;
    target.tvFindIDTitle = null;
    target.rlIDList = null;

    // Removing the listeners drops the references from these views to the activity through the
    // handler calls.
    bnIDFindView.setOnClickListener(null);
    bnIDFindView = null;
    bnPWFindView.setOnClickListener(null);
    bnPWFindView = null;
    bnPrevView.setOnClickListener(null);
    bnPrevView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
  }
}

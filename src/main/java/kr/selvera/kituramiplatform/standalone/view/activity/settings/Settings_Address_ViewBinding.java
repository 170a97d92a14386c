/*
 * Wires Settings_Address to its layout: the constructor finds the list, the edit view and the
 * three text fields by id and stores them in the activity's fields, then makes bnPrev call
 * OnBackButton and bnSave call OnSave. A missing view, or one of another type, makes the lookup
 * throw with the field or method named in the message. unbind nulls those fields and removes both
 * listeners.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Binds the list, the edit view and its three fields of Settings_Address, and routes bnPrev and
 * bnSave. unbind undoes this and may run only once.
 */
public class Settings_Address_ViewBinding implements Unbinder {
  private Settings_Address target;

  private View bnPrevView;

  private View bnSaveView;

  public Settings_Address_ViewBinding(Settings_Address target) {
    // With only the activity, views are looked up from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Settings_Address_ViewBinding(final Settings_Address target, View source) {
    this.target = target;

    View view;
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lvAddress, "field 'lvAddress'", ListView.class);
    target.llAddressView = Utils.findRequiredViewAsType(source, R.id.llAddressView, "field 'llAddressView'", LinearLayout.class);
    target.etAlias = Utils.findRequiredViewAsType(source, R.id.etAlias, "field 'etAlias'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.etDetail, "field 'etDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    // Kept so unbind can remove the listener.
    bnPrevView = view;
    // The debouncing listener drops a second click until the main looper has run, so a double tap
    // calls OnBackButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnSave, "method 'OnSave'");
    bnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSave();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_Address target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAddress = null;
    target.llAddressView = null;
    target.etAlias = null;
    target.etAddress = null;
    target.etDetail = null;

    bnPrevView.setOnClickListener(null);
    bnPrevView = null;
    bnSaveView.setOnClickListener(null);
    bnSaveView = null;
  }
}

/*
 * Connects the Login screen's layout to its fields and click handlers. The constructor looks up
 * each view, assigns the four input views to Login's fields and attaches a click listener to each
 * of the four buttons. unbind undoes all of this once and throws if it is called a second time.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View viewBnQuestion;
  private View viewBnJoin;
  private View viewBnFind;
  private View viewBnLogin;

  /**
   * With no source view, the lookups search the activity window's decor view, which covers the
   * whole content set by setContentView.
   */
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    // The "field ..." string only labels the failure raised when a required view is missing or has
    // another type.
    target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
    target.etPW = Utils.findRequiredViewAsType(source, R.id.etPW, "field 'etPW'", EditText.class);
    target.cbAutoLogin = Utils.findRequiredViewAsType(source, R.id.cbAutoLogin, "field 'cbAutoLogin'", CheckBox.class);
    target.tvTestServer = Utils.findRequiredViewAsType(source, R.id.tvTestServer, "field 'tvTestServer'", TextView.class);
    viewBnQuestion = Utils.findRequiredView(source, R.id.bnQuestion, "method 'StartPDFActivity'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, which limits repeated taps on a button.
    viewBnQuestion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StartPDFActivity();
      }
    });
    viewBnJoin = Utils.findRequiredView(source, R.id.bnJoin, "method 'StartJoinActivity'");
    viewBnJoin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StartJoinActivity();
      }
    });
    viewBnFind = Utils.findRequiredView(source, R.id.bnFind, "method 'StartFindActivity'");
    viewBnFind.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StartFindActivity();
      }
    });
    viewBnLogin = Utils.findRequiredView(source, R.id.bnLogin, "method 'DoLogin'");
    viewBnLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoLogin();
      }
    });
  }

  /**
   * Clears the target first, so a second call hits the null check and throws. Afterwards the
   * buttons no longer call into Login.
   */
  @Override
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etID = null;
    target.etPW = null;
    target.cbAutoLogin = null;
    target.tvTestServer = null;

    viewBnQuestion.setOnClickListener(null);
    viewBnQuestion = null;
    viewBnJoin.setOnClickListener(null);
    viewBnJoin = null;
    viewBnFind.setOnClickListener(null);
    viewBnFind = null;
    viewBnLogin.setOnClickListener(null);
    viewBnLogin = null;
  }
}

/*
 * Fills Join's three bound view fields from the layout and clears them again in unbind. No click
 * handlers are wired here, because Join attaches its button listeners itself in onCreate.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Join_ViewBinding implements Unbinder {
  private Join target;

  public Join_ViewBinding(Join target) {
    this(target, target.getWindow().getDecorView());
  }

  public Join_ViewBinding(Join target, View source) {
    this.target = target;

    target.rlStepRoot = Utils.findRequiredViewAsType(source, R.id.rlStepRoot, "field 'rlStepRoot'", LinearLayout.class);
    target.rlFinishRoot = Utils.findRequiredViewAsType(source, R.id.rlFinishRoot, "field 'rlFinishRoot'", RelativeLayout.class);
    target.vfJoinRoot = Utils.findRequiredViewAsType(source, R.id.vfJoinRoot, "field 'vfJoinRoot'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    Join target = this.target;
    // A second call throws; the first call sets the target's view fields to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStepRoot = null;
    target.rlFinishRoot = null;
    target.vfJoinRoot = null;
  }
}

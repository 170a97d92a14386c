/*
 * Binds and releases Setup's flipper field: the constructors look up vfSetupContent in the given
 * view (by default the window's decor view) and assign it, and unbind clears it once, throwing if
 * called again.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Setup_ViewBinding implements Unbinder
{
    private Setup target;

    public Setup_ViewBinding(Setup target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public Setup_ViewBinding(Setup target, View source)
    {
        this.target = target;

        target.vfSetupRoot = Utils.findRequiredViewAsType(source, R.id.vfSetupContent, "field 'vfSetupRoot'", ViewFlipper.class);
    }

    @Override
    public void unbind()
    {
        Setup target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vfSetupRoot = null;
    }
}

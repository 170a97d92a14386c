/*
 * Shows a blocking progress dialog. The instance built with a context acts as a holder: its show
 * builds a separate themed dialog with a coloured progress bar, centred and lightly dimmed behind,
 * and its dismiss closes that dialog. Both methods share the loadingDialog field, so dismiss acts
 * on whatever show last built.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.material.MaterialProgressBar;

public class LoadingDialog extends Dialog {
    /**
     * Null until the first show, and still set after the dialog has been dismissed.
     */
    private LoadingDialog loadingDialog;
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog show(CharSequence title){
            // A new dialog is built on every call. One still showing from an earlier call is
            // closed first, so none is left on screen without a reference.
            dismiss(title);
            loadingDialog = new LoadingDialog(context, R.style.ProgressDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            MaterialProgressBar materialProgressBar = loadingDialog.findViewById(R.id.progress);
            materialProgressBar.setColorSchemeResources(R.color.red, R.color.green,R.color.blue,R.color.orange);
            // Back presses and outside taps do not close it; only dismiss does.
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                if(loadingDialog.getWindow().getAttributes() !=null){
                    loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                }
            }

            WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();

            // 0.2 gives a light dim, and it only applies because FLAG_DIM_BEHIND is added next.
            params.dimAmount = 0.2f;
            loadingDialog.getWindow().setAttributes(params);
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (loadingDialog!=null)
                 loadingDialog.show();
         return loadingDialog;
    }

    /**
     * Returns the stored dialog, or null if show has never run.
     */
    public LoadingDialog dismiss(CharSequence title){
        if (loadingDialog !=null && loadingDialog.isShowing())
            loadingDialog.dismiss();
            return loadingDialog;
    }
}

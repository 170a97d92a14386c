/*
 * Shows a modal dialog whose message is parsed as HTML and whose two buttons run listeners the
 * caller supplies. The constructor only stores the listeners and text. onCreate runs on the first
 * show or create() call and builds the window, fills the message and wires the buttons. This class
 * never dismisses the dialog itself, so closing it on a button press is up to the listeners.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import kr.selvera.kituramiplatform.standalone.R;

public class CustomDialog extends Dialog {

    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private String mMessage;
    private TextView custom_text;

    public CustomDialog(Context context,
                        View.OnClickListener positiveListener,
                        View.OnClickListener negativeListener,
                        String customText) {
        super(context);
        this.mPositiveListener = positiveListener;
        this.mNegativeListener = negativeListener;
        this.mMessage = customText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes wholesale. A dimAmount of 1.0
        // darkens everything behind the dialog completely.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 1.0f;

        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.custom_dialog);

        custom_text = findViewById(R.id.custom_text);

        // The two-argument fromHtml exists only from API 24. Older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // compact mode: block-level elements are separated by single line breaks
            custom_text.setText(Html.fromHtml(mMessage,Html.FROM_HTML_MODE_COMPACT));
        } else {
            custom_text.setText(Html.fromHtml(mMessage));
        }

        mPositiveButton = findViewById(R.id.pbutton);
        mNegativeButton = findViewById(R.id.nbutton);
        // If a listener is null, that button simply gets no click action.
        mPositiveButton.setOnClickListener(mPositiveListener);
        mNegativeButton.setOnClickListener(mNegativeListener);

    }
}

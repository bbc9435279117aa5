// Stand-in for the KAlertDialog library (not served by Maven): an android.app.Dialog built in code.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert with a type sign, a title, a text and a confirm and a cancel button. A button with no
 * listener closes the dialog. The cancel button shows once its text is set, and only on a
 * warning: a success message has its confirm button alone.
 */
public class KAlertDialog extends Dialog {

    /**
     * Unlike the KAlertDialog library, whose sign is an animated icon and whose dialog animates as
     * it opens and closes, this one shows a plain check mark or exclamation mark as text and opens
     * and closes without animation.
     */
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final TextView signView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private int alertType;
    private boolean cancelShown;
    private KAlertClickListener confirmListener;
    private KAlertClickListener cancelListener;

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public KAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        signView = new TextView(context);
        signView.setTextSize(40);
        signView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, pad);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelListener);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmListener);
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);

        root.addView(signView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);

        confirmButton.setText(android.R.string.ok);
        changeAlertType(alertType);
    }

    private void click(KAlertClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public KAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public KAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelShown = text != null;
        changeAlertType(alertType);
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public KAlertDialog setCancelClickListener(KAlertClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        boolean success = alertType == SUCCESS_TYPE;
        signView.setText(success ? "\u2713" : "!");
        signView.setTextColor(success ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xFF, 0x98, 0x00));
        cancelButton.setVisibility(cancelShown && alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
    }
}

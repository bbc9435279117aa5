/*
 * Builds and at once shows a titleless confirmation dialog from the dialog_default_confirm_alert
 * layout, with a message and two text buttons. Each button first dismisses the dialog and then
 * reports the choice through the optional OnDialogButtonClickListener. The dialog stays in the
 * public mdialog field, so callers can dismiss it or change its cancel behaviour through
 * setTouchDisable after construction.
 */
package com.jalmerex.india.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmerex.india.R;

/**
 * Dialog with Yes and No button
 * <br/>
 * Easy to use for custom implementation use.
 */
public class DialogAlertConfirm {
    public Dialog mdialog;

    /**
     * One method runs per button tap. This class sets no cancel listener, so closing with back or
     * an outside touch calls neither method.
     */
    public interface OnDialogButtonClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }

    /**
     * Dialog constructor
     *
     * @param msg                          - Message to be shown
     * @param positiveButtonName           - Positive button name
     * @param negativeButtonName           - Negative button name
     * @param onDialogButtonClickListener- Button click interface
     */
    public DialogAlertConfirm(Context context, String msg,
        String negativeButtonName, String positiveButtonName,
        final OnDialogButtonClickListener onDialogButtonClickListener) {
        mdialog = new Dialog(context);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_default_confirm_alert);

        // Looked up inside the dialog's own content, so these ids must exist in
        // dialog_default_confirm_alert, or the setText calls below hit null.
        TextView tvPositive = (TextView) mdialog.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) mdialog.findViewById(R.id.tv_negative);
        TextView tvMsg = (TextView) mdialog.findViewById(R.id.tv_msg);

        tvMsg.setText(msg);
        tvPositive.setText(positiveButtonName);
        tvNegative.setText(negativeButtonName);

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so it is already closing when
                // the listener acts on the choice.
                mdialog.dismiss();
                if (onDialogButtonClickListener != null)
                    onDialogButtonClickListener.onPositiveClick();
            }
        });

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
                if (onDialogButtonClickListener != null)
                    onDialogButtonClickListener.onNegativeClick();
            }
        });

        // Applied before show() so the cancel behaviour is in place when the window appears.
        setTouchDisable(true);
        mdialog.show();

    }

    /**
     * true lets back press and outside touches close the dialog without any callback; false keeps
     * it open until a button is tapped.
     */
    public void setTouchDisable(boolean isCancelable) {
        mdialog.setCanceledOnTouchOutside(isCancelable);
        mdialog.setCancelable(isCancelable);
    }

}

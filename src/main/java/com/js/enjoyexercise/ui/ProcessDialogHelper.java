/*
 * Holds at most one loading dialog at a time. Both show methods build it only when none exists,
 * and otherwise just replace its message text. dismiss closes it and drops the reference so the
 * next show builds a fresh one. Only showCancelable stores a CancelCallback and attaches
 * LoadingCancelListener, which calls that callback when the user backs out. Errors raised inside
 * these methods are caught and dropped, and setMessage does nothing while no dialog is shown.
 */
package com.js.enjoyexercise.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.js.enjoyexercise.R;

/**
 * 对话框帮助类，显示加载数据对话框
 */
public class ProcessDialogHelper {

    private Dialog dialog = null;
    /**
     * Set only when showCancelable creates a dialog. dismiss does not clear it.
     */
    CancelCallback callback = null;

    /**
     * The message TextView is found inside the progressbar layout under loading_msg.
     */
    public void setMessage(String msg) {
        if (dialog != null) {
            TextView msgView = (TextView) dialog.findViewById(R.id.loading_msg);
            msgView.setText(msg);
        }
    }

    public void showCancelable(Context context, String msg, CancelCallback callback) {
        try {
            if (context != null) {
                // When a dialog is already up, only the text changes, and the callback passed on
                // this call is not stored.
                if (dialog == null) {
                    dialog = new Dialog(context, R.style.loading_dialog);
                    dialog.setContentView(R.layout.progressbar);
                    // Back can cancel the dialog, but a touch outside cannot, so a cancel always
                    // comes from back and runs LoadingCancelListener.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView msgView = (TextView) dialog.findViewById(R.id.loading_msg);
                    msgView.setText(msg);
                    this.callback = callback;
                    dialog.setOnCancelListener(new LoadingCancelListener(this));
                    dialog.show();
                } else {
                    TextView msgView = (TextView) dialog.findViewById(R.id.loading_msg);
                    msgView.setText(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike showCancelable, this builds a dialog that the user cannot cancel, so no cancel
     * listener is attached.
     */
    public void show(Context context, String msg) {
        try {
            if (context != null) {
                if (dialog == null) {
                    dialog = new Dialog(context, R.style.loading_dialog);
                    dialog.setContentView(R.layout.progressbar);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView msgView = (TextView) dialog.findViewById(R.id.loading_msg);
                    msgView.setText(msg);
                    dialog.show();
                } else {
                    TextView msgView = (TextView) dialog.findViewById(R.id.loading_msg);
                    msgView.setText(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the field is what lets a later show call build a new dialog instead of
                // only changing the text.
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    public interface CancelCallback {
        public void onCancel();
    }
}

/*
 * Cancel listener for the loading dialog built by ProcessDialogHelper.showCancelable. It lets the
 * helper's callback react first and then dismisses through the helper.
 */
package com.js.enjoyexercise.ui;

import android.content.DialogInterface;

/**
 * 监听器, 加载数据取消监听
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final ProcessDialogHelper loadingDialog;

    LoadingCancelListener(ProcessDialogHelper loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (loadingDialog.callback != null) {
            loadingDialog.callback.onCancel();
        }
        // Dismissing through the helper clears its dialog reference, so the next show call builds
        // a new dialog.
        loadingDialog.dismiss();
    }
}

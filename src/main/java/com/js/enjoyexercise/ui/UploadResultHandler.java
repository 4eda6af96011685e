/*
 * Turns the upload result message into feedback on SelectImgDialog. It shows a success or failure
 * toast, then closes the progress dialog and the screen.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UploadResultHandler extends Handler {
    final SelectImgDialog activity;
    UploadResultHandler(SelectImgDialog activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String info = data.getString("info");
        // Only the exact info "success" counts, and a missing or different value shows the failure
        // toast.
        if ("success".equals(info)){
            activity.showToast("上传成功");
        }else{
            activity.showToast("上传失败");
        }
        // The progress dialog is closed and the screen finished whatever the result was.
        activity.processDlgAction.dismiss();
        activity.finish();
    }
}

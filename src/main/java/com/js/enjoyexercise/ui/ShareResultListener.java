/*
 * Listens for the end of a post from the share library in ShareActivity. It records which platform
 * was used and whether the share worked in ShareState, then finishes the activity with a result
 * code for its caller.
 */
package com.js.enjoyexercise.ui;

import com.js.domain.ShareState;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareActivity activity;
    ShareResultListener(ShareActivity activity){
        this.activity=activity;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int status,SocializeEntity entity) {
        // The platform is recorded before the status is checked, so it is set even for a failed
        // share.
        ShareState.shareMedia =media;
        // Only status 200 counts as success and gives result 1. Status 40000 and any other status
        // end the same way, with failure and result 2.
        if(status==40000){
            ShareState.shareSucceeded =false;
            activity.setResult(2);
            activity.finish();
        }else if(status==200){
            ShareState.shareSucceeded =true;
            activity.setResult(1);
            activity.finish();
        }else{
            ShareState.shareSucceeded =false;
            activity.setResult(2);
            activity.finish();
        }
    }

}

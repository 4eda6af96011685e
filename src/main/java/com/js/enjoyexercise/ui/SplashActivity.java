/*
 * Acts as the entry screen and closes at once if the app is already logged in. Otherwise it shows
 * a full-screen splash, runs the daily settings reset, and then branches. With no stored token it
 * schedules the login screen after one second; with a token it starts an async sport-sync request
 * whose result goes to SplashResponseHandler. goToMain is not called within this class.
 */
package com.js.enjoyexercise.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.js.application.JSApplication;
import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity{

    final int syncRequestCode = 1;
    private HttpResultHandler syncCallback = new SplashResponseHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if(JSApplication.loggedIn){
            finish();
        }else{
            // Window features must be requested before setContentView, so these two lines come
            // before it.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);

            // check every day beginning
            AppSettings.resetIfNewDay();
            AppSettings.resetDailyState();

            if(TextUtils.isEmpty(AppSettings.getString("token", null))){
                goToLogin();
            }else{
                startSync();
            }
        }

    }

    private void startSync(){
        // The stored user id is formatted into the sync URL, and an absent id leaves that segment
        // empty; syncRequestCode tags the response for syncCallback.
        HttpUtil.getAsync(String.format(ApiUrls.SPORT_SYNC,AppSettings.getString("userId", "")),
                syncRequestCode, syncCallback);
    }

    /**
     * Converts a count of seconds to HH:MM:SS, zero-padding each part below 10. For example, 3725
     * gives 3725/3600 = 1, 125/60 = 2 and 5, so the result is "01:02:05". Hours are not capped, so
     * 360000 gives "100:00:00".
     */
    final String formatDuration(long time){

        String result = "";

        // hours
        if(time / 3600 > 9){
            result += time / 3600;
        }else{
            result += "0" + time / 3600;
        }

        result += ":";

        // minutes
        if(time % 3600 / 60 > 9){
            result += time % 3600 / 60;
        }else{
            result += "0" +  time % 3600 / 60;
        }

        result += ":";

        // seconds
        if(time % 3600 % 60 > 9){
            result += time % 3600 % 60;
        }else{
            result += "0" + time % 3600 % 60;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both navigations wait 1000 ms on a Handler bound to the calling thread's looper before
     * running their task.
     */
    final void goToLogin(){
        new Handler().postDelayed(new SplashToLoginTask(this), 1000);
    }

    final void goToMain(){
        new Handler().postDelayed(new SplashToHomeTask(this), 1000);
    }

}

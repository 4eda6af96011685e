/*
 * Drives a daily exercise session. The start button toggles the shared JSApplication.exercising
 * flag, starts or stops TimerService and a rotation animation, and only allows starting when a
 * location is stored and AppUtils.isNearAnyClub() holds. Elapsed time arrives as "com.js.receiver"
 * broadcasts, which MsgReceiver passes to SportTimerTask on the UI thread, or uses to end the
 * session once a new day begins. When the local or network coin count equals 120, starting is
 * refused and 120 is sent to the server with a PUT, both on a start press and on every onResume.
 */
package com.js.enjoyexercise.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.js.application.JSApplication;
import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.service.TimerService;
import com.js.util.AppSettings;
import com.js.util.AppUtils;

import org.apache.http.message.BasicNameValuePair;

public class SportActivity extends BaseActivity implements View.OnClickListener{

    private View closeButton;
    TextView startButton;
    TextView timeText;
    TextView coinText;
    TextView statusText;
    ProgressBar progressBar;
    /**
     * Registered in onCreate and unregistered in onDestroy; this pair must stay balanced.
     */
    private MsgReceiver msgReceiver;
    /**
     * Stays null until startTimerService runs in this instance, so stopService is only attempted
     * for a service started here; MsgReceiver sets it back to null at a change of day.
     */
    Intent timerIntent;
    private LinearLayout roundLayout;
    private Animation rotateAnimation;
    long lastMinutes;
    private boolean timerRunning = false;
    private Intent timeUpdateIntent = new Intent("com.js.receiver.time");
    int requestId = 1;
    private HttpTask.ResultListener saveCoinCallback = new SportErrorCallback(this);
    private HttpResultHandler syncCallback = new SportResponseHandler(this);

    long maxTime = 7200000;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sport);

        closeButton = this.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_time);
        startButton = (TextView) findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        coinText = (TextView) findViewById(R.id.tv_coin);
        statusText = (TextView) findViewById(R.id.tv_sport_status);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_update);

        // 创建广播
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.js.receiver");
        registerReceiver(msgReceiver, intentFilter);

        // The same stored coin count drives both the label and the progress bar, so 120 coins
        // shows as progress 120 beside "02:00:00".
        coinText.setText("" + AppSettings.getLong("sportCoin", 0L));
        timeText.setText(AppSettings.getString("sportTime", "00:00:00"));
        progressBar.setProgress((int) AppSettings.getLong("sportCoin", 0L));

        roundLayout = (LinearLayout) findViewById(R.id.round);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        // Reopening the screen while a session is flagged as running restarts the service and the
        // animation for this instance.
        if(JSApplication.exercising){

            statusText.setText("锻炼中");
            startButton.setText("暂停");

            startTimerService();
            startRotation();
        }else{

            statusText.setText("暂停中");
            startButton.setText("开始");

        }

    }

    /**
     * Does nothing unless exercising is already true, so callers must set the flag first, as the
     * start branch does.
     */
    public void startRotation() {

        if(JSApplication.exercising){
            if (rotateAnimation != null) {
                roundLayout.startAnimation(rotateAnimation);
            }
        }

    }

    /**
     * Besides clearing the animation, this also sets exercising to false.
     */
    public void stopRotation() {

        if (rotateAnimation != null) {
            roundLayout.clearAnimation();
        }

        JSApplication.exercising = false;

    }

    /**
     * The coin value and the stored user id are formatted into the URL, and the PUT's result goes
     * to saveCoinCallback under requestId.
     */
    void saveCoin(String coin){
        BasicNameValuePair nameValuePair = new BasicNameValuePair("coin", coin);
        asyncTaskManager.execute(saveCoinCallback,requestId,"PUT", String.format(ApiUrls.SPORT_WITH_COIN,AppSettings.getString("userId", ""), coin));
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.iv_close:
                // The service is stopped only while paused; closing during a session leaves
                // TimerService running and the flag still true.
                if((!JSApplication.exercising) && (timerIntent != null)){
                    stopService(timerIntent);
                }
                finish();

                break;
            case R.id.tv_start:
                // The checks run in order: stored location first, then club proximity, and only
                // after both does the start/pause toggle run.
                if(TextUtils.isEmpty(AppSettings.getString("latLong", ""))) {
                    showToast("没有获取到定位信息，请确定手机定位已打开!");
                }else if(!AppUtils.isNearAnyClub()){
                    showToast("您不在健身房，不能运动哦");
                }else{

                    // 正处于锻炼中
                    if(JSApplication.exercising){

                        // 按下时stop
                        stopRotation();
                        JSApplication.exercising = false;

                        statusText.setText("暂停中");
                        startButton.setText("开始");
                        if(timerIntent != null){
                            stopService(timerIntent);
                        }

                    }else { // 当前没有锻炼
                        // A count of 120 in either the local or the network value means today's
                        // limit is reached. The press then syncs the server, pins the display to
                        // 120 and 02:00:00, and keeps the session stopped instead of starting it.
                        if ((AppSettings.getLong("sportCoin", 0L) == 120)||(AppSettings.getLong("sportCoinNet", 0L) == 120)) { // 今天运动过了
                            // 保存运动记录,更新服务端
                            saveCoin("120");

                            // update local data
                            coinText.setText("120");
                            timeText.setText("02:00:00");

                            if(timerIntent != null){
                                stopService(timerIntent);
                            }

                            JSApplication.exercising = false;

                            showToast("今日锻炼已满，明天再来哦!");
                            progressBar.setProgress(120);
                        } else { // 今天可以开始运动
                            JSApplication.exercising = true;
                            startRotation();
                            statusText.setText("锻炼中");
                            startButton.setText("暂停");
                            startTimerService();
                        }
                    }


                }

                break;
            default:
                break;
        }
    }

    private void startTimerService(){

        timerIntent = new Intent(this, TimerService.class);
        startService(timerIntent);

    }

    /**
     * Uses the same conversion as the splash screen, turning seconds into zero-padded HH:MM:SS;
     * for example, 45296 gives "12:34:56", and hours above 99 print in full. It is static, so it
     * can be called without an activity.
     */
    public static String formatTime(long time){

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

    protected void onResume() {

        super.onResume();

        // Repeats the daily-limit check each time the screen returns to the foreground, so a limit
        // reached while away stops the service and sends 120 to the server.
        if((AppSettings.getLong("sportCoin", 0L) == 120)||(AppSettings.getLong("sportCoinNet", 0L) == 120)){ // 今天运动过了
            // 保存运动记录,更新服务端
            saveCoin("120");

            // update local data
            coinText.setText("120");
            timeText.setText("02:00:00");

            if(timerIntent != null){
                stopService(timerIntent);
            }

            JSApplication.exercising = false;

            showToast("今日锻炼已满，明天再来哦!");
            progressBar.setProgress(120);
        }
    }

    protected void onDestroy() {

        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    public class MsgReceiver extends BroadcastReceiver {
        final SportActivity outer = SportActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {

            // When resetIfNewDay reports true, the session is ended and timerIntent cleared, so
            // later close or back presses do not try to stop the service again.
            if(AppSettings.resetIfNewDay()){

                stopRotation();
                if(timerIntent != null){
                    stopService(timerIntent);
                }
                timerIntent = null;
                JSApplication.exercising = false;

                statusText.setText("今日锻炼已结束");
                startButton.setText("开始");

            }else{
                // A broadcast without a "time" extra yields 0.
                long time = intent.getLongExtra("time",0);
                SportActivity.this.runOnUiThread(new SportTimerTask(this, time));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {

        // Only the back key is handled here. Every back event finishes the activity and is
        // consumed, but the service is stopped only on a non-repeated press made while paused.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if((!JSApplication.exercising) && (timerIntent != null)){
                stopService(timerIntent);
            }
        }

        finish();

        return true;

    }
}

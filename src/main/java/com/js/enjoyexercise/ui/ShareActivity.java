/*
 * Presents a share sheet built from the static ShareState fields. onCreate reveals one row per
 * platform code and, when title, content and target URL are all non-empty, registers QQ, QZone,
 * WeChat and WeChat-moments handlers with a single Umeng social service. A click on a row either
 * calls directShare for that platform or opens an SMS composer, and then finishes the activity;
 * touches outside the rows also close it. onActivityResult hands sign-on results back to whichever
 * SDK handler started them.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.js.domain.ShareState;
import com.js.enjoyexercise.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareActivity extends BaseActivity implements View.OnClickListener{

    private View cancelView;
    private View pyqView;
    private View weixinView;
    private View qqView;
    private View qqZoneView;
    private View smsView;

    /**
     * Single social service instance shared by configureShare, onClick and onActivityResult; the
     * content set on it in configureShare is what directShare later sends.
     */
    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.transfar.share");
    private SocializeListeners.SnsPostListener postListener = new ShareResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_qq_weixin);

        weixinView = this.findViewById(R.id.rl_weixin);
        pyqView = this.findViewById(R.id.rl_pyq);
        qqZoneView = this.findViewById(R.id.rl_qqkj);
        qqView = this.findViewById(R.id.rl_qq);
        cancelView = this.findViewById(R.id.tv_cancel);
        smsView = this.findViewById(R.id.rl_sms);

        weixinView.setOnClickListener(this);
        pyqView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        smsView.setOnClickListener(this);

        // Unless title, content and target URL are all non-empty, no row is made visible here and
        // the SDK is never configured.
        if(!(TextUtils.isEmpty(ShareState.title) || TextUtils.isEmpty(ShareState.content) || TextUtils.isEmpty(ShareState.targetUrl))) {

            // Codes map to rows as 1 QQ, 2 WeChat, 3 WeChat moments, 4 QZone and 5 SMS; other
            // values are ignored and a repeated code is harmless.
            for (int platform:ShareState.platforms) {
                if(platform == 1){
                    qqView.setVisibility(View.VISIBLE);
                }
                if(platform == 4){
                    qqZoneView.setVisibility(View.VISIBLE);
                }
                if(platform == 2){
                    weixinView.setVisibility(View.VISIBLE);
                }
                if(platform == 3){
                    pyqView.setVisibility(View.VISIBLE);
                }
                if(platform == 5){
                    smsView.setVisibility(View.VISIBLE);
                }
            }

            configureShare(ShareState.title, ShareState.content,
                    ShareState.targetUrl,getResources().getString(R.string.qq_appid),
                    getResources().getString(R.string.qq_appkey),
                    getResources().getString(R.string.weixin_appid),
                    getResources().getString(R.string.weixin_appsecret));
        }

    }

    /**
     * Builds one handler per platform with the given app credentials, points each at the same
     * target URL and title, and calls addToSocialSDK so the service can route directShare to it.
     * It then sets the text and an image from ShareState.imageUrl on the service and turns off the
     * SDK's toasts.
     */
    private void configureShare(String title, String content, String targetUrl, String qqAppId,String qqAppKey,
                                String weixinAppId,String weixinAppSecret) {

        //设置qq分享内容
        //设置QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId, qqAppKey);
        qqSsoHandler.setTargetUrl(targetUrl);
        qqSsoHandler.setTitle(title);
        qqSsoHandler.addToSocialSDK();

        // 设置qq空间的分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(targetUrl);
        qzone.setTitle(title);
        shareService.setShareMedia(qzone);

        //设置QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppId, qqAppKey);
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTargetUrl(targetUrl);
        qZoneShareContent.setTitle(title);
        qZoneSsoHandler.addToSocialSDK();


        //设置微信分享内容
        UMWXHandler wxHandler = new UMWXHandler(this, weixinAppId, weixinAppSecret);
        wxHandler.setTargetUrl(targetUrl);
        wxHandler.setTitle(title);
        wxHandler.addToSocialSDK();

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, weixinAppId, weixinAppSecret);
        wxCircleHandler.setTargetUrl(targetUrl);
        wxCircleHandler.setTitle(title);
        // setToCircle(true) makes this second WeChat handler post to moments rather than to a
        // chat, with the same app id and secret.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // These calls set the shared text and image used for every platform whose handler does not
        // set its own.
        shareService.setShareContent(content);
        UMImage umImage = new UMImage(this, ShareState.imageUrl);
        shareService.setShareMedia(umImage);
        shareService.getConfig().closeToast();
    }

    @Override
    public void onClick(View view) {
        // Each platform branch finishes the activity right after starting the share, so any result
        // reaches postListener after the sheet is gone.
        if(view.getId() == R.id.rl_weixin) {
            shareService.directShare(this, SHARE_MEDIA.WEIXIN, postListener);
            finish();
        }else if(view.getId() == R.id.rl_pyq){
            shareService.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
            finish();
        }else if(view.getId() == R.id.rl_qqkj){
            shareService.directShare(this, SHARE_MEDIA.QZONE, postListener);
            finish();
        }else if(view.getId() == R.id.rl_qq){
            shareService.directShare(this, SHARE_MEDIA.QQ, postListener);
            finish();
        }else if(view.getId() == R.id.tv_cancel){
            finish();
        }else if(view.getId() == R.id.rl_sms){
            sendSms();
            finish();
        }
    }

    /**
     * Reached only for touches that no child view consumed, so tapping outside the rows dismisses
     * the sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();

        return super.onTouchEvent(event);
    }



    private void sendSms(){

        String smsBody = ShareState.title + ShareState.targetUrl;
        // An "smsto:" URI with no number opens the messaging composer with the body prefilled and
        // the recipient left for the user to fill in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);
        sendIntent.putExtra("sms_body", smsBody );
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);

    }

    /**
     * The SDK finds its handler by request code, and forwarding the result is what completes QQ or
     * WeChat sign-on when the flow returned through another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /*使用SSO授权时要添加如下代码*/
        if (shareService != null) {
            UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
            if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}

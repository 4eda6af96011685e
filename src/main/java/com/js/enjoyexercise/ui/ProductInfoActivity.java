/*
 * Shows one product: its name, a swipeable image carousel with dot indicators, a like toggle and
 * an exchange button. Requests go through asyncTaskManager to the shared fansCallback, which
 * receives the product load and the fan add and remove calls, each with its own request code.
 * parseSlides turns slide JSON into carousel views. setupIndicators then builds the dots and finds
 * the pager, and setupPager attaches the adapter and page listener, so the three must run in that
 * order. A successful exchange in ExchangeProductActivity reloads the product.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.config.AppConfig;
import com.js.domain.Slide;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.view.MyWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfoActivity extends BaseWebviewActivity implements
        View.OnClickListener {

    private ViewPager viewPager;
    /**
     * slides holds the parsed slide data and carouselViews one inflated ImageView per slide in the
     * same order, while indicators has one dot per carousel view.
     */
    private ArrayList<Slide> slides = new ArrayList<Slide>();
    private ArrayList<ImageView> carouselViews;
    private ImageView indicatorView;
    private ViewGroup indicatorContainer;
    private ImageView[] indicators;

    private View likeLayout;
    ImageView likeIcon;
    /**
     * liked starts false and decides in onClick whether a tap adds or removes a fan.
     */
    boolean liked = false;
    TextView nameText;
    MyWebView webView;
    TextView acceptText;
    TextView hdText;
    TextView kcText;
    String productName,coin,protype;
    private String productId,proUrl;
    private View exchangeLayout,bottomLayout;

    /**
     * Distinct codes are sent with each request through the shared fansCallback: one for the
     * product load, one for adding a fan and one for removing one.
     */
    int getRequest = 1;
    int postRequest = 2;
    int deleteRequest = 3;


    private ProcessDialogHelper.CancelCallback dialogCallback = new ProductInfoCancelCallback(
            this);
    private HttpTask.ResultListener fansCallback = new ProductInfoResponseListener(
            this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_info);
        initImage();
        tvBack = findViewById(R.id.tv_back);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("详情");

        exchangeLayout = findViewById(R.id.lay_exchange);
        exchangeLayout.setOnClickListener(this);

        likeLayout = findViewById(R.id.lay_like);
        likeLayout.setOnClickListener(this);
        likeIcon = (ImageView) findViewById(R.id.iv_like);

        nameText = (TextView) findViewById(R.id.tv_name);
        webView = (MyWebView) findViewById(R.id.webView);
        acceptText = (TextView) findViewById(R.id.tv_accept);
        bottomLayout = findViewById(R.id.lay_bottom);
        hdText = (TextView) findViewById(R.id.tv_hd);
        kcText = (TextView) findViewById(R.id.tv_kc);

        // When the "product" extra is "my", the bottom bar is hidden.
        if("my".equals(getIntent().getStringExtra("product"))){
            bottomLayout.setVisibility(View.GONE);
        }

        productId = getIntent().getStringExtra("id");
        loadProduct(productId);

        indicatorContainer = (ViewGroup) this.findViewById(R.id.viewGroup);


    }

    private void loadProduct(String productId) {
        // ApiUrls.PRODUCT is a format string filled with the product id; the same call reloads the
        // product after a successful exchange.
        asyncTaskManager.execute(fansCallback, getRequest, "GET", String.format(
                ApiUrls.PRODUCT, productId));
    }

    private void addFan(String productId) {
        // A cancelable progress dialog is shown before the request, and dialogCallback receives
        // its cancel.
        processDlgAction.showCancelable(this, "提交数据中...", dialogCallback);
        asyncTaskManager.execute(
                fansCallback,
                postRequest,
                "POST",
                String.format(ApiUrls.PRODUCT_FANS, productId,
                        AppSettings.getString("userId", "")));
    }

    private void removeFan(String productId) {
        processDlgAction.showCancelable(this, "提交数据中...", dialogCallback);
        // Uses the same URL as addFan, sent with method "DEL" and deleteRequest instead.
        asyncTaskManager.execute(
                fansCallback,
                deleteRequest,
                "DEL",
                String.format(ApiUrls.PRODUCT_FANS, productId,
                        AppSettings.getString("userId", "")));
    }

    /**
     * 添加引导页面小圆点图片
     */
    final void setupIndicators() {
        // viewPager is first looked up here, so setupPager must run after this method, and
        // carouselViews must already be built by parseSlides.
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        indicators = new ImageView[carouselViews.size()];
        // Old dots are removed so that a reload rebuilds exactly one dot per carousel view.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < carouselViews.size(); i++) {
            indicatorView = new ImageView(this);
            indicatorView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            indicators[i] = indicatorView;
            // The first dot starts focused, to match page 0.
            if (i == 0) {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
            indicatorContainer.addView(indicators[i]);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    void parseSlides(JSONArray slidesJson) {
        slides.clear();
        // A null array leaves slides empty, and entries that are null or of another type are
        // skipped.
        if (slidesJson != null)
            for (int i = 0; i < slidesJson.length(); i++) {
                JSONObject obj = JsonUtils.getJsonObjectAt(slidesJson, i);
                if (obj != null) {
                    // Type "Slide" adds a slide whose image URL is the entry's url. Type "Fan"
                    // instead stores its url in proUrl, which onClick passes to the exchange
                    // screen, and a later Fan entry overwrites an earlier one.
                    if ("Slide".equals(JsonUtils.getJsonString(obj, "type"))) {
                        Slide slide = new Slide();
                        slide.setImageUrl(JsonUtils.getJsonString(obj, "url"));
                        slides.add(slide);
                    }
                    if ("Fan".equals(JsonUtils.getJsonString(obj, "type"))) {
                        proUrl = JsonUtils.getJsonString(obj, "url");
                    }
                }
            }

        // Both lists are rebuilt on each parse, so a reload shows each slide once.
        carouselViews = new ArrayList<ImageView>();
        if (slides != null && !slides.isEmpty()) {
            for (int i = 0; i < slides.size(); i++) {
                ImageView carouselView = (ImageView) getLayoutInflater()
                        .inflate(R.layout.index_carousel_layout, null);
                // The tag is the link, which parseSlides never sets here.
                carouselView.setTag(slides.get(i).getLink());
                carouselViews.add(carouselView);
                // Each view gets its image from imageFetcher, using the slide's image URL.
                imageFetcher
                        .loadImage(slides.get(i).getImageUrl(), carouselView);
            }
        }
    }

    final void setupPager() {
        viewPager.setAdapter(new SlidePagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    private void setCurrentPage(int index) {
        // Rounds index up to the next multiple of the carousel size: with 3 views, 4 becomes 6 and
        // 3 stays 3. It needs at least one carousel view, since a modulo by zero throws
        // ArithmeticException.
        while (index % carouselViews.size() != 0) {
            index++;
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * viewpager的页面切换监听器，更新小圆点
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Page positions wrap onto dots: with 3 indicators, page 4 lights dot 1 and every
            // other dot is reset.
            index = index % indicators.length;
            for (int i = 0; i < indicators.length; i++) {
                if (index == i) {
                    indicators[index]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicators[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

    }

    class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count equals the number of views, so positions run from 0 to size minus one and
            // the modulo in instantiateItem leaves them unchanged.
            return carouselViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The empty catch swallows any failure from addView, for example when the view already
            // has a parent, and the view is returned either way.
            try {
                ((ViewPager) container).addView(carouselViews.get(position
                        % carouselViews.size()));
            } catch (Exception e) {
            }
            return carouselViews.get(position % carouselViews.size());
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_like:
                // liked picks the request: true sends a removal and false an addition, and both
                // show the progress dialog.
                if (liked) {
                    removeFan(productId);
                } else {
                    addFan(productId);
                }
                break;
            case R.id.lay_exchange:
                // Name, id and type must all be non-empty before the exchange screen opens; coin
                // and proUrl are passed even when null.
                if(TextUtils.isEmpty(productName)){
                    showToast("商品名称不能为空");
                    return;
                }
                if(TextUtils.isEmpty(productId)){
                    showToast("商品id不能为空");
                    return;
                }
                if(TextUtils.isEmpty(protype)){
                    showToast("商品类型不能为空");
                    return;
                }

                Intent intent = new Intent(ProductInfoActivity.this,ExchangeProductActivity.class);
                intent.putExtra("name", productName);
                intent.putExtra("id", productId);
                intent.putExtra("coin", coin);
                intent.putExtra("protype", protype);
                intent.putExtra("prourl", proUrl);
                startActivityForResult(intent, 1);
                break;
            case R.id.ib_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 counts as success, and that is the raw value 1,
        // not RESULT_OK. The toast text depends on protype, the product is reloaded and
        // AppConfig.productsChanged is set to true.
        if(requestCode==1&&resultCode==1){
            if("Exchange".equals(protype)){
                showToast("领取成功");
            }else if("Pickup".equals(protype)){
                showToast("兑换成功");
            }
            loadProduct(productId);
            AppConfig.productsChanged=true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

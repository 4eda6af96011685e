/*
 * Binds products to rows with an image, name, coin cost, stock and a like control whose icon and
 * click handler follow the inFans flag. A click stores the row position in selectedPosition and
 * sends a like (tag 1) or unlike (tag 2) request. LikeCallback then uses selectedPosition to flip
 * that product's flag and redraw the rows, so only one request should be pending at a time for the
 * update to land on the right row.
 */
package com.js.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.domain.Product;
import com.js.enjoyexercise.R;
import com.js.http.HttpRequestManager;
import com.js.http.HttpTask;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.enjoyexercise.ui.ProcessDialogHelper;
import com.js.enjoyexercise.ui.TabFourActivity;
import com.js.util.AppSettings;
import com.js.util.ViewFinder;

import java.util.List;

/**
 * Product list adapter with like and unlike buttons. Each click records its row in
 * selectedPosition so LikeCallback can update that product.
 */
public class ProductFansAdapter extends BaseAdapter {
	/**
	 * Package-private so LikeCallback can change the selected product's inFans flag.
	 */
	List<Product> items = null;
	TabFourActivity activity;
	private HttpRequestManager http = new HttpRequestManager();
	private LayoutInflater inflater;	
	private ImageFetcher imageLoader;
	private String listType;
	/**
	 * Written by the click listeners just before each request and read by LikeCallback when the
	 * reply arrives.
	 */
	int selectedPosition = 0;
	private View.OnClickListener likeClickListener = new LikeClickListener(this);
	private View.OnClickListener unlikeClickListener = new UnlikeClickListener(this);
	/**
	 * Kept as a field but never passed to any call made by this adapter.
	 */
	private ProcessDialogHelper.CancelCallback likeUiCallback = new ProductFansCallback(this);
	private HttpTask.ResultListener  httpCallback = new LikeCallback(this);
	public ProductFansAdapter(TabFourActivity activity, List<Product> list,String listType) {
		items = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(activity);
		this.listType = listType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enjoy_list_item, parent, false);
		}
		ImageView icon = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_image);
		ImageView likeIcon = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_like);
		TextView count = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_sum);
		View like = ViewFinder.findCachedView(convertView, R.id.lay_like);
		// The image and heart icon are reset before binding so a recycled row does not keep the
		// previous product's picture or liked state.
		icon.setImageDrawable(null);
		likeIcon.setImageResource(R.drawable.wys_like_gray);
		TextView hd = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_hd);
		TextView kc = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_kc);
		TextView name=(TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		Product enjoy = (Product) getItem(position);
		if(enjoy!=null&&!TextUtils.isEmpty(enjoy.getImageUrl())){
			imageLoader.loadImage(enjoy.getImageUrl(), icon);
		}
		// A list type of "product" or "like" hides the like control. The control is never shown
		// again on a recycled row.
		if("product".equals(listType)||"like".equals(listType)){
			like.setVisibility(View.GONE);
		}
		// Text and click handlers are bound only when the id is non-empty, because the id is
		// the product id sent to the server.
		if(enjoy!=null&&!TextUtils.isEmpty(enjoy.getId())){	
			name.setText(enjoy.getName());
			hd.setText(enjoy.getCoinCost());
			kc.setText(enjoy.getStock());
			// The boxed position is what LikeClickListener and UnlikeClickListener cast back to
			// find the product.
			like.setTag(Integer.valueOf(position));
			if("true".equals(enjoy.getInFans())){
				likeIcon.setImageResource(R.drawable.wys_like);
				like.setOnClickListener(unlikeClickListener);
			}else{
				like.setOnClickListener(likeClickListener);
			}
		}				
		
		return convertView;
	}
	//喜欢
	 final void like(String id){
		// Tag 1 tells LikeCallback to set inFans to "true"; a missing stored user id is sent as an
		// empty string.
		http.execute(httpCallback, 1,"POST",String.format(ApiUrls.PRODUCT_FANS, id,AppSettings.getString("userId","")));
		
	}
	 //取消喜欢
	final void unlike(String id) {
		// Tag 2 tells LikeCallback to set inFans to "false"; it uses the same URL as like, but
		// with the "DEL" method.
		http.execute(httpCallback, 2,"DEL",String.format(ApiUrls.PRODUCT_FANS, id,AppSettings.getString("userId","")));
		
	 }
}

package com.js.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.domain.CircleMember;
import com.js.enjoyexercise.R;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.util.TimeFormat;
import com.js.util.ViewFinder;
import com.js.view.RoundImageView;

import java.util.List;

/**
 * List adapter for the members of one circle. The member who matches the circle id gets the pickup
 * mark.
 */
public class CircleInfoAdapter extends BaseAdapter{	

	private Activity activity;
	private LayoutInflater inflater;
	private List<CircleMember> items = null;
	private String giftUserId;
	private ImageFetcher imageLoader;
	public CircleInfoAdapter(Activity activity,List<CircleMember> items) {
		this.items = items;
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(activity);
		this.activity=activity;
	}

	/**
	 * The gift winner's user id set here takes effect only on later binds; a null or empty id shows
	 * no mark at all.
	 */
	public void setGiftUserId(String giftUserId) {
		this.giftUserId = giftUserId;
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
			convertView = inflater.inflate(R.layout.byb_info_item, parent, false);
		}
		
		RoundImageView imageview = (RoundImageView) ViewFinder.findCachedView(convertView, R.id.iv_head_image);
		TextView textview = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		TextView countText = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_level);		
		TextView time = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_time);
		
		View icon = ViewFinder.findCachedView(convertView, R.id.iv_pickup);
		CircleMember item = (CircleMember) getItem(position); 
		// The mark is hidden first so a recycled row does not keep it from an earlier member.
		icon.setVisibility(View.GONE);
		if(item != null){
			if(!TextUtils.isEmpty(giftUserId)&&giftUserId.equals(item.getUserId())){
				icon.setVisibility(View.VISIBLE);
			}
			// The name must be a String here, because an int would be
			// read as a resource id.
			textview.setText(item.getName());
			// The creation time is written only when it is non-empty; otherwise it is
			// cleared, so a recycled row does not keep an older time.
			if(!TextUtils.isEmpty(item.getCreateTime())){
				time.setText("由我创建于"+TimeFormat.formatHourMinute(item.getCreateTime()));
			}else{
				time.setText("");
			}
			imageLoader.loadImage(item.getIconUrl(), imageview);			
		}		
		return convertView;
	}
}

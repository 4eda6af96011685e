/*
 * Binds each MessageItem to a row with one image and a title. The image is loaded through the
 * shared ImageFetcher, and a null item leaves a recycled row showing its previous content.
 */
package com.js.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.domain.MessageItem;
import com.js.enjoyexercise.R;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.util.ViewFinder;

import java.util.List;

public class MessageAdapter extends BaseAdapter{	
	
	private List<MessageItem> items = null;
	private LayoutInflater inflater;
	private ImageFetcher imageLoader;
	
	/**
	 * The inflater made here is replaced on each getView call by one from the parent's context.
	 */
	public MessageAdapter(Activity activity,List<MessageItem> items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(activity);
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
		// Each bind takes the inflater from the parent's context, so rows are inflated with that
		// context rather than the constructor's activity.
		inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, parent, false);
		}
		ImageView icon = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_message);
		TextView title = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_title);		
		MessageItem cre = (MessageItem) getItem(position);
		if(cre != null){
			// The image view is not cleared first, so until the load completes a recycled row can
			// show the previous message's image.
			imageLoader.loadImage(cre.getImageUrl(), icon);
			title.setText(cre.getTitle());
		}	
					
		return convertView;
	}
	
	
}

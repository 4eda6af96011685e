/*
 * Binds each Product to a row with a round image, a name and a status icon chosen from the
 * product's type and status. The image is cleared before each load so a recycled row does not show
 * the previous product's picture.
 */
package com.js.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.domain.Product;
import com.js.enjoyexercise.R;
import com.js.http.HttpRequestManager;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.enjoyexercise.ui.ProcessDialogHelper;
import com.js.view.RoundImageView;
import com.js.util.ViewFinder;

import java.util.List;

public class MyEnjoyAdapter extends BaseAdapter {
	
	private Context context;
	private List<Product> items = null;
	private LayoutInflater inflater;
	private HttpRequestManager http = new HttpRequestManager();
	private ImageFetcher imageLoader;
	private ProcessDialogHelper likeUiCallback = new ProcessDialogHelper();
	
	public MyEnjoyAdapter(Context context, List<Product> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(context);
		
	}
	/**
	 * Initialized after the constructor body's fields in declaration order, but no row uses it
	 * during binding.
	 */
	private View.OnClickListener clickListener = new MyEnjoyClickListener(this);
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
			convertView = inflater.inflate(R.layout.my_enjoy_list_item, parent, false);
		}
		RoundImageView icon = (RoundImageView) ViewFinder.findCachedView(convertView, R.id.iv_image);
		TextView name=(TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		ImageView statu = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_status);
		Product enjoy = (Product) getItem(position);
		// Cleared before the null check, so a product with no image URL shows an empty image.
		icon.setImageDrawable(null);
		if(enjoy!=null&&!TextUtils.isEmpty(enjoy.getImageUrl())){
			imageLoader.loadImage(enjoy.getImageUrl(), icon);
		}
		// Only items from "Exchange" can show the used mark; all other types always show the
		// exchanged icon.
		if("Exchange".equals(enjoy.getType())){
			// For an Exchange product, "Used" shows the used icon, and any other status keeps the
			// same icon but hides it while it still takes up its space.
			if("Used".equals(enjoy.getStatus())){
				statu.setVisibility(View.VISIBLE);
				statu.setImageResource(R.drawable.product_ysy);
			}else{
				statu.setImageResource(R.drawable.product_ysy);
				statu.setVisibility(View.INVISIBLE);
			}			
		}else{
			// Non-Exchange products always show the exchanged icon, whatever their status.
			statu.setImageResource(R.drawable.product_ydh);
			statu.setVisibility(View.VISIBLE);
		}
		
		// Assumes the product is not null; a null entry throws here.
		name.setText(enjoy.getName());
				
		return convertView;
	}

}

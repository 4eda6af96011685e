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
import com.js.util.ViewFinder;

import java.util.List;

/**
 * Read-only product list. The inFans flag is both the liked flag and the count text.
 */
public class EnjoyListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Product> items = null;
	private LayoutInflater inflater;
	private HttpRequestManager http = new HttpRequestManager();
	private ImageFetcher imageLoader;
	private ProcessDialogHelper likeUiCallback = new ProcessDialogHelper();
	private String listType;
	public EnjoyListAdapter(Context context, List<Product> items,String listType) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(context);
		this.listType = listType;
	}
	private View.OnClickListener clickListener = new EnjoyClickListener(this);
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
		TextView name=(TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		// The image and heart icon are cleared before loading so a recycled row does not flash the
		// old picture.
		icon.setImageDrawable(null);
		likeIcon.setImageResource(R.drawable.wys_like_gray);
		TextView hd = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_hd);
		TextView kc = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_kc);
		Product enjoy = (Product) getItem(position);
		if(enjoy!=null&&!TextUtils.isEmpty(enjoy.getImageUrl())){
			imageLoader.loadImage(enjoy.getImageUrl(), icon);
		}
		// A list type of "product" or "like" hides the like control for every row.
		if("product".equals(listType)||"like".equals(listType)){
			like.setVisibility(View.GONE);
		}
		// No null check from here on, unlike the image check above: a null product throws.
		if("true".equals(enjoy.getInFans())){
			likeIcon.setImageResource(R.drawable.wys_like);
		}
		name.setText(enjoy.getName());
		// The inFans flag is used as the count text; a null flag shows an empty field.
		count.setText(enjoy.getInFans());
		hd.setText(enjoy.getCoinCost());
		kc.setText(enjoy.getStock());
		return convertView;
	}

}

/*
 * Binds each SelectableProduct to a row with an image and a name, using an ImageFetcher supplied
 * by the caller rather than the shared provider, so the caller controls that fetcher's lifetime
 * and settings.
 */
package com.js.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.domain.SelectableProduct;
import com.js.enjoyexercise.R;
import com.js.imagework.ImageFetcher;
import com.js.util.ViewFinder;

import java.util.List;

public class SelectProductAdapter extends BaseAdapter{	
	
	private Context context;
	private List<SelectableProduct> items = null;
	private LayoutInflater inflater;
	private ImageFetcher imageLoader;
	public SelectProductAdapter(Context context,List<SelectableProduct> items,ImageFetcher imageFetcher) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Stored as given; a null fetcher makes every getView throw.
		imageLoader = imageFetcher;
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
		// The inflater from the constructor is replaced here by one from the parent's context.
		inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_product_item, parent, false);
		}
		ImageView image = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_image);
		TextView name = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		SelectableProduct entry = (SelectableProduct) getItem(position);
		// A null entry throws here.
		imageLoader.loadImage(entry.getImageUrl(), image);
		// The image view is not cleared before the load, so a recycled row can briefly show the
		// previous product's image.
		name.setText(entry.getName());
		return convertView;
	}	
}

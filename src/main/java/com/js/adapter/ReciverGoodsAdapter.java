/*
 * Binds each ReciverGoodsInfo to a row showing the recipient, the mobile number and a one-line
 * address. A null item leaves a recycled row showing its previous text.
 */
package com.js.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.domain.ReciverGoodsInfo;
import com.js.enjoyexercise.R;
import com.js.util.ViewFinder;

import java.util.List;

public class ReciverGoodsAdapter extends BaseAdapter{	
	
	private List<ReciverGoodsInfo> items = null;
	private LayoutInflater inflater;
	
	/**
	 * The activity is used only to build this inflater, which getView replaces with one from the
	 * parent's context.
	 */
	public ReciverGoodsAdapter(Activity activity,List<ReciverGoodsInfo> items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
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
			convertView = inflater.inflate(R.layout.reciver_goods_item, parent, false);
		}
		TextView name = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		TextView mobile = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_mobile);		
		TextView address = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_address);		
		ReciverGoodsInfo info = (ReciverGoodsInfo) getItem(position);
		if(info != null){
			name.setText(info.getRecipient());
			mobile.setText(info.getMobile());
			// Built as the postcode, two spaces, then province, city and address joined with no
			// separator; Java string concatenation prints any null part as the text "null".
			address.setText(info.getPostcode()+"  "+info.getProvince()+info.getCity()+info.getAddress());
		}				
		return convertView;
	}	
}

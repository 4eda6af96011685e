/*
 * Binds a list of CoinHistory entries to rows of the sweat_item layout. getView reuses a recycled
 * row when it is given one, then fills in the name, the formatted creation time and the coin
 * count. The entry's source decides the name label and whether the count gets a sign.
 */
package com.js.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.domain.CoinHistory;
import com.js.enjoyexercise.R;
import com.js.util.TimeFormat;
import com.js.util.ViewFinder;

import java.util.List;

public class SweatAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's current list;
	 * changes to it show only after the widget is told to refresh.
	 */
	private List<CoinHistory> items = null;
	private LayoutInflater inflater = null;
	private Context context = null;

	public SweatAdapter(Context context, List<CoinHistory> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		// Row ids are plain positions, so an id does not follow an entry when items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Re-obtained from the parent's context on every call, replacing the inflater made in the
		// constructor.
		inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sweat_item, parent, false);
		}
		TextView tvName = ViewFinder.findCachedView(convertView, R.id.tv_name);
		TextView tvDate = ViewFinder.findCachedView(convertView, R.id.tv_datetime);
		TextView tvCount = ViewFinder.findCachedView(convertView, R.id.tv_count);

		CoinHistory info = (CoinHistory) getItem(position);
		tvDate.setText(TimeFormat.formatFullDate(info.getCreatedTime()));

		// Pickup and Exchange rows get a fixed label and the bare count. Any other source shows
		// its own name, with Sport mapped to a fixed label, and the count gets a plus sign, e.g.
		// coin 5 shows "+5".
		if ("Pickup".equals(info.getSource())) {
			tvName.setText("兑换");
			tvCount.setText("" + info.getCoin());
		} else if ("Exchange".equals(info.getSource())) {
			tvName.setText("领取");
			tvCount.setText("" + info.getCoin());
		} else {
			String strName = "Sport".equals(info.getSource()) ? "运动" : info.getSource();
			tvName.setText(strName);
			tvCount.setText("+" + info.getCoin());
		}

		// Set on every bind because a recycled row keeps whatever color it was last given.
		tvCount.setTextColor(context.getResources().getColor(R.color.sweat_add));

		return convertView;
	}
}

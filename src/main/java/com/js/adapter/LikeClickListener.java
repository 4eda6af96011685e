package com.js.adapter;

import android.text.TextUtils;
import android.view.View;

import com.js.domain.Article;

/**
 * Sends a like for the row given by the Integer tag of the clicked view.
 */
class LikeClickListener implements View.OnClickListener{
	final ProductFansAdapter adapter;
	LikeClickListener(ProductFansAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		
		Article enjoy = (Article) adapter.getItem(position);
		if (enjoy != null && !TextUtils.isEmpty(enjoy.getTitle())) {		
			// The row is recorded before the request so the callback updates the right article.
			adapter.selectedPosition = position;
			adapter.like(enjoy.getTitle());
		}
	}
	
}

package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.MessageItem;

class TabThreeItemClickListener implements AdapterView.OnItemClickListener {

	final TabThreeActivity activity;

	TabThreeItemClickListener(TabThreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes messages directly. Items without an id do not open, and the id is
		// passed as the "id" extra.
		MessageItem message = activity.messages.get(position);
		if (message != null && message.getId() != null) {
			Intent intent = new Intent(activity, MessageInfoActivity.class);
			intent.putExtra("id", message.getId());
			activity.startActivity(intent);
		}
	}
}

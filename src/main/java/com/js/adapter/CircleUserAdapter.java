/*
 * Binds each Circle to a list row whose seek bar follows the circle's status and remaining
 * minutes, with the owner's avatar in the header and the other members in a row below it. Rows
 * with fewer than five members whose joined flag is "false" get a join view tagged with the
 * circle; a click reaches JoinClickListener, which calls joinCircle, and JoinCallback handles the
 * reply through the activity. The three listener fields are made once per adapter and shared by
 * every row.
 */
package com.js.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.domain.Circle;
import com.js.domain.CircleMember;
import com.js.enjoyexercise.R;
import com.js.http.HttpRequestManager;
import com.js.http.HttpTask;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.enjoyexercise.ui.ProcessDialogHelper;
import com.js.enjoyexercise.ui.TabTwoActivity;
import com.js.util.TimeFormat;
import com.js.util.ViewFinder;
import com.js.view.RoundImageView;

import java.util.List;

/**
 * List adapter for circles: status drives the progress bar and the members fill the member row.
 */
public class CircleUserAdapter extends BaseAdapter{	
	
	private LayoutInflater inflater;
	private List<Circle> items = null;
	/**
	 * Package-private so JoinCallback can call reloadCircles and show toasts on it.
	 */
	TabTwoActivity activity;
	private HttpRequestManager http = new HttpRequestManager();
	private ImageFetcher imageLoader;
	private View.OnClickListener joinClickListener = new JoinClickListener(this);
	private ProcessDialogHelper.CancelCallback joinCallback = new CircleUserCallback(this);
	private HttpTask.ResultListener httpCallback = new JoinCallback(this);	
	public CircleUserAdapter(TabTwoActivity activity,List<Circle> items) {
		this.items = items;
		imageLoader = ImageFetcherProvider.getInstance().getImageFetcher(activity);
		this.activity=activity;
	}

	private void reset() {
		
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		// Kept in a field because the member and join views below are inflated with it during the
		// same bind.
		inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.byb_list_item, parent, false);
		}
		
		RoundImageView header = (RoundImageView) ViewFinder.findCachedView(convertView, R.id.iv_head_image);
		ImageView icon = (ImageView)ViewFinder.findCachedView(convertView, R.id.iv_pickup);
		TextView name = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
		TextView time = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_time);
		SeekBar skbar =  (SeekBar) ViewFinder.findCachedView(convertView, R.id.sk_bar);
		LinearLayout layout = (LinearLayout) ViewFinder.findCachedView(convertView, R.id.lay_byb_user);
		// A recycled row still holds the member views of its previous circle, so the row is
		// emptied before members are added again.
		layout.removeAllViews();
		// The header and gift mark are reset first so a recycled row shows neither the old owner's
		// avatar nor the old mark when no owner is found.
		header.setImageResource(R.drawable.byb_head);
		icon.setVisibility(View.GONE);
		Circle entry = (Circle) getItem(position);
		if(entry != null){
			if("Running".equals(entry.getStatus())){
				int progress = 0;
				try{
					// A remaining-minutes value that is not an integer counts as 0, so the row shows a
					// full bar instead of throwing.
					progress = Integer.parseInt(entry.getRemainingMinutes());
				}catch(NumberFormatException e){
					progress = 0;
				}
				if(progress > 0){
					// For example, 30 remaining minutes gives 120 - 30 - 5 = 85. A negative value
					// matches neither branch, so the bar keeps whatever progress it last showed.
					skbar.setProgress(120-progress-5);
				}else if(progress == 0){
					skbar.setProgress(115);
				}				
			}else if("Over".equals(entry.getStatus())){
				skbar.setProgress(115);
			}else if("Created".equals(entry.getStatus())){
				// Any status other than Running, Over or Created leaves the bar unchanged.
				skbar.setProgress(6);
			}
			name.setText(entry.getName());
			if(TextUtils.isEmpty(entry.getStartedTime())){
				time.setText("尚未开始");
			}else{
				time.setText(TimeFormat.formatHourMinute(entry.getStartedTime()));
			}
			
			// This local list shadows the adapter's items field for the rest of the block.
			List<CircleMember> items = entry.getMembers();
			if(items != null && !items.isEmpty()){
				for(int i=0;i<items.size();i++){
					// A member whose owner flag is "true" fills the header avatar; every other
					// member gets its own small avatar in the member row.
					if("true".equals(items.get(i).getOwner())){
						// The gift mark is shown only when both ids are non-null and equal.
						if(entry.getGiftUserId()!=null&&items.get(i).getUserId()!=null&&entry.getGiftUserId().equals(items.get(i).getUserId())){
							icon.setVisibility(View.VISIBLE);
						}
						imageLoader.loadImage(items.get(i).getIconUrl(), header);
					}else{
						// Inflated without a parent, so layout params from the XML root are not
						// applied before addView.
						View view = inflater.inflate(R.layout.item_byb_user, null);
						RoundImageView user = (RoundImageView) view.findViewById(R.id.iv_image);
						View pick = view.findViewById(R.id.iv_pickup);
						pick.setVisibility(View.GONE);
						if(entry.getGiftUserId()!=null&&items.get(i).getUserId()!=null&&entry.getGiftUserId().equals(items.get(i).getUserId())){
							pick.setVisibility(View.VISIBLE);
						}
						imageLoader.loadImage(items.get(i).getIconUrl(), user);
						layout.addView(view);						
					}
				}
				// The join button appears only while fewer than five members are listed and the
				// joined flag is "false". A circle with no members shows no button at all.
				if(items.size() < 5&& "false".equals(entry.getJoined())){
					View add = inflater.inflate(R.layout.item_byb_add, null);
					View addIcon = add.findViewById(R.id.tv_add);
					// The circle set as tag is what JoinClickListener reads to get the circle id.
					addIcon.setTag(entry);
					addIcon.setOnClickListener(joinClickListener);
					layout.addView(add);
				}
			}
		}	
		return convertView;
	}
	 //加入大家的一边活动
	 final void joinCircle(String id,String userid){
		 // Request tag 2 is the only tag JoinCallback acts on; the circle id and user id fill the
		 // two slots of the CIRCLE_USER format.
		 http.execute(httpCallback, 2,"POST", String.format(ApiUrls.CIRCLE_USER, id,userid));
			
		}
}

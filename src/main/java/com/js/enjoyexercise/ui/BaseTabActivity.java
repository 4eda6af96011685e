/*
 * Shared base for the four tab screens and their side drawer. A subclass sets a layout containing
 * the tab bar and drawer ids, calls initImage, then calls initViews. initViews binds every tab and
 * drawer row to one MenuClickListener and shows the stored user icon and the app version. Tab
 * clicks bring the matching tab activity to the front, and drawer rows close the drawer before
 * opening their screen. selectTab lets each tab screen mark its own tab as selected.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.enjoyexercise.R;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.view.RoundImageView;
import com.xiaomi.market.sdk.c;

public class BaseTabActivity extends BaseActivity {

	private View tabOneLayout;
	private View tabTwoLayout;
	private View tabThreeLayout;
	private View tabFourLayout;

	/**
	 * Index values a subclass passes to selectTab to mark its own tab.
	 */
	protected int tabOneIndex = 1;
	protected int tabTwoIndex = 2;
	protected int tabThreeIndex = 3;
	protected int tabFourIndex = 4;

	protected DrawerLayout drawerLayout;
	protected View menuLayout;
	protected View meLayout;
	protected View likeProductLayout;
	protected View myProductLayout;
	protected View sweatLayout;
	protected View timeLayout;
	protected View helpLayout;
	protected View versionLayout;
	protected View settingLayout;
	protected RoundImageView menuIcon;
	protected TextView versionText;
	protected TextView nameText;

	protected RoundImageView meIcon;

	protected ImageView sexIcon;

	/**
	 * Request code used when opening MeInfoActivity for a result, so a subclass's onActivityResult
	 * can recognise that reply.
	 */
	protected int meInfoRequestCode = 1;

	/**
	 * Requires setContentView with the tab and drawer layout and a prior initImage call, because
	 * imageFetcher is used below without a null check.
	 */
	protected void initViews() {
		tabOneLayout = findViewById(R.id.linear1);
		tabTwoLayout = findViewById(R.id.linear2);
		tabThreeLayout = findViewById(R.id.linear3);
		tabFourLayout = findViewById(R.id.linear4);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuLayout = findViewById(R.id.lay_menu);
		menuIcon = (RoundImageView) findViewById(R.id.iv_menu_tab);
		nameText = (TextView) findViewById(R.id.tv_name);
		versionText = (TextView) findViewById(R.id.tv_version);
		meLayout = findViewById(R.id.lay_me);
		meIcon = (RoundImageView) findViewById(R.id.iv_me);
		likeProductLayout = findViewById(R.id.lay_like_product);
		myProductLayout = findViewById(R.id.lay_my_product);
		sweatLayout = findViewById(R.id.lay_sweat);
		timeLayout = findViewById(R.id.lay_time);
		helpLayout = findViewById(R.id.lay_help);
		versionLayout = findViewById(R.id.lay_version);
		settingLayout = findViewById(R.id.lay_setting);
		sexIcon = (ImageView) findViewById(R.id.iv_sex);
		// A single listener instance serves all thirteen clickable views.
		MenuClickListener clickListener = new MenuClickListener();
		tabOneLayout.setOnClickListener(clickListener);
		tabTwoLayout.setOnClickListener(clickListener);
		tabThreeLayout.setOnClickListener(clickListener);
		tabFourLayout.setOnClickListener(clickListener);
		meLayout.setOnClickListener(clickListener);
		likeProductLayout.setOnClickListener(clickListener);
		myProductLayout.setOnClickListener(clickListener);
		sweatLayout.setOnClickListener(clickListener);
		timeLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		menuIcon.setOnClickListener(clickListener);
		// When no icon has been saved, the fetcher is given an empty string.
		imageFetcher.display(AppSettings.getString("userIcon", ""), menuIcon);
		// For a version name of 1.2, the text ends in "V1.2".
		versionText.setText("最新版本V" + AppUtils.getVersionName(BaseTabActivity.this));
	}

	/**
	 * An index other than the four tab values leaves every tab's selected state as it was.
	 */
	protected void selectTab(int index) {
		if (index == tabOneIndex) {
			tabOneLayout.setSelected(true);
			tabTwoLayout.setSelected(false);
			tabThreeLayout.setSelected(false);
			tabFourLayout.setSelected(false);
		} else if (index == tabTwoIndex) {
			tabOneLayout.setSelected(false);
			tabTwoLayout.setSelected(true);
			tabThreeLayout.setSelected(false);
			tabFourLayout.setSelected(false);
		} else if (index == tabThreeIndex) {
			tabOneLayout.setSelected(false);
			tabTwoLayout.setSelected(false);
			tabThreeLayout.setSelected(true);
			tabFourLayout.setSelected(false);
		} else if (index == tabFourIndex) {
			tabOneLayout.setSelected(false);
			tabTwoLayout.setSelected(false);
			tabThreeLayout.setSelected(false);
			tabFourLayout.setSelected(true);
		}
	}

	/**
	 * Dispatches on the clicked view's id; an id that is not listed does nothing.
	 */
	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.linear1) {
				Intent intent = new Intent(BaseTabActivity.this,
						TabOneActivity.class);
				// REORDER_TO_FRONT reuses an existing instance of the tab activity instead of
				// starting a new one, so switching tabs keeps each tab's state.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else if (v.getId() == R.id.linear2) {
				Intent intent = new Intent(BaseTabActivity.this,
						TabTwoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else if (v.getId() == R.id.linear3) {
				Intent intent = new Intent(BaseTabActivity.this,
						TabThreeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else if (v.getId() == R.id.linear4) {
				Intent intent = new Intent(BaseTabActivity.this,
						TabFourActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else if (v.getId() == R.id.iv_menu_tab) {
				// The menu icon only opens the drawer. Every other drawer row closes it first, so
				// it is shut when the user comes back.
				drawerLayout.openDrawer(menuLayout);
			} else if (v.getId() == R.id.lay_me) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						MeInfoActivity.class);
				// Opened for a result, unlike the other rows.
				startActivityForResult(intent, meInfoRequestCode);
			} else if (v.getId() == R.id.lay_like_product) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						LikeProductActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.lay_my_product) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						MyProductActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.lay_sweat) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						SweatActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.lay_time) {
				drawerLayout.closeDrawers();
				// This row shows a toast and opens nothing.
				showToast("功能未实现");
			} else if (v.getId() == R.id.lay_help) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						HelpActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.lay_version) {
				drawerLayout.closeDrawers();
				checkUpdate();
			} else if (v.getId() == R.id.lay_setting) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(BaseTabActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Runs three calls in a fixed order, passing a new UpdateCheckListener built on this activity
	 * in the second.
	 */
	private void checkUpdate() {
		c.a(false);
		c.a(new UpdateCheckListener(this));
		c.a(this);
	}

}

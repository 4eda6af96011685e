/*
 * Handles the results of BybInfoActivity's HTTP requests, switching on the request code: 1 loads
 * the match details, 2 picks up the gift, 3 leaves and 4 joins. For code 1 it builds a Circle from
 * the JSON and sets the seek bar from the status. It then appends the members to the activity's
 * list, creator first, and picks which of the join or exit buttons to show. Last it refreshes the
 * adapter and the unclaimed-prize view. The other codes treat an empty result as success and
 * report by toast.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;

import com.js.config.AppConfig;
import com.js.domain.Circle;
import com.js.domain.CircleMember;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报名比赛详细信息
 * @类名 BybInfoResponseHandler
 * @包名 com.js.ui
 */
class BybInfoResponseHandler implements HttpTask.ResultListener {
	final BybInfoActivity activity;
	BybInfoResponseHandler(BybInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResult(String result, int what) {
		// Only code 1 checks for the login error reply; for the other codes that text counts as a
		// failure because it is not empty.
		if (what==1) {
			if ("login error".equals(result)) {
				AppUtils.handleSessionExpired(activity);
			} else {
				JSONObject data = JsonUtils.parseJsonObject(result);
				if (data != null) { // JSON Data
					Circle circle = new Circle();
					circle.setId(JsonUtils.getJsonString(data, "id"));
					circle.setName(JsonUtils.getJsonString(data, "name"));
					circle.setStatus(JsonUtils.getJsonString(data, "status"));
					circle.setStartedTime(JsonUtils.getJsonString(data,
							"startedTime"));// 比赛开始时间
					circle.setCreateTime(JsonUtils.getJsonString(data,
							"createTime"));
					circle.setEndedTime(JsonUtils.getJsonString(data, "endedTime"));
					circle.setRemainingMinutes(JsonUtils.getJsonString(data,
							"remainingMinute"));// 剩余时间
					activity.prizeType = JsonUtils.getJsonString(data, "giftType");// 奖励方式
					circle.setJoined(JsonUtils.getJsonString(data, "in"));// 标识
					// 设置进度条 比赛状态 Created, Running,Over
					if ("Running".equals(circle.getStatus())) {
						int remaining = 0;
						try {
							// A missing or non-numeric value leaves remaining at 0, so the bar
							// is drawn as if the match had ended.
							remaining = Integer.parseInt(circle.getRemainingMinutes());
						} catch (NumberFormatException e) {
						}
						if (remaining > 0) {
							// The bar value is 115 minus the minutes left, so 30 minutes gives 85;
							// a negative parsed value leaves the bar unchanged.
							activity.seekBar.setProgress(120-remaining-5);
						} else {
							if (remaining == 0) {
								activity.seekBar.setProgress(120-6);
							}
						}
					} else if ("Over".equals(circle.getStatus())) {
						// A finished match is drawn at 114, the same spot as a running match with
						// no minutes left.
						activity.seekBar.setProgress(120-6);
					} else if ("Created".equals(circle.getStatus())) {
						// A match that has not yet started sits at 6.
						activity.seekBar.setProgress(1 + 5);
					}
					// 奖励信息
					activity.info = JsonUtils.getJsonObject(data, "gift");
					String giftUserId = JsonUtils.getJsonString(activity.info,
							"userId");// 要显示领取icon的用户
					// Only a non-empty gift userId is handed to the adapter, so an empty one
					// leaves the adapter's current id in place.
					if (!TextUtils.isEmpty(giftUserId)) {
						activity.adapter.setGiftUserId(giftUserId);
					}
					JSONArray arr = JsonUtils.getJsonArray(data, "users");
					if (arr != null) {
						// The first pass appends only the member whose userId equals the data's
						// createrId, so the creator comes first among the appended entries. It
						// also records that user's icon and name on the activity. Entries without
						// a user object are skipped, and so is every entry when createrId is
						// empty.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = JsonUtils.getJsonObjectAt(arr, i);
							if (item != null) {
								JSONObject user = JsonUtils.getJsonObject(item,
										"user");
								if (user != null&&!TextUtils.isEmpty(JsonUtils.getJsonString(data
										, "createrId"))&&JsonUtils.getJsonString(data, "createrId").equals(
										JsonUtils.getJsonString(item, "userId"))) {
									activity.meAvatarUrl = JsonUtils
											.getJsonString(user, "iconUrl");
									activity.prizeName = JsonUtils
											.getJsonString(user, "name");
									// Only the creator's entry carries the match's createTime.
									CircleMember member = new CircleMember();
									member.setCreateTime(JsonUtils
											.getJsonString(data, "createTime"));
									member.setOwnerFlag(JsonUtils
											.getJsonString(item, "isOwner"));
									member.setIconUrl(JsonUtils
											.getJsonString(user, "iconUrl"));
									member.setSex(JsonUtils
											.getJsonString(user, "sex"));
									member.setName(JsonUtils
											.getJsonString(user, "name"));
									member.setUserId(JsonUtils
											.getJsonString(item, "userId"));
									activity.items.add(member);
								}

							}
						}
						// The second pass appends every other member that has a user object, in
						// array order.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = JsonUtils.getJsonObjectAt(arr, i);
							if (item != null) {
								JSONObject user = JsonUtils.getJsonObject(item,
										"user");
								if (user != null&&!TextUtils.isEmpty(JsonUtils.getJsonString(data
										, "createrId"))&&!JsonUtils.getJsonString(data, "createrId").equals(
										JsonUtils.getJsonString(item, "userId"))) {
									CircleMember member = new CircleMember();
									member.setOwnerFlag(JsonUtils
											.getJsonString(item, "isOwner"));
									member.setIconUrl(JsonUtils
											.getJsonString(user, "iconUrl"));
								
									member.setSex(JsonUtils
											.getJsonString(user, "sex"));
									
									member.setName(JsonUtils
											.getJsonString(user, "name"));
									member.setUserId(JsonUtils
											.getJsonString(item, "userId"));
									activity.items.add(member);
								}

							}
						}

					}
					// 比赛进行中或已创建时，根据是否已加入显示退出或加入按钮
					if ("Running".equals(JsonUtils.getJsonString(data,
							"status"))
							||"Created".equals(JsonUtils.getJsonString(data,
									"status"))) {
						// Five or more members hides both buttons; otherwise the "in" check shows
						// exit or join.
						if (arr != null && arr.length() >= 5) {
							activity.btnAdd.setVisibility(View.GONE);
							activity.btnExit.setVisibility(View.GONE);
						} else if ("true".equals(JsonUtils
								.getJsonString(data, "in"))) {
							activity.btnExit.setVisibility(View.VISIBLE);
							activity.btnAdd.setVisibility(View.GONE);
						} else {
							activity.btnAdd.setVisibility(View.VISIBLE);
							activity.btnExit.setVisibility(View.GONE);
						}
					}
				}
				// Runs for every code 1 reply other than login error, including one that does not
				// parse, in which case nothing above was filled in.
				activity.adapter.notifyDataSetChanged();
				activity.showUnclaimedPrize();
			}
		}else if (what==3) {
			// Code 3, leaving: the progress dialog is dismissed whatever the outcome, and an empty
			// reply sets the circles-changed flag before the screen closes.
			activity.processDlgAction.dismiss();
			if (TextUtils.isEmpty(result)) {
				AppConfig.circlesChanged = true;
				activity.showToast("退出成功");
				activity.finish();
			}else {
				activity.showToast("退出失败");
			}
		}
		else if (what==4) {
			// Code 4, joining: unlike codes 2 and 3 it does not dismiss the progress dialog, and
			// on success it reloads the circle instead of closing the screen.
			if (TextUtils.isEmpty(result)) {
				AppConfig.circlesChanged = true;
				activity.showToast("加入成功");
				activity.loadCircle();
			}else {
				activity.showToast("加入失败");
			}
		}else if (what==2) {
			// Code 2, gift pickup: both the progress dialog and the prize dialog are dismissed
			// before the result is checked.
			activity.processDlgAction.dismiss();
			activity.prizeDialog.dismiss();
			if (TextUtils.isEmpty(result)) {
				activity.showToast("领取成功");
			}else {
				activity.showToast("领取失败");
			}
		}
	}	
}

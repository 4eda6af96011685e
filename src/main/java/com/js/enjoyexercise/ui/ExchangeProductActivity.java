/*
 * Lets the user redeem one product either by exchanging it directly or by picking it up for
 * delivery to a chosen address. onCreate reads the type, id, image URL, name and coin count from
 * the Intent; for any type other than Exchange it shows the address row and loads the user's
 * addresses. The address row opens ReciverGoodsActivity with request code 1, and onActivityResult
 * stores the returned address. The confirm button posts a pickup or an exchange request; both use
 * tag 2 on the shared asyncListener, while the address load uses tag 1.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.domain.ReciverGoodsInfo;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.Logger;

/**
 * 兑换或领取产品
 * */
public class ExchangeProductActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvName, tvStock;
	TextView tvReciverAddress;
	private ImageView productImage;
	private View layProAddress;
	private Button btnConfirm;
	
	/** 产品ID */
	private String productId;
	/**
	 * Null until an address comes back from ReciverGoodsActivity; pickup cannot be submitted while
	 * it or its id is null.
	 */
	ReciverGoodsInfo address;
	private String productType;
	/** 产品图片的地址 */
	private String productImageUrl;
	
	private ProcessDialogHelper.CancelCallback dlgListener = new ExchangeProductCallback(this);
	private HttpTask.ResultListener asyncListener = new ExchangeInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_product);
		initImage();
		
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		layBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("兑换");

		tvName = (TextView) findViewById(R.id.tv_name);
		tvStock = (TextView) findViewById(R.id.tv_stock);
		tvReciverAddress = (TextView) findViewById(R.id.tv_reciver_address);
		layProAddress = findViewById(R.id.lay_pro_address);
		layProAddress.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		productImage = (ImageView) findViewById(R.id.iv_product);

		String type = getIntent().getStringExtra("protype");
		this.productId = getIntent().getStringExtra("id");
		this.productType = type;
		this.productImageUrl = getIntent().getStringExtra("prourl");

		tvName.setText(getIntent().getStringExtra("name"));
		tvStock.setText("汗滴：" + getIntent().getStringExtra("coin"));

		// Any type other than Exchange, including a missing extra, shows the address row and
		// starts the address request.
		if (!"Exchange".equals(type)) {
			layProAddress.setVisibility(View.VISIBLE);
			btnConfirm.setText("兑换");
			tvHeadTitle.setText("兑换");
			loadAddresses();
		} else {
			tvHeadTitle.setText("领取");
		}
		
		imageFetcher.loadImage(productImageUrl, productImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
		case R.id.ib_back:
			finish();
			break;

		case R.id.btn_confirm:// 确认按钮

			String uid = AppSettings.getString("userId", "");
			// Pickup needs a selected address with a non-null id, otherwise only a toast is shown.
			if ("Pickup".equals(productType)) {
				if (address != null && address.getId() != null) {
					pickupProduct(uid, productId, address.getId());
				} else {
					showToast("您还没有选择收获地址！");
				}
			} else if ("Exchange".equals(productType)) {
				exchangeProduct(uid, productId);
			}
			break;

		case R.id.lay_pro_address:// 选择收货地址
			Intent intent = new Intent(this, ReciverGoodsActivity.class);
			intent.putExtra("type", "exchange");
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 means the "address" extra carries a ReciverGoodsInfo.
		if (requestCode == 1 && resultCode == 1) {
			address = (ReciverGoodsInfo) data.getSerializableExtra("address");
			if (address != null && address.getId() != null) {
				Logger.logVerbose("id"+address.getId()+"address"+address.getProvince());
				// Parts are joined with no separators: province, city, street address, then
				// postcode.
				tvReciverAddress.setText(address.getProvince()+address.getCity()+address.getAddress()+address.getPostcode());
			}
			
		}
	}
	
	// 加载地址
	private void loadAddresses() {
		String userId = AppSettings.getString("userId", "");
		String url = String.format(ApiUrls.USER_ADDRESSES, userId);
		asyncTaskManager.execute(asyncListener, 1, "GET", url);
	}

	// 兑换产品
	private void exchangeProduct(String uid, String productId) {
		processDlgAction.showCancelable(this, "领取商品中...", dlgListener);
		String url = String.format(ApiUrls.PRODUCT_EXCHANGE, uid, productId);
		// Shares tag 2 with pickupProduct, so the handler receives both submissions under the same
		// tag.
		asyncTaskManager.execute(asyncListener, 2, "POST", url);
	}

	// 领取产品并寄送到所选地址
	private void pickupProduct(String uid, String productId, String addressId) {
		processDlgAction.showCancelable(this, "兑换商品中...", dlgListener);
		String url = String.format(ApiUrls.PRODUCT_PICKUP, uid, productId,
				addressId);
		asyncTaskManager.execute(asyncListener, 2, "POST", url);
	}
}

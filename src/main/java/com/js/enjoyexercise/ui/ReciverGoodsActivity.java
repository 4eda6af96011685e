/*
 * Lists the user's addresses and opens AddReciverGoodsActivity to add one. Each resume fetches the
 * list through asyncTaskManager into addressCallback, which also receives delete responses, and
 * the adapter wraps the addresses list. Item clicks and long clicks go to separate listener
 * classes. confirmDelete shows a dialog whose confirm control is handed the address id.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.js.adapter.ReciverGoodsAdapter;
import com.js.config.ApiUrls;
import com.js.domain.ReciverGoodsInfo;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class ReciverGoodsActivity extends BaseActivity implements
        View.OnClickListener {

    ListView listView;
    ReciverGoodsAdapter adapter;
    List<ReciverGoodsInfo> addresses = new ArrayList<ReciverGoodsInfo>();
    View emptyLayout;
    private View addLayout;
    String type;

    /**
     * Both callbacks are created with this activity; addressCallback receives both the list load
     * and the delete responses.
     */
    private ProcessDialogHelper.CancelCallback dialogCallback = new ReciverGoodsCancelCallback(
            this);
    private HttpTask.ResultListener addressCallback = new ReciverGoodsResponseListener(
            this);

    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciver_goods_address);

        ibBack = (ImageButton) findViewById(R.id.ib_back);
        layBack = findViewById(R.id.lay_back);

        ibBack.setOnClickListener(this);
        layBack.setOnClickListener(this);

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("收货地址");

        tvRightTitle = (TextView) findViewById(R.id.tv_right_title);
        tvRightTitle.setVisibility(View.GONE);

        emptyLayout = findViewById(R.id.lay_empty);
        addLayout = findViewById(R.id.lay_add);
        addLayout.setOnClickListener(this);

        type = getIntent().getStringExtra("type");

        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ReciverGoodsAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReciverGoodsItemClickListener(this));
        listView.setOnItemLongClickListener(new ReciverGoodsItemLongClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog appears only while the list is empty, but the list is reloaded on
        // every resume, so an address added in AddReciverGoodsActivity is fetched on return.
        if (addresses == null || addresses.isEmpty()) {
            processDlgAction.showCancelable(this, "获取数据中...", dialogCallback);
        }
        loadAddresses();
    }

    final void loadAddresses() {
        // Request code 1 marks the list load and 2 the deletion. Both go to addressCallback with
        // the stored userId, or with an empty string if none is saved.
        asyncTaskManager.execute(
                addressCallback,
                1,
                "GET",
                String.format(ApiUrls.USER_ADDRESSES, AppSettings.getString(
                        "userId", "")));
    }

    final void deleteAddress(String addressId) {
        asyncTaskManager.execute(
                addressCallback,
                2,
                "DEL",
                String.format(ApiUrls.USER_ADDRESS,
                        AppSettings.getString("userId", ""), addressId));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.lay_add:
                startActivity(new Intent(ReciverGoodsActivity.this,
                        AddReciverGoodsActivity.class));
                break;
        }
    }

    /**
     * 提示删除信息
     */
    final void confirmDelete(final String addressId) {
        // The layout is set after show(), and the view with id login_tips is the confirm control.
        // A tap outside cancels through DialogCancelListener, while a tap on the control goes to
        // ReciverGoodsDeleteClickListener with the address id.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        dlg.setContentView(R.layout.alert_confrm_delete);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnCancelListener(new DialogCancelListener(this, dlg));
        TextView btnConfirm = (TextView) dlg.findViewById(R.id.login_tips);
        btnConfirm.setOnClickListener(new ReciverGoodsDeleteClickListener(this,dlg,addressId));
    }
}

/*
 * Shows a placeholder screen: it sets the order-water layout and a title from a string resource,
 * with no data loading and no click handling.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.os.Bundle;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;

public class OrderWaterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_water);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.DingDan);
    }

}

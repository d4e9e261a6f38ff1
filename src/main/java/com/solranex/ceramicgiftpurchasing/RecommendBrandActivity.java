/*
 * Shows a brand-promotion form with company name, contact and phone fields and colours part of the
 * intro text red. initView is called once from onCreate after setContentView and builds on
 * BaseActivity's initView, which supplies tv_title.
 */
package com.solranex.ceramicgiftpurchasing;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;

/**
 * 推荐品牌
 */

public class RecommendBrandActivity extends BaseActivity {

    private EditText et_com_name, et_per_name, et_com_phone;//企业名称、联系人、手机号
    private Button save;//提交
    private TextView tv_recommendbrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_brand);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("品牌推广");
        et_com_name = (EditText) findViewById(R.id.et_com_name);
        et_per_name = (EditText) findViewById(R.id.et_per_name);
        et_com_phone = (EditText) findViewById(R.id.et_com_phone);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the fields in on-screen order and toasts only for the first empty one;
                // TextUtils.isEmpty tests length only, so a space counts as filled.
                if (TextUtils.isEmpty(et_com_name.getText().toString())) {
                    Toast.makeText(RecommendBrandActivity.this, "请输入企业名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_per_name.getText().toString())) {
                    Toast.makeText(RecommendBrandActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_com_phone.getText().toString())) {
                    Toast.makeText(RecommendBrandActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_recommendbrand = (TextView) findViewById(R.id.tv_recommendbrand);
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_recommendbrand.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 11 up to, but not including, 23 red; the layout text must be at least
        // 23 characters long or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(redSpan, 11, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_recommendbrand.setText(builder);
    }
}

/*
 * Sets up the title bar and navigation shared by the screens. A subclass calls setContentView and
 * then initView, which looks up the title views in that layout and makes img_back close the
 * screen. openActivity starts another screen, copying a Bundle's extras into the Intent when one
 * is given.
 */
package com.solranex.ceramicgiftpurchasing.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.R;

/**
 * Base of the screens: the title bar views (tv_title, tv_compile, img_back) that subclasses find
 * through initView() after setContentView, back on img_back, and openActivity().
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView tv_title;
    protected TextView tv_compile;
    protected ImageView img_back;

    protected void initView() {
        // A layout without one of these ids leaves that field null. Only img_back is checked
        // before use.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_compile = (TextView) findViewById(R.id.tv_compile);
        img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back != null) {
            img_back.setOnClickListener(this);
        }
    }

    /**
     * A subclass that overrides onClick must call super, or handle img_back itself, to keep the
     * back button working.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle starts the screen with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}

/*
 * Shows a bottom-anchored wheel of four fixed ID document types and returns the chosen label to
 * the caller as the "CerType" extra. onCreate sizes the window and fills the list before initView
 * binds it to the wheel, and on confirm the wheel index is used directly as a list index.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.WheelView.WheelView;
import com.solranex.ceramicgiftpurchasing.YGX.adapter.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;

public class SelectCerTypeActivity extends Activity {

    private WheelView wvType;
    private TextView txtFinishType;

    private String chooseType;
    /**
     * Fixed list shown on the wheel; its order is the on-screen order and matches the index the
     * wheel reports.
     */
    private ArrayList<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cer_type);
        BaseApplication.instance.addActivity(this);

        // Window takes 28% of the screen height at full width, anchored to the bottom.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.28);   //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);

        data = new ArrayList<>();
        data.add("台胞证");
        data.add("二代身份证");
        data.add("港澳通行证");
        data.add("回乡证");

        initView();

    }

    /**
     * Binds the views, loads the list into the wheel, starts at the first entry and wires the
     * confirm button.
     */
    private void initView() {
        txtFinishType = (TextView) findViewById(R.id.txtFinishType);
        wvType = (WheelView) findViewById(R.id.wvType);

        setUpData();
        wvType.setCurrentItem(0);
        wvType.setVisibleItems(7);

        txtFinishType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectCerTypeActivity.this, BuyerAccountManagementActivity.class);
                // Sends back the label text itself, not an index or code.
                intent.putExtra("CerType", data.get(wvType.getCurrentItem()));
                setResult(RESULT_OK, intent);
                finish();
                Timber.d("@@@@ select=" + data.get(wvType.getCurrentItem()));
            }
        });

    }

    /**
     * Wraps the document-type list in a grey-text adapter for the wheel.
     */
    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(SelectCerTypeActivity.this, data);
        adapter.setTextColor(0xFF888888);
        wvType.setViewAdapter(adapter);
    }
}

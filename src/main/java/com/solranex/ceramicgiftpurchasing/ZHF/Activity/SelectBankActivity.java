/*
 * Shows a bottom-anchored single-wheel picker of bank names and returns the chosen name to the
 * caller. fastjson parses the JSON text in BankType.result into BankType objects, and their bank
 * names fill a parallel list that feeds the wheel. On confirm, the wheel index selects the
 * BankType entry, and its bank name is sent back as the "BankType" extra.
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

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.WheelView.WheelView;
import com.solranex.ceramicgiftpurchasing.YGX.adapter.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.ZHF.BankType;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends Activity {

    private WheelView wvType;
    private TextView txtFinishType;

    private String chooseType;

    /**
     * Parsed bank entries and their names are kept in the same order, so one wheel index selects
     * the same bank in both lists.
     */
    List<BankType> bankType = new ArrayList<BankType>();
    List<String> name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);

        BaseApplication.instance.addActivity(this);

        // Same bottom-sheet sizing as the other pickers, at 28% of the screen height and full
        // width.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.28);   //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);

        // Parses BankType.result as a JSON array, serialises it again and parses that into
        // BankType objects. The names are then copied in order, so wheel rows line up with
        // bankType indexes.
        bankType = JSON.parseArray(JSON.parseArray(BankType.result).toJSONString(),
                BankType.class);
        for (int i = 0; i < bankType.size(); i++) {
            name.add(bankType.get(i).getBank());
        }

        Timber.d("@@@ name=" + name.size());
        Timber.d("@@@ bankType=" + bankType.size());

        initView();

    }

    private void initView() {
        txtFinishType = (TextView) findViewById(R.id.txtFinishType);
        wvType = (WheelView) findViewById(R.id.wvType);

        // The adapter is set before setCurrentItem(0), so the wheel already has rows when it is
        // positioned.
        setUpData();
        wvType.setCurrentItem(0);
        wvType.setVisibleItems(7);

        txtFinishType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBankActivity.this, BuyerAccountManagementActivity.class);
                // Returns the bank name at the wheel's current index under the key "BankType"; the
                // caller receives it once this activity finishes.
                intent.putExtra("BankType", bankType.get(wvType.getCurrentItem()).getBank());
                setResult(RESULT_OK, intent);
                finish();
                Timber.d("@@@@ select=" + bankType.get(wvType.getCurrentItem()).getBank());
            }
        });
    }

    /**
     * Wraps the name list in a grey-text adapter for the wheel.
     */
    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(SelectBankActivity.this, name);
        adapter.setTextColor(0xFF888888);
        wvType.setViewAdapter(adapter);
    }
}

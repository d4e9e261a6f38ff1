/*
 * Shows a bottom-anchored picker for a courier company. The window is sized to 28% of screen
 * height and the full width, then the static KuaiDiCom.result text is parsed into a list whose
 * names fill a wheel. Confirming returns the chosen name as the "KuaiDiCom" extra with RESULT_OK.
 * kuaiDiComs and name share index order, so the wheel position selects the company directly.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.solranex.ceramicgiftpurchasing.YGX.bean.KuaiDiCom;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class SelectKuaiDiActivity extends Activity {

    private TextView txtFinishType;
    private WheelView wvType;
    private String chooseType;

    List<KuaiDiCom> kuaiDiComs = new ArrayList<>();
    List<String> name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_kuai_di);
        BaseApplication.instance.addActivity(this);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // On a screen 2000 px high the window becomes 560 px, since the cast truncates 2000 ×
        // 0.28.
        p.height = (int) (d.getHeight() * 0.28); //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);

        // Parses the text into a JSONArray, writes it back to JSON text, then parses that into
        // typed objects.
        kuaiDiComs = JSON.parseArray(JSON.parseArray(KuaiDiCom.result).toJSONString(),KuaiDiCom.class);

        // Keeps name[i] matched to kuaiDiComs[i], which the confirm handler relies on.
        for(int i = 0; i<kuaiDiComs.size(); i++)
        {
            name.add(kuaiDiComs.get(i).getName());
        }

        initView();
    }

    private void initView()
    {
        txtFinishType = (TextView) findViewById(R.id.txtFinishType);

        wvType = (WheelView) findViewById(R.id.wvType);
        setUpData();
        wvType.setCurrentItem(0);
        // Seven rows of the wheel are visible at once, and it starts on the first company.
        wvType.setVisibleItems(7);

        txtFinishType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent only carries data back through setResult; FaHuoActivity is not
                // started from here.
                Intent intent = new Intent(SelectKuaiDiActivity.this,FaHuoActivity.class);
                intent.putExtra("KuaiDiCom",kuaiDiComs.get(wvType.getCurrentItem()).getName());
                setResult(RESULT_OK,intent);
                finish();
                Timber.d("@@@@ select=" + kuaiDiComs.get(wvType.getCurrentItem()).getName());
            }
        });
    }

    /**
     * 设置数据区域，主要是调用adapter
     */
    private void setUpData()
    {
        // The wheel shows the name list in gray text.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(SelectKuaiDiActivity.this, name);
        adapter.setTextColor(Color.GRAY);

        wvType.setViewAdapter(adapter);
    }
}

/*
 * Shows a bottom-anchored wheel of ceramic company types and returns a numeric type code to the
 * caller. The "com" extra from the launching intent picks the list: "base" gives two entries, and
 * any other value puts "不限" in front for three. On confirm, the chosen label maps to the code "0"
 * for "不限", "1" for "日用陶瓷" and "2" for "艺术陶瓷". The returned intent carries that code as ComType
 * along with the label as ComName.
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

import com.solranex.ceramicgiftpurchasing.BasicInfoActivity;
import com.solranex.ceramicgiftpurchasing.BasicInfoCompanyActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SearchResultComActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WheelView.WheelView;
import com.solranex.ceramicgiftpurchasing.YGX.adapter.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.fragment.EnterpriseFragment;
import timber.log.Timber;

import java.util.ArrayList;

public class SelectCompanyTypeActivity extends Activity {

    private WheelView wvType;
    private TextView txtFinishType;

    private String chooseType;
    private ArrayList<String> data;
    /**
     * Mode taken from the launching intent. getStringExtra returns null when the extra is absent,
     * so callers must pass "com" for the equals checks to work.
     */
    private String com = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company_type);
        BaseApplication.instance.addActivity(this);
        com = getIntent().getStringExtra("com");
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.28);   //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);

        // The list order fixes the wheel indexes. In "base" mode index 0 is "日用陶瓷". Otherwise
        // index 0 is "不限", and "日用陶瓷" moves to index 1.
        data = new ArrayList<>();

        if (com.equals("base")) {
            data.add("日用陶瓷");
            data.add("艺术陶瓷");
        } else {
            data.add("不限");
            data.add("日用陶瓷");
            data.add("艺术陶瓷");
        }
        initView();

    }

    /**
     * Binds the views, loads the mode-specific list into the wheel, starts at the first entry and
     * wires the confirm button.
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
                // Several intents are built here, and each is passed to setResult. Every call
                // replaces the previous result, so the caller receives intent3, the last one set
                // before finish. For example, choosing "艺术陶瓷" returns ComType "2" and ComName
                // "艺术陶瓷".
                Intent intent = new Intent(SelectCompanyTypeActivity.this, BasicInfoActivity.class);

                // Codes are chosen by comparing the selected label text, so these literals must
                // match the strings added in onCreate exactly.
                if (com.equals("base")) {
                    if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                        intent.putExtra("ComType", "1");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                        intent.putExtra("ComType", "2");
                    }
                } else {
                    if (data.get(wvType.getCurrentItem()).equals("不限")) {
                        intent.putExtra("ComType", "0");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                        intent.putExtra("ComType", "1");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                        intent.putExtra("ComType", "2");
                    }
                }
                setResult(RESULT_OK, intent);

                Intent intent1 = new Intent(SelectCompanyTypeActivity.this, BasicInfoCompanyActivity.class);
                if (com.equals("base")) {
                    if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                        intent.putExtra("ComType", "1");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                        intent.putExtra("ComType", "2");
                    }
                } else {
                    if (data.get(wvType.getCurrentItem()).equals("不限")) {
                        intent.putExtra("ComType", "0");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                        intent.putExtra("ComType", "1");
                    }
                    if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                        intent.putExtra("ComType", "2");
                    }
                }
                setResult(RESULT_OK, intent1);

                // These checks match the same way in either mode; in "base" mode the "不限" branch
                // simply never matches, because that entry is not in the list.
                Intent intent2 = new Intent(SelectCompanyTypeActivity.this, EnterpriseFragment.class);
                if (data.get(wvType.getCurrentItem()).equals("不限")) {
                    intent2.putExtra("ComType", "0");
                    intent2.putExtra("ComName", "不限");
                }
                if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                    intent2.putExtra("ComType", "1");
                    intent2.putExtra("ComName", "日用陶瓷");
                }
                if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                    intent2.putExtra("ComType", "2");
                    intent2.putExtra("ComName", "艺术陶瓷");
                }
                setResult(RESULT_OK, intent2);

                Intent intent3 = new Intent(SelectCompanyTypeActivity.this, SearchResultComActivity.class);
                if (data.get(wvType.getCurrentItem()).equals("不限")) {
                    intent3.putExtra("ComType", "0");
                    intent3.putExtra("ComName", "不限");
                }
                if (data.get(wvType.getCurrentItem()).equals("日用陶瓷")) {
                    intent3.putExtra("ComType", "1");
                    intent3.putExtra("ComName", "日用陶瓷");
                }
                if (data.get(wvType.getCurrentItem()).equals("艺术陶瓷")) {
                    intent3.putExtra("ComType", "2");
                    intent3.putExtra("ComName", "艺术陶瓷");
                }
                setResult(RESULT_OK, intent3);

                // finish only asks for the activity to close, so the log line after it still reads
                // the wheel and list normally.
                finish();
                Timber.d("@@@@ select=" + data.get(wvType.getCurrentItem()));
            }
        });

    }

    /**
     * Wraps the company-type list in a grey-text adapter for the wheel.
     */
    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(SelectCompanyTypeActivity.this, data);
        adapter.setTextColor(0xFF888888);
        wvType.setViewAdapter(adapter);
    }
}

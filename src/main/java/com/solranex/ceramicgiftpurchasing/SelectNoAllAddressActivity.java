/*
 * Provides the same bottom-docked province/city/county wheel picker as the company address screen,
 * built from the AddressData arrays. updateCities records shengid and rebuilds the city wheel, and
 * then calls updateAreas, which records shiid and rebuilds the county wheel. The county wheel's
 * listener stores quid. On tapping finish, the positions are mapped to ids, ADDRESS and ADDRESS1
 * are built, the ids and full address are returned as the activity result, and the positions are
 * saved with apply before the screen closes.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.OnWheelChangedListener;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.WheelView;

public class SelectNoAllAddressActivity extends Activity {

    /**
     * country, city and ccity hold the province, city and county lists. Their current positions
     * become shengid, shiid and quid.
     */
    private WheelView country, city, ccity;
    private TextView finish;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private int shengid, shiid, quid;
    /**
     * Ids from P_ID, C_ID and C_C_ID. A value of 0 at a level cuts the address text off at the
     * level above.
     */
    private int sheng, shi, qu;//选择的id

    /**
     * Static, so readable elsewhere after finish. ADDRESS is the joined path, and ADDRESS1 is the
     * deepest non-zero level only.
     */
    public static String ADDRESS, ADDRESS1;//选择的地址名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_no_all_address);
        sp = getSharedPreferences("address", MODE_PRIVATE);
        editor = sp.edit();

        // 窗口置于底部，高度为屏幕的 28%
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 28% of the display height, truncated: a 2000 px display gives 560 px.
        p.height = (int) (d.getHeight() * 0.28);
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);

        // 初始化控件
        country = (WheelView) findViewById(R.id.country);
        city = (WheelView) findViewById(R.id.city);
        ccity = (WheelView) findViewById(R.id.ccity);

        city.setVisibleItems(7);
        ccity.setVisibleItems(7);
        country.setVisibleItems(7);
        // 添加change事件
        country.addChangingListener(new OnWheelChangedListener() {
            // Reloads the city and county adapters for the new province before resetting both
            // lower wheels to row 0.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
                city.setCurrentItem(0);
                ccity.setCurrentItem(0);
            }
        });
        // 添加change事件
        city.addChangingListener(new OnWheelChangedListener() {
            // Reloads counties for the newly selected city, using the current shengid.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
                ccity.setCurrentItem(0);
            }
        });
        // 添加change事件
        ccity.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // quid changes only here, as the county wheel reports a new position.
                quid = newValue;
            }
        });

        // 初始化事件
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sheng = AddressData.P_ID[shengid];
                shi = AddressData.C_ID[shengid][shiid];
                qu = AddressData.C_C_ID[shengid][shiid][quid];
                // Example: with sheng and shi non-zero and qu 0, ADDRESS = province+city and
                // ADDRESS1 = city. When sheng is 0, both are "不限".
                if (sheng == 0) {
                    ADDRESS = "不限";
                    ADDRESS1 = "不限";
                } else if (shi == 0) {
                    ADDRESS = AddressData.PROVINCES[shengid];
                    ADDRESS1 = AddressData.PROVINCES[shengid];
                } else if (qu == 0) {
                    ADDRESS = AddressData.PROVINCES[shengid]
                            + AddressData.CITIES[shengid][shiid];
                    ADDRESS1 = AddressData.CITIES[shengid][shiid];
                } else {
                    ADDRESS = AddressData.PROVINCES[shengid]
                            + AddressData.CITIES[shengid][shiid]
                            + AddressData.COUNTIES[shengid][shiid][quid];
                    ADDRESS1 = AddressData.COUNTIES[shengid][shiid][quid];
                }
                Intent i1 = new Intent(SelectNoAllAddressActivity.this,BasicInfoCompanyActivity.class);
                if (i1 != null) {
                    i1.putExtra("shengId", sheng);
                    i1.putExtra("shiId", shi);
                    i1.putExtra("quId", qu);
                    i1.putExtra("addr",ADDRESS);
                    // Replaced by the setResult call made with i2 further down, and both intents
                    // carry the same extras.
                    setResult(Activity.RESULT_OK, i1);
                }
                Intent i2 = new Intent(SelectNoAllAddressActivity.this,BasicInfoActivity.class);
                i2.putExtra("shengId", sheng);
                i2.putExtra("shiId", shi);
                i2.putExtra("quId", qu);
                i2.putExtra("addr",ADDRESS);
                // This click sets the result, stores the positions and closes the screen.
                setResult(Activity.RESULT_OK, i2);
                editor.putInt("shengid", shengid);
                editor.putInt("shiid", shiid);
                editor.putInt("quid", quid);
                // apply writes asynchronously, so the stored positions may reach disk after the
                // screen has closed.
                editor.apply();
                finish();
            }
        });
        // Called after the listeners are attached, so the initial fill uses the wheels' starting
        // positions.
        setUpData();
    }

    // 设置省市县
    private void setUpData() {

        // Installs the province list first, because updateCities reads the province wheel's
        // position.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                AddressData.PROVINCES);
        adapter.setTextColor(0xff888888);
        country.setViewAdapter(adapter);
        updateCities();
        updateAreas();
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // Sets shengid before updateAreas runs, since COUNTIES is indexed by it.
        shengid = country.getCurrentItem();
        String[] cities = AddressData.CITIES[shengid];
        // A null city array is replaced by one blank entry, so position 0 stays selectable.
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                cities);
        adapter.setTextColor(0xff888888);
        city.setViewAdapter(adapter);
        updateAreas();
    }

    /**
     * Updates the areas wheel
     */
    private void updateAreas() {
        shiid = city.getCurrentItem();

        // shiid must be within the city array of province shengid.
        String[] areas = AddressData.COUNTIES[shengid][shiid];

        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                areas);
        adapter.setTextColor(0xff888888);
        ccity.setViewAdapter(adapter);

    }
}

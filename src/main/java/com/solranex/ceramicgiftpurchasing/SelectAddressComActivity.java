/*
 * Shows a bottom-docked, three-wheel province/city/county picker backed by the parallel arrays in
 * AddressData, and returns the chosen ids and address text as the activity result. Moving the
 * province wheel runs updateCities, which records shengid, rebuilds the city adapter and then runs
 * updateAreas. updateAreas records shiid and rebuilds the county adapter. The county wheel's
 * listener records quid. On tapping finish, the three positions are turned into ids through P_ID,
 * C_ID and C_C_ID, an address string is built, a result is set, the positions are saved to the
 * "address" preferences, and the screen closes.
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

import com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.OnWheelChangedListener;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.WheelView;

/**
 * 公司地址选择器
 */
public class SelectAddressComActivity extends Activity {
    /**
     * Wheel positions index AddressData: country holds the province list, city the cities of the
     * current province, and ccity the counties of the current city.
     */
    private WheelView country, city, ccity;
    private TextView finish;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Wheel positions used as array indices into AddressData. They are updated only by
     * updateCities, updateAreas and the ccity listener, so they must stay in step with the
     * adapters those methods install.
     */
    private int shengid, shiid, quid;
    /**
     * Ids looked up from the AddressData id tables when finish is tapped. A zero at a level
     * decides how much of the address text is built.
     */
    private int sheng, shi, qu;//选择的id

    /**
     * Static, so other classes can read them after this screen closes. ADDRESS holds the joined
     * province+city+county text, and ADDRESS1 holds only the deepest non-zero level.
     */
    public static String ADDRESS, ADDRESS1;//选择的地址名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_com);
        // Private preferences file where finish saves the three wheel positions, not the ids.
        sp = getSharedPreferences("address", MODE_PRIVATE);
        editor = sp.edit();

        // 窗口置于底部，高度为屏幕的 28%
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window height is 28% of the display, truncated to int: a 1920 px tall display gives
        // (int)537.6 = 537 px.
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
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
                city.setCurrentItem(0);
                ccity.setCurrentItem(0);
            }
        });
        // 添加change事件
        city.addChangingListener(new OnWheelChangedListener() {
            // A city change reloads only the county wheel, using the shengid already recorded.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
                ccity.setCurrentItem(0);
            }
        });
        // 添加change事件
        ccity.addChangingListener(new OnWheelChangedListener() {
            // The only place quid is written, so it holds the last position reported by the county
            // wheel.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                quid = newValue;
            }
        });

        // 初始化事件
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converts the stored positions to ids. shiid and quid must be valid indices for
                // the current province and city arrays.
                sheng = AddressData.P_ID[shengid];
                shi = AddressData.C_ID[shengid][shiid];
                qu = AddressData.C_C_ID[shengid][shiid][quid];
                // Example: if sheng is non-zero, shi is non-zero and qu is 0, ADDRESS becomes
                // province+city and ADDRESS1 becomes just the city. If sheng is 0, both become
                // "不限".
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
                Intent i1 = new Intent(SelectAddressComActivity.this,BasicInfoCompanyActivity.class);
                if (i1 != null) {
                    i1.putExtra("shengId", sheng);
                    i1.putExtra("shiId", shi);
                    i1.putExtra("quId", qu);
                    i1.putExtra("addr",ADDRESS);
                    // Each setResult call replaces the previous result, so the value returned is
                    // the one from the last call. All five intents carry the same four extras.
                    setResult(Activity.RESULT_OK, i1);
                }
                Intent i2 = new Intent(SelectAddressComActivity.this,BasicInfoActivity.class);
                i2.putExtra("shengId", sheng);
                i2.putExtra("shiId", shi);
                i2.putExtra("quId", qu);
                i2.putExtra("addr",ADDRESS);
                setResult(Activity.RESULT_OK, i2);
                Intent i3 = new Intent(SelectAddressComActivity.this, EditAddressActivity.class);
                i3.putExtra("shengId", sheng);
                i3.putExtra("shiId", shi);
                i3.putExtra("quId", qu);
                i3.putExtra("addr",ADDRESS);
                setResult(Activity.RESULT_OK, i3);

                Intent i4 = new Intent(SelectAddressComActivity.this, AddProductActivity.class);
                i4.putExtra("shengId", sheng);
                i4.putExtra("shiId", shi);
                i4.putExtra("quId", qu);
                i4.putExtra("addr",ADDRESS);
                setResult(Activity.RESULT_OK, i4);

                Intent i5 = new Intent(SelectAddressComActivity.this, EditProductActivity.class);
                i5.putExtra("shengId", sheng);
                i5.putExtra("shiId", shi);
                i5.putExtra("quId", qu);
                i5.putExtra("addr",ADDRESS);
                setResult(Activity.RESULT_OK, i5);


                editor.putInt("shengid", shengid);
                editor.putInt("shiid", shiid);
                editor.putInt("quid", quid);
                // commit writes the positions synchronously before the activity closes.
                editor.commit();
                finish();
            }
        });
        // Runs after the listeners are attached, and fills all three wheels for the initial
        // positions.
        setUpData();
    }

    // 设置省市县
    private void setUpData() {

        // Province adapter first, because updateCities reads country.getCurrentItem() to choose
        // the city list.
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
        // shengid must be set here before updateAreas, which indexes COUNTIES with it.
        shengid = country.getCurrentItem();
        String[] cities = AddressData.CITIES[shengid];
        // A null city list becomes a single blank row, so the wheel still has an item at position
        // 0.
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

        // Relies on shengid already matching the province wheel and shiid being within that
        // province's city array.
        String[] areas = AddressData.COUNTIES[shengid][shiid];

        // A null county list is shown as one blank row instead.
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                areas);
        adapter.setTextColor(0xff888888);
        ccity.setViewAdapter(adapter);

    }
}

/*
 * Shows a bottom-anchored picker with three linked wheels for province, city and county, filled
 * from the AddressData tables, and returns the chosen place to the caller. Turning the province
 * wheel reloads the city wheel and, through it, the county wheel. Turning the city wheel reloads
 * the county wheel, and the county wheel only records its index. The indexes shengid, shiid and
 * quid are the shared state the finish button uses to read PROVINCES, CITIES, COUNTIES and the
 * matching ID tables. On finish it also writes the result into public static fields, so other code
 * can read the last choice after this activity has closed.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SearchResultComActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.select_address.AddressData;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.OnWheelChangedListener;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.WheelView;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.fragment.EnterpriseFragment;
import com.solranex.ceramicgiftpurchasing.fragment.ProductFragment;

public class SelectAddressActivity extends Activity {
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvCountry;
    private LinearLayout activity_select_address;
    /**
     * ADDRESS holds the joined names of the confirmed choice and ADDRESS1 holds only its most
     * specific level that is not "全部"; both are static, so they outlive this activity and are
     * overwritten on each confirm.
     */
    public static String ADDRESS;
    public static String ADDRESS1;

    /**
     * IDs read from AddressData.P_ID, C_ID and C_C_ID for the confirmed indexes; being static,
     * they keep the last confirmed values between openings.
     */
    public static int ProvinceId;
    public static int CityId;
    public static int CountyId;

    /**
     * Current wheel indexes: shengid and shiid are refreshed by updateCities and updateAreas, quid
     * only by the county wheel's listener, and all three index straight into the AddressData
     * arrays on finish.
     */
    private int shengid;
    private int shiid;
    private int quid;

    private TextView txtFinish;
    /**
     * Static copy of the county name at the confirmed indexes, set before the "全部" checks trim the
     * address.
     */
    public static String CITY;

    /*存储数据*/
    private SharedPreferences sp;
    private SharedPreferences.Editor editer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        BaseApplication.instance.addActivity(this);

        sp = getSharedPreferences("AddressID", Context.MODE_PRIVATE);
        editer = sp.edit();

        BaseApplication.instance.addActivity(this);

        // Sizes the window to 30% of the screen height at full width and pins it to the bottom;
        // for example, a 1920-pixel-tall screen gives (int)(1920 * 0.3) = 576 pixels.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);

        initView();
    }

    /**
     * Binds the three wheels and the finish button, wires the cascade listeners, then ends with
     * setUpData, which fills the province wheel and builds the lower wheels from it.
     */
    private void initView() {
        txtFinish = (TextView) findViewById(R.id.txtFinish);

        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvCountry = (WheelView) findViewById(R.id.wvCountry);

        activity_select_address = (LinearLayout) findViewById(R.id.activity_select_address);

        ViewGroup.LayoutParams params = activity_select_address.getLayoutParams();
        activity_select_address.setLayoutParams(params);

        // Each wheel shows seven rows at a time.
        wvProvince.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        wvCountry.setVisibleItems(7);

        //wvProvince滚动取值
        wvProvince.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // A province change rebuilds the city list, and updateCities in turn rebuilds the
                // county list.
                updateCities();

            }

        });

        //wvCity滚动取值
        wvCity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A city change only rebuilds the counties of the current province and city.
                updateAreas();

            }
        });

        //wvCountry滚动取值
        wvCountry.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The county wheel has no dependent wheel, so only its index is kept for use on
                // finish.
                quid = newValue;

            }
        });

        //滚动初始位置
        wvProvince.setCurrentItem(1);

        // On confirm, resolves the three indexes into names and IDs and returns them. The "全部"
        // checks run from province downward, and a "全部" at any level cuts the address off there.
        // For example, with a real province and city but county "全部", ADDRESS becomes province
        // plus city and ADDRESS1 becomes just the city name.
        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取省市区信息
                ADDRESS = AddressData.PROVINCES[shengid] + AddressData.CITIES[shengid][shiid] + AddressData.COUNTIES[shengid][shiid][quid];
                CITY = AddressData.COUNTIES[shengid][shiid][quid];

                if (AddressData.PROVINCES[shengid].equals("全部")) {
                    ADDRESS = "全部";
                    ADDRESS1 = "全部";
                } else {
                    if (AddressData.CITIES[shengid][shiid].equals("全部")) {
                        ADDRESS = AddressData.PROVINCES[shengid];
                        ADDRESS1 = AddressData.PROVINCES[shengid];
                    } else {
                        if (AddressData.COUNTIES[shengid][shiid][quid].equals("全部")) {
                            ADDRESS = AddressData.PROVINCES[shengid] + AddressData.CITIES[shengid][shiid];
                            ADDRESS1 = AddressData.CITIES[shengid][shiid];
                        } else {
                            ADDRESS = AddressData.PROVINCES[shengid] + AddressData.CITIES[shengid][shiid] + AddressData.COUNTIES[shengid][shiid][quid];
                            ADDRESS1 = AddressData.COUNTIES[shengid][shiid][quid];
                        }
                    }
                }


                // IDs come from tables parallel to the name tables, read with the same three
                // indexes.
                ProvinceId = AddressData.P_ID[shengid];
                CityId = AddressData.C_ID[shengid][shiid];
                CountyId = AddressData.C_C_ID[shengid][shiid][quid];

                System.out.println("@@@@@@@@@@@@@@" +
                        "ProvinceId=" + ProvinceId + "CityId=" + CityId + "CountyId=" + CountyId);

                Intent intent2 = new Intent(SelectAddressActivity.this, EnterpriseFragment.class);
                intent2.putExtra("ProvinceId", ProvinceId);
                intent2.putExtra("CityId", CityId);
                intent2.putExtra("CountyId", CountyId);
                intent2.putExtra("ADDRESS1", ADDRESS1);
                // Each setResult call replaces the previous result, so the caller gets the extras
                // of the last intent set before finish; both intents carry the same four extras.
                setResult(Activity.RESULT_OK, intent2);

                Intent intent31 = new Intent(SelectAddressActivity.this, ProductFragment.class);
                intent31.putExtra("ProvinceId", ProvinceId);
                intent31.putExtra("CityId", CityId);
                intent31.putExtra("CountyId", CountyId);
                intent31.putExtra("ADDRESS1", ADDRESS1);
                setResult(RESULT_OK, intent31);


                if (false) {
                    Intent intent4 = new Intent(SelectAddressActivity.this, SearchResultComActivity.class);
                    intent4.putExtra("ProvinceId", ProvinceId);
                    intent4.putExtra("CityId", CityId);
                    intent4.putExtra("CountyId", CountyId);
                    intent4.putExtra("ADDRESS1", ADDRESS1);
                    setResult(RESULT_OK, intent4);
                }

                finish();

            }
        });
        setUpData();
    }


    /**
     * Fills the province wheel with AddressData.PROVINCES in grey (0xFF888888), then builds the
     * city and county wheels from the province wheel's current index.
     */
    private void setUpData() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, AddressData.PROVINCES);
        adapter.setTextColor(0xFF888888);
        wvProvince.setViewAdapter(adapter);
        updateCities();
        updateAreas();
    }

    /**
     * Reads the province index, loads that province's cities and resets the city wheel to its
     * first entry. It then calls updateAreas so the county wheel matches. A null city row is
     * replaced by one empty string, so the wheel still has a single item.
     */
    private void updateCities() {
        shengid = wvProvince.getCurrentItem();
        String cities[] = AddressData.CITIES[shengid];
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, cities);
        adapter.setTextColor(0xFF888888);
        wvCity.setViewAdapter(adapter);
        wvCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Loads the counties for the current province and city indexes and resets the county wheel to
     * its first entry. It relies on shengid having been set by updateCities. A null row falls back
     * to one empty entry.
     */
    private void updateAreas() {
        shiid = wvCity.getCurrentItem();
        String areas[] = AddressData.COUNTIES[shengid][shiid];
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, areas);
        adapter.setTextColor(0xFF888888);
        wvCountry.setViewAdapter(adapter);
        wvCountry.setCurrentItem(0);
    }


}

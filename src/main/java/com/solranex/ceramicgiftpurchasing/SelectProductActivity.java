/*
 * Shows a single bottom-docked wheel of ceramic product categories and returns the chosen name and
 * its id as the activity result. strings and stringsID are parallel: the wheel position indexes
 * both.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.YGX.AddProductActivity;
import com.solranex.ceramicgiftpurchasing.YGX.EditProductActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.ArrayWheelAdapter;
import com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf.WheelView;

public class SelectProductActivity extends Activity {


    /**
     * Category names shown on the wheel. Each entry pairs with stringsID at the same index.
     */
    public static String[] strings = {"餐具", "茶具", "咖啡具", "酒具", "工艺类", "陈设类", "装饰类"};
    /**
     * Ids returned with the name: position 2 gives "咖啡具" with id "3".
     */
    public static String[] stringsID = {"1", "2", "3", "4", "5", "6", "7"};
    private WheelView wheelViewProduct;
    private TextView txtFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);

        // 窗口置于底部，高度为屏幕的 28%
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 28% of the display height, truncated to int.
        p.height = (int) (d.getHeight() * 0.28);
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);

        txtFinish = (TextView) findViewById(R.id.txtFinish);
        wheelViewProduct = (WheelView) findViewById(R.id.wheelViewProduct);
        wheelViewProduct.setCurrentItem(0);
        wheelViewProduct.setVisibleItems(7);
        // Installs the adapter before the click listener can read positions from it.
        setUpData();
        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i2 = new Intent(SelectProductActivity.this,AddProductActivity.class);
                i2.putExtra("product",strings[wheelViewProduct.getCurrentItem()]);
                i2.putExtra("productId",stringsID[wheelViewProduct.getCurrentItem()]);
                // finish() only schedules closing, so the code below still runs. The second
                // setResult replaces this one, but both intents carry identical extras.
                setResult(Activity.RESULT_OK, i2);
                finish();
                Intent i3 = new Intent(SelectProductActivity.this,EditProductActivity.class);
                i3.putExtra("product",strings[wheelViewProduct.getCurrentItem()]);
                i3.putExtra("productId",stringsID[wheelViewProduct.getCurrentItem()]);
                setResult(Activity.RESULT_OK, i3);
                finish();
            }
        });
    }

    // 设置产品类别
    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, strings);
        adapter.setTextColor(0xff888888);
        wheelViewProduct.setViewAdapter(adapter);
    }

}

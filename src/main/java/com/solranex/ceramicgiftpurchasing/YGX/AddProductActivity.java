package com.solranex.ceramicgiftpurchasing.YGX;

import android.content.Intent;
import android.os.Bundle;

import com.solranex.ceramicgiftpurchasing.YGX.bean.SellergoodList;

/**
 * 添加产品: the form of EditProductActivity for a product that does not exist yet. It starts from an
 * empty SellergoodList (sellergoodListAdd, which AddProductDetailActivity fills in), so its save
 * posts addgood with no product id.
 */
public class AddProductActivity extends EditProductActivity {

    public static SellergoodList sellergoodListAdd = new SellergoodList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sellergoodListAdd = new SellergoodList();
        getIntent().putExtra("SellergoodList", sellergoodListAdd);
        super.onCreate(savedInstanceState);
        tv_title.setText("添加产品");
    }

    /**
     * The parameter and detail screens are opened as for a new product, so they hand back to this
     * screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if ("edit".equals(intent.getStringExtra("from"))) {
            intent.putExtra("from", "add");
        }
        super.startActivityForResult(intent, requestCode);
    }
}

/*
 * FrameLayout that inflates a quantity picker layout into itself and keeps its reduce image, add
 * image and quantity text field.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solranex.ceramicgiftpurchasing.R;

public class MySelector extends FrameLayout {
	private EditText et_purchaseQuantity;
	private ImageView img_reduce, img_add;

	public MySelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_my_selector, this);
		img_reduce = (ImageView) findViewById(R.id.img_reduce);
		img_add = (ImageView) findViewById(R.id.img_add);
		et_purchaseQuantity = (EditText) findViewById(R.id.et_purchaseQuantity);

	}

	/**
	 * Returns the entered quantity as trimmed text, which may be empty and is not checked to be
	 * numeric.
	 */
	public String purchaseQuantity() {
		return et_purchaseQuantity.getText().toString().trim();
	}
}

/*
 * Shows a full-width purchase panel at the bottom of the screen for one item from the launching
 * intent. The item is either a SpecialGifts object under "SpecialGifts" or a ShoppingCart stored
 * as fastjson text under "ShoppingCart". onCreate fills in name, price, stock and image from
 * whichever one is present. It then wires plus and minus buttons that step the quantity field up
 * to stocknumber and redisplay the price times the quantity. Confirm checks the quantity against
 * stock and forwards the item, quantity and origin tag to SubmitOrderActivity.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BuyActivity extends Activity{
	private ShoppingCart shoppingCart;
	private SpecialGifts specialGifts;
	private EditText et_purchaseQuantity;
	private ImageView img_cancel,img_add,imgPro,img_reduce;

	private TextView tv_Confirm,txtBuyProName,txtBuyProPrice,txtBuyProPram;
	/**
	 * Stock limit shared by the click handlers; -1 means no stock was read, and then the plus
	 * button increments without a cap.
	 */
	int stocknumber=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		// getExtras() is used without a check, so the activity expects to be started with a bundle
		// holding one of the two keys.
		if(getIntent().getExtras().getSerializable("SpecialGifts") != null) {
			specialGifts=new SpecialGifts();
			specialGifts= (SpecialGifts)getIntent().getExtras().getSerializable("SpecialGifts");
		}
		if(getIntent().getExtras().getString("ShoppingCart") != null) {
			shoppingCart=new ShoppingCart();
			String net=getIntent().getExtras().getString("ShoppingCart");
			shoppingCart=JSON.parseObject(net,ShoppingCart.class);
		}
        specialGifts= (SpecialGifts)getIntent().getExtras().getSerializable("SpecialGifts");
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Multiplying by 1.0 keeps the full display width, and BOTTOM gravity places the window
		// along the bottom edge of the screen.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);

		tv_Confirm=(TextView) findViewById(R.id.tv_Confirm);
		txtBuyProName=(TextView) findViewById(R.id.txtBuyProName);
		txtBuyProPrice=(TextView) findViewById(R.id.txtBuyProPrice);
		txtBuyProPram=(TextView) findViewById(R.id.txtBuyProPram);
		et_purchaseQuantity=(EditText) findViewById(R.id.et_purchaseQuantity);
		img_cancel =(ImageView) findViewById(R.id.img_cancel);
		img_add =(ImageView) findViewById(R.id.img_add);
		imgPro=(ImageView)findViewById(R.id.imgPro);
		img_reduce=(ImageView)findViewById(R.id.img_reduce);
		if(getIntent().getExtras().getSerializable("SpecialGifts") != null) {
			txtBuyProName.setText(specialGifts.getName());
			try {
				// A stock string that is not an integer is swallowed here, leaving stocknumber at
				// -1.
				stocknumber = Integer.parseInt(specialGifts.getStocknumber());
			}catch (Exception e){}
			txtBuyProPram.setText("库存"+specialGifts.getStocknumber()+"件");
			txtBuyProPrice.setText("¥" + specialGifts.getPrice());
			if(specialGifts.getImg().contains(",")){
				if(specialGifts.getImg().split(",")[0].indexOf("http://") != -1){
					ImageLoader.getInstance().displayImage(specialGifts.getImg().split(",")[0], imgPro);
				}else{
					ImageLoader.getInstance().displayImage(specialGifts.getPrefiximg() + specialGifts.getImg().split(",")[0], imgPro);
				}
			}else{
				if(specialGifts.getImg().split(",")[0].indexOf("http://") != -1){
					ImageLoader.getInstance().displayImage(specialGifts.getImg(), imgPro);
				}else{
					ImageLoader.getInstance().displayImage(specialGifts.getPrefiximg() +specialGifts.getImg() , imgPro);
				}

			}
		}
		// Runs after the gift block, so if both extras are present the cart's name, price and
		// stock overwrite the gift's.
		if(getIntent().getExtras().getString("ShoppingCart") != null) {
			txtBuyProName.setText(shoppingCart.getName());
			txtBuyProPrice.setText("¥"+shoppingCart.getPrice());
			stocknumber=shoppingCart.getStocknumber();
			txtBuyProPram.setText("库存"+stocknumber+"件");
			if(shoppingCart.getImage().contains(",")){
				ImageLoader.getInstance().displayImage(shoppingCart.getPrefiximg() + shoppingCart.getImage().split(",")[0], imgPro);
			}else{
				ImageLoader.getInstance().displayImage(shoppingCart.getPrefiximg() + shoppingCart.getImage(), imgPro);
			}
		}
		tv_Confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The typed quantity is compared with stocknumber; for example, stock 5 and
				// quantity 6 shows the shortage toast and nothing is sent.
				int number=Integer.parseInt(et_purchaseQuantity.getText().toString().trim());
				if(number > stocknumber){
                    Toast.makeText(BuyActivity.this,"库存数量不足",Toast.LENGTH_SHORT).show();
                }else{
					Intent intent = new Intent(BuyActivity.this, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					// When both extras exist, the gift block runs second and its "from" value
					// "Buy" replaces "Shopping"; "num" is the raw field text, not trimmed.
					if(getIntent().getExtras().getString("ShoppingCart") != null) {
						bundle.putString("ShoppingCart", JSON.toJSONString(shoppingCart));

						bundle.putString("num", et_purchaseQuantity.getText().toString());
						bundle.putString("from", "Shopping");

					}
					if(getIntent().getExtras().getSerializable("SpecialGifts") != null) {
						bundle.putSerializable("SpecialGifts",specialGifts);
						bundle.putString("num", et_purchaseQuantity.getText().toString());
						bundle.putString("from", "Buy");
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		img_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		img_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1: 2 becomes 1 and 1 stays 1, but the total is
				// recomputed either way.
				int num= Integer.parseInt(et_purchaseQuantity.getText().toString().trim());
				if(num >= 2){
					num--;
					et_purchaseQuantity.setText(""+num);
				}
				// 从购物车进入时没有 specialGifts，取购物车中的单价
				String price = specialGifts != null ? ""+specialGifts.getPrice() : ""+shoppingCart.getPrice();
				// The total is unit price times quantity, computed by DecimalUtil on string
				// operands; for price 12.5 and quantity 3 it multiplies "12.5" by "3" and shows
				// the result after ¥.
				txtBuyProPrice.setText("¥"+ DecimalUtil.multiply(price,""+num));
			}
		});

		img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					int num = Integer.parseInt(et_purchaseQuantity.getText().toString().trim());
					// Increments only while the quantity is below stock. With stock 5, 4 becomes 5
					// and then 5 stays; with stocknumber -1 there is no cap. The price label
					// changes only when the quantity changes.
					if(stocknumber==-1||stocknumber>num){
						num++;
						et_purchaseQuantity.setText(""+num);
						String price = specialGifts != null ? ""+specialGifts.getPrice() : ""+shoppingCart.getPrice();
						txtBuyProPrice.setText("¥"+DecimalUtil.multiply(price,""+num));
					}
			}
		});
	}
}

/*
 * Success screen after promised payments: it takes the paid orders and a money string from the
 * intent extras, lists each order with a fixed success status, and sums the order totals for the
 * total label. The total loop and the list adapter read the same payments list. The sum is built
 * as a decimal string through DecimalUtil rather than as a floating-point value.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款相关
 * 承诺付款成功界面
 */
public class ChengNuoFuKuanChengGongActivity extends BaseActivity {

    private RecyclerView recyclerViewSuccess;
    private TextView txtAllPrice;
    /**
     * Running total as a decimal string; it starts at "0" so the first add has a left operand.
     */
    private String price = "0";
    private List<Payment> payments = new ArrayList<>();//承诺付款的订单；
    private String money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheng_nuo_fu_kuan_cheng_gong);
        // The intent must carry extras. The list itself may be absent, and both the adapter count
        // and the total loop accept null.
        payments = getIntent().getExtras().getParcelableArrayList("payments");
        money = getIntent().getExtras().getString("money");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("承诺付款成功");
        recyclerViewSuccess = (RecyclerView) findViewById(R.id.recyclerViewSuccess);
        recyclerViewSuccess.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSuccess.setAdapter(new RecyclerViewSuccessAdapter(payments));

        txtAllPrice = (TextView) findViewById(R.id.txtAllPrice);
        // With a null or empty list the loop never reaches its last pass, so txtAllPrice keeps
        // whatever text the layout gives it.
        if(payments!=null){
            for ( int i=0;i<payments.size();i++) {
              // A pricechange of "0.00" marks an order with no changed price, so the base price is
              // used: a price of 12.50 with a buynumber of 2 adds 25 to the total.
              if(payments.get(i).getPricechange().equals("0.00")){//没有赋过值的
                  //总价格的计算 单价*购买数量
                  String countMoney = DecimalUtil.multiply(payments.get(i).getPrice(), payments.get(i).getBuynumber());
                  //叠加计算结果为商品总价(一次有几个商品就相加几次)
                  price = DecimalUtil.add(price, countMoney);
              }else{//附过值的 直接相乘
                  // Otherwise the changed unit price replaces the base price in the product.
                  String countMoney= DecimalUtil.multiply(payments.get(i).getPricechange(), payments.get(i).getBuynumber());
                  price = DecimalUtil.add(price, countMoney);
              }

              // The label is written once, on the last pass, after every order has been added.
              if(i==payments.size()-1){//最后一次叠加的时候给赋值
                  txtAllPrice.setText("¥"+price);
              }
            }
        }

    }

    class RecyclerViewSuccessAdapter extends RecyclerView.Adapter<RecyclerViewSuccessAdapter.MyViewHolder> {
        private List<Payment> payments = new ArrayList<>();

        public RecyclerViewSuccessAdapter(List<Payment> payments) {
            this.payments = payments;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChengNuoFuKuanChengGongActivity.this).inflate(R.layout.list_item_success, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
                holder.txtSuccessCode.setText(payments.get(position).getOrdernumber());
                holder.txtSuccessPro.setText(payments.get(position).getName());
                holder.txtSuccessTime.setText(payments.get(position).getTime());
                holder.txtSuccessZhuangTai.setText("承诺付款成功");
                // The separator under the last row is hidden. The else branch must reset it to
                // visible because recycled holders may come from a former last row.
                if (position==payments.size()-1){
                    holder.ll_8dp.setVisibility(View.GONE);
                }else{
                    holder.ll_8dp.setVisibility(View.VISIBLE);
                }
        }


        @Override
        public int getItemCount() {
            // Null-safe count: a missing payments extra yields an empty list.
            return payments == null ? 0 : payments.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txtSuccessPro;//商品名
            private TextView txtSuccessCode;//订单号
            private TextView txtSuccessTime;//时间
            private TextView txtSuccessZhuangTai;//状态
            private LinearLayout ll_8dp;
            public MyViewHolder(View itemView) {
                super(itemView);
                txtSuccessPro = (TextView) itemView.findViewById(R.id.txtSuccessPro);
                txtSuccessCode = (TextView) itemView.findViewById(R.id.txtSuccessCode);
                txtSuccessTime = (TextView) itemView.findViewById(R.id.txtSuccessTime);
                txtSuccessZhuangTai = (TextView) itemView.findViewById(R.id.txtSuccessZhuangTai);
                ll_8dp = (LinearLayout) itemView.findViewById(R.id.ll_8dp);
            }
        }
    }
}

/*
 * Shows the user's personal account screen: the available balance, the bank card's type and a
 * masked card number, with a per-bank logo and background. onCreate fires an asynchronous POST to
 * the getbalance endpoint, then binds the views and click handlers in initView. The callback
 * parses the JSON reply into a Getbalance, fills the views and keeps the object in a field. The
 * withdrawal button reads that field, so it does nothing until a successful reply has arrived. The
 * other three buttons open deposit, order-flow and transaction-detail screens.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.OrderOfTheWaterActivity;
import com.solranex.ceramicgiftpurchasing.YGX.TransactionDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Getbalance;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountYiBangActivity extends BaseActivity {

    private TextView txtWithdrawal;
    private TextView txtWithoutdrawal;
    private TextView txtOrderOfTheWater;
    private TextView txtTransactionDetails;
    /**
     * Null until getbalance receives a reply with errorCode "0"; the withdrawal handler both
     * checks it and passes it on in the bundle.
     */
    private Getbalance YiBangGetbalance;
    private TextView txtNum;
    private TextView txt_zhanghu_com;
    private TextView txt_zhanghu_num;
    private CircleImageView img_bank_logo;
    private LinearLayout rl_zhanghuinfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_yi_bang);
        // The request is started before initView assigns the views. This is safe only because the
        // reply comes back later through a callback, after onCreate has finished.
        getbalance();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("账户管理");
        txtWithdrawal = (TextView) findViewById(R.id.txtWithdrawal);
        txtNum = (TextView) findViewById(R.id.txtNum);
        txt_zhanghu_com = (TextView) findViewById(R.id.txt_zhanghu_com);
        txt_zhanghu_num = (TextView) findViewById(R.id.txt_zhanghu_num);
        img_bank_logo = (CircleImageView) findViewById(R.id.img_bank_logo);
        rl_zhanghuinfo = (LinearLayout) findViewById(R.id.rl_zhanghuinfo);
        txtWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Getbalance",YiBangGetbalance);
                // With no balance loaded yet, or no KYAMT in it, the tap is silently ignored.
                if (YiBangGetbalance!=null&&YiBangGetbalance.getKYAMT()!=null){
                    // This is an exact string comparison, so only the text "0.00" is blocked; a
                    // value such as "0" or "0.0" would still open TakeCashActivity.
                    if(YiBangGetbalance.getKYAMT().equals("0.00")){
                        Toast.makeText(BaseApplication.instance, "账户余额为0不能提现", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        openActivity(TakeCashActivity.class,bundle);
                    }
                }



            }
        });
        txtWithoutdrawal = (TextView) findViewById(R.id.txtWithoutdrawal);
        txtWithoutdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "2" marks the personal account for PutInActivity; the company account screen
                // sends "1".
                bundle.putString("comOrper","2");
                openActivity(PutInActivity.class,bundle);
            }
        });
        txtOrderOfTheWater = (TextView) findViewById(R.id.txtOrderOfTheWater);
        txtOrderOfTheWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OrderOfTheWaterActivity.class);
            }
        });
        txtTransactionDetails = (TextView) findViewById(R.id.txtTransactionDetails);
        txtTransactionDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TransactionDetailActivity.class);
            }
        });
    }

    /**
     * Posts the user id, password, source and app version taken from BaseApplication statics. The
     * reply is expected to be a JSON object with errorCode, msg and a nested data object.
     */
    private void getbalance(){
        RequestParams params = new RequestParams("https://api.shop.example/interface/getbalance");

        params.addBodyParameter("uid", BaseApplication.id+"");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply skips all parsing and changes no view, but it is still logged
                // below.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The nested data JSON is mapped onto Getbalance, which replaces any
                        // object kept from an earlier reply.
                        YiBangGetbalance = JSON.parseObject(data, Getbalance.class);

                        // KYAMT is shown as the server's own string, with no number formatting.
                        txtNum.setText(YiBangGetbalance.getKYAMT());
                        txt_zhanghu_com.setText(YiBangGetbalance.getCardtype());

                        // mask every digit but the last four, grouped by four
                        sb = new StringBuffer(YiBangGetbalance.getCardnumber());
                        // The loop runs length-5 times and puts a space before every fourth
                        // position. For a 16-digit card, i goes from 1 to 11; spaces come at i=4
                        // and i=8. Starting from the one "*" in news, this builds "**** **** ****"
                        // (12 stars).
                        for (int i = 1; i < sb.length()-4; i++) {
                            if (i % 4 == 0) {
                                news += " ";
                            }
                            news += "*";
                        }
                        // The first length-4 characters are swapped for the mask. For the 16-digit
                        // example the text becomes "**** **** ****" followed by the last four
                        // digits, with no space before them.
                        sb = sb.replace(0,sb.length()-4,news);
                        String num = sb.substring(sb.length()-4,sb.length());

                        txt_zhanghu_num.setText(sb.toString());
                        // The card type string chooses the logo image and the card panel's
                        // background. The match is exact, so any spelling the server sends that is
                        // not listed falls to the final else.
                        if(YiBangGetbalance.getCardtype().equals("中信银行")){
                            img_bank_logo.setImageResource(R.mipmap.zhongxin);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_zhongxin_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        }else if(YiBangGetbalance.getCardtype().equals("中国建设银行")){
                            img_bank_logo.setImageResource(R.mipmap.jianshe);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_jianshe_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        }else if(YiBangGetbalance.getCardtype().equals("中国农业银行")){
                            img_bank_logo.setImageResource(R.mipmap.nongye);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_nongye_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        }else if(YiBangGetbalance.getCardtype().equals("中国银行")){
                            img_bank_logo.setImageResource(R.mipmap.zgyh_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_zhongguo_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        }else if(YiBangGetbalance.getCardtype().equals("交通银行")){
                            img_bank_logo.setImageResource(R.mipmap.jiaotong_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_jiaotong_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);

                        }else if(YiBangGetbalance.getCardtype().equals("中国工商银行")){
                            img_bank_logo.setImageResource(R.mipmap.gongshang_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_gongshang_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);

                        }else if(YiBangGetbalance.getCardtype().equals("中国民生银行")){
                            img_bank_logo.setImageResource(R.mipmap.minsheng_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_minsheng_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);

                        }else if(YiBangGetbalance.getCardtype().equals("华夏银行")){
                            img_bank_logo.setImageResource(R.mipmap.huaxia_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_huaxia_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);

                        }else if(YiBangGetbalance.getCardtype().equals("兴业银行")){
                            img_bank_logo.setImageResource(R.mipmap.xingye_03);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_xingye_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        } else if(YiBangGetbalance.getCardtype().equals("招商银行")){
                            img_bank_logo.setImageResource(R.mipmap.zhaoshang_03);

                            img_bank_logo.setVisibility(View.VISIBLE);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_zhaoshang_bg);
                        }else if(YiBangGetbalance.getCardtype().equals("唐山银行")){
                            img_bank_logo.setVisibility(View.GONE);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_tangshan_bg);

                        }else if(YiBangGetbalance.getCardtype().equals("邮政储蓄银行")){
                            img_bank_logo.setImageResource(R.mipmap.yhk01);
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_chuxu_bg);
                            img_bank_logo.setVisibility(View.VISIBLE);
                        }else{
                            rl_zhanghuinfo.setBackgroundResource(R.drawable.button_other_bg);

                            img_bank_logo.setVisibility(View.GONE);
                        }

                    } else if (!errorCode.equals("0")) {
                        Toast.makeText(BaseApplication.instance , msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or parse failure: a fixed string resource is shown and the exception
                // is logged, and the views keep their layout defaults.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                Timber.d("@@@@@@@" + ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
    /**
     * Holds the card number as it is masked; it is assigned fresh on each successful reply.
     */
    StringBuffer sb;
    /**
     * Starts as one star, so the masking loop, which begins at i=1, only has to append the rest.
     */
    String news="*";
}

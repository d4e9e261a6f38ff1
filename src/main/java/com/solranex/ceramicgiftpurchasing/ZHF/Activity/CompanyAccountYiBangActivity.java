/*
 * Shows the company sub-account screen. onCreate binds the views and click handlers first, then
 * starts an asynchronous POST to the same getbalance endpoint the personal screen uses. The JSON
 * reply is parsed into a Getbalance, which fills the balance, account-name and account-number
 * views and is kept for the withdrawal button. Unlike the personal screen, the sub-account number
 * is shown unmasked and there is no per-bank styling. The deposit button tags the request as
 * company with "1".
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompanyAccountYiBangActivity extends BaseActivity {

    private TextView txtWithdrawal;
    private TextView txtWithoutdrawal;
    private TextView txtOrderOfTheWater;
    private TextView txtTransactionDetails;
    private TextView txtNum;
    private TextView txt_zhanghu_com;
    private TextView txt_zhanghu_num;
    /**
     * Null until a reply with errorCode "0" is parsed; the withdrawal handler returns early while
     * it is null.
     */
    private Getbalance YiBangGetbalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_account_yi_bang);
        // Views are assigned before the request starts, so the callback always finds them bound.
        initView();
        getbalance();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.CompanyAccount);
        txtWithdrawal = (TextView) findViewById(R.id.txtWithdrawal);
         txtNum = (TextView) findViewById(R.id.txtNum);
         txt_zhanghu_com = (TextView) findViewById(R.id.txt_zhanghu_com);
         txt_zhanghu_num = (TextView) findViewById(R.id.txt_zhanghu_num);
        txtWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("Getbalance",YiBangGetbalance);
                // Returning before the zero check means a tap made before the balance loads does
                // nothing, without any message.
                if (YiBangGetbalance==null||YiBangGetbalance.getKYAMT()==null){
                    return;
                }
                // The block uses KYAMT and an exact "0.00" string match, even though the screen
                // displays SJAMT; only that exact text shows the toast.
                if(YiBangGetbalance.getKYAMT().equals("0.00")){
                    Toast.makeText(BaseApplication.instance, "账户余额为0不能提现", Toast.LENGTH_SHORT).show();
                }
                else {
                    openActivity(TakeCashActivity.class,bundle);
                }
            }
        });
        txtWithoutdrawal = (TextView) findViewById(R.id.txtWithoutdrawal);
        txtWithoutdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "1" marks the company account for PutInActivity, as opposed to "2" on the
                // personal screen.
                bundle.putString("comOrper","1");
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
     * Sends the same uid, passwd, source and version fields as the personal screen. On errorCode
     * "0", it reads the data object instead of card details.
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
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        YiBangGetbalance = JSON.parseObject(data, Getbalance.class);
                        // Shows SJAMT, SUBACCNM and SubAccNo as the server sent them, with no
                        // formatting or masking.
                        txtNum.setText(YiBangGetbalance.getSJAMT());
                        txt_zhanghu_com.setText(YiBangGetbalance.getSUBACCNM());
                        txt_zhanghu_num.setText(YiBangGetbalance.getSubAccNo());

                    } else if (!errorCode.equals("0")) {
                        // Any non-zero errorCode shows the server's msg text; an empty reply is
                        // only logged.
                        Toast.makeText(BaseApplication.instance , msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request failure, a fixed string resource is shown and the exception is
                // logged; the views keep their layout defaults.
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

}

/*
 * Shows the company's bound account details and balance, and sends taps on four views to
 * OrderOfTheWaterActivity, TransactionDetailActivity, MarginAccountActivity or the withdrawal
 * check. initView, run from onCreate, wires the taps and asks the server once for the account
 * details. onResume asks for the balance each time the screen shows, so an amount changed on
 * another page appears on return. Both requests POST the uid, passwd, source and version values
 * held in BaseApplication, read errorCode, msg and data from the JSON reply, and on errorCode "0"
 * copy the bean's values into the TextViews. The two bean fields are the state that onClick later
 * reads for withdrawal.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Getbalance;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetrechargeinfoBean;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows the company's bound account details and its balance, and opens the withdrawal page only
 * when the available amount is present and not "0.00".
 */
public class CompanyAccountActivity extends BaseActivity{
    /**
     * txtNum and txtTiXianNr show the amounts from getbalance. The company-name, account, bank,
     * opening-time and corporate-account views are filled from getrechargeinfo. The last four
     * views are only tap targets handled in onClick.
     */
    private TextView txtNum,txtTiXianNr,txtCompanyName,txtAccountName,txtDepositBank,txtAccountOpeningTime,txtCorporateAccount,txtOrderOfTheWater,txtMarginAccount,txtTransactionDetails,txtWithdrawal;
    /**
     * Starts as an empty bean rather than null, so a withdrawal tap before the details arrive
     * still reaches the amount check. Only a reply with errorCode "0" replaces it; any failure
     * keeps the previous bean.
     */
    private GetrechargeinfoBean getrechargeinfo = new GetrechargeinfoBean();
    /**
     * Also starts empty. Unlike getrechargeinfo, every failed balance load puts a new empty bean
     * back, so an amount from an earlier load can't reach the withdrawal page after a failed
     * refresh.
     */
    private Getbalance getbalance = new Getbalance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_account);
        // initView looks up views that exist only after setContentView, so it must come after it.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.CompanyAccount);
        txtNum = (TextView) findViewById(R.id.txtNum);
        txtTiXianNr = (TextView) findViewById(R.id.txtTiXianNr);
        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtAccountName = (TextView) findViewById(R.id.txtAccountName);
        txtAccountOpeningTime = (TextView) findViewById(R.id.txtAccountOpeningTime);
        txtCorporateAccount = (TextView) findViewById(R.id.txtCorporateAccount);


        txtOrderOfTheWater = (TextView) findViewById(R.id.txtOrderOfTheWater);
        txtMarginAccount = (TextView) findViewById(R.id.txtMarginAccount);
        txtTransactionDetails = (TextView) findViewById(R.id.txtTransactionDetails);
        txtWithdrawal = (TextView) findViewById(R.id.txtWithdrawal);
        txtDepositBank = (TextView) findViewById(R.id.txtDepositBank);


        txtOrderOfTheWater.setOnClickListener(this);
        txtMarginAccount.setOnClickListener(this);
        txtTransactionDetails.setOnClickListener(this);
        txtWithdrawal.setOnClickListener(this);

        // Runs once per creation; account details are not fetched again in onResume. This reply
        // and the balance reply from onResume are independent and may arrive in either order.
        getrechargeinfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time the user comes back, for example after
        // AccountTiXianActivity closes, so both the shown and the stored amounts are refreshed.
        getbalance();

    }
    private void getrechargeinfo() {
        RequestParams params = new RequestParams("https://api.example/interface/Getrechargeinfo");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only errorCode "0" counts as success; any other code shows the server's msg
                    // and leaves the five fields as they were.
                    if(errorCode.equals("0")){
                        String data = JSON.parseObject(result).getString("data");
                        // data is a nested JSON object read out as a string, so it is parsed a
                        // second time into the bean.
                        getrechargeinfo = JSON.parseObject(data,GetrechargeinfoBean.class);
                        txtCompanyName.setText(getrechargeinfo.getSubAccNm());
                        txtAccountName.setText(getrechargeinfo.getSubAccNo());
                        txtDepositBank.setText(getrechargeinfo.getOpenbank());
                        txtAccountOpeningTime.setText(getrechargeinfo.getOpentime());
                        txtCorporateAccount.setText(getrechargeinfo.getCompanynumber());
                    }else{
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // An empty reply body gets the same generic saverFail message as a network
                    // failure.
                    Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@@@@" + result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error only shows a toast; the details bean and views keep their
                // previous values.
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    private void getbalance() {
        RequestParams params = new RequestParams("https://api.example/interface/getbalance");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // isdeposit "0" is the only parameter that differs from the details request.
        params.addBodyParameter("isdeposit","0");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if(!TextUtils.isEmpty(result)){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if(errorCode.equals("0")){
                        String data = JSON.parseObject(result).getString("data");
                        getbalance = JSON.parseObject(data,Getbalance.class);
                        // SJAMT is shown as it comes, while KYAMT gets the 元 suffix. KYAMT is also
                        // the value the withdrawal check reads from the bean.
                        txtNum.setText(getbalance.getSJAMT());
                        txtTiXianNr.setText(getbalance.getKYAMT()+"元");
                    }else{
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                        // Resetting to an empty bean leaves KYAMT empty, so a later withdrawal tap
                        // is refused with the zero-balance toast even if an earlier load had an
                        // amount.
                        getbalance = new Getbalance();
                        txtNum.setText("0.00");
                        txtTiXianNr.setText("0.00"+"元");
                    }
                }else {
                    // An empty body is handled the same way as a non-zero errorCode: empty bean,
                    // both views set to 0.00, then the failure toast.
                    getbalance = new Getbalance();
                    txtNum.setText("0.00");
                    txtTiXianNr.setText("0.00"+"元");
                    Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@@@" + result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
                // Same reset as on an error code, so a network failure also blocks withdrawal
                // until a later onResume load succeeds.
                getbalance = new Getbalance();
                txtNum.setText("0.00");
                txtTiXianNr.setText("0.00"+"元");
                Timber.d("@@@@@@@" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The base class handling runs first for every view; this switch then handles only the
        // four ids registered in initView.
        super.onClick(view);
        switch (view.getId()){
            case R.id.txtOrderOfTheWater:
                openActivity(OrderOfTheWaterActivity.class);
                break;
            case R.id.txtTransactionDetails:
                openActivity(TransactionDetailActivity.class);
                break;
            case R.id.txtMarginAccount:
                openActivity(MarginAccountActivity.class);
                break;
            case R.id.txtWithdrawal:
                // Both fields start as empty beans; getbalance goes back to one when a load fails.
                if(getbalance != null && getrechargeinfo != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("account",getrechargeinfo.getCompanynumber());
                    // account carries the corporate account number from the details load and money
                    // the raw available amount without the 元 suffix. If the details never loaded,
                    // account is whatever the empty bean returns.
                    bundle.putString("money",getbalance.getKYAMT());
                    // This is a plain string comparison, so only the exact text "0.00" or a missing
                    // amount blocks withdrawal; "0" or "0.0" would open the withdrawal page.
                    if(TextUtils.isEmpty(getbalance.getKYAMT()) || getbalance.getKYAMT().equals("0.00")){
                        Toast.makeText(BaseApplication.instance,"账户余额为0不能提现",Toast.LENGTH_SHORT).show();
                    }else {
                        openActivity(AccountTiXianActivity.class,bundle);
                    }
                }
                break;
        }
    }
}

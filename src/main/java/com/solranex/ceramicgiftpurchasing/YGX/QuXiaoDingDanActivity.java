/*
 * Lets a buyer or a seller cancel an order, with a reason. The "from" extra, "buy" or "sell",
 * picks the three reasons offered in the spinner and the hint text. The chosen reason is kept in
 * type, and choosing "其它" reveals a free-text box. Confirming posts the order id from the "id"
 * extra, the reason and the user credentials; on errorCode "0" the activity returns RESULT_OK to
 * its caller and closes, otherwise it shows the server's message. The cancel button closes without
 * a result.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuXiaoDingDanActivity extends Activity {

    private Spinner sp_list;
    SpinnerAdapter spinnerAdapter;
    private List<String> list = new ArrayList<>();
    private EditText editQiTa;
    private TextView txtQuXiao,txtQuiDing,txtTiShi;
    private LinearLayout linearLayoutQiTa;
    /**
     * Text of the currently selected reason; the request sends it as is.
     */
    private String type ="";
    /**
     * Order id from the "id" extra, sent as "oid"; 0 when the extra is absent.
     */
    private int id = 0;
    private String from = "buy";
    private String order = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_xiao_ding_dan);
        id = getIntent().getIntExtra("id",0);
        from = getIntent().getStringExtra("from");
        order = getIntent().getStringExtra("order");
        initView();
    }

    private void initView()
    {
        sp_list = (Spinner) findViewById(R.id.sp_list);
        editQiTa = (EditText) findViewById(R.id.editQiTa);
        txtQuXiao = (TextView) findViewById(R.id.txtQuXiao);
        txtQuiDing = (TextView) findViewById(R.id.txtQuiDing);
        txtTiShi = (TextView) findViewById(R.id.txtTiShi);
        linearLayoutQiTa = (LinearLayout) findViewById(R.id.linearLayoutQiTa);

        // from must be "buy" or "sell": the list is filled only for these two, and reading its
        // first entry below needs a non-empty list.
        if(from.equals("buy"))
        {
            list.add("超时未发货");
            list.add("不想买了");
            list.add("其它");
            txtTiShi.setText("取消订单后款项会直接返还您的账户");

        }
        else if(from.equals("sell"))
        {
            list.add("暂无库存");
            list.add("运输故障");
            list.add("其它");
            txtTiShi.setText("取消订单后款项会直接返还买方账户");
        }

        // Preset so that confirming without touching the spinner sends the first reason.
        type = list.get(0);

        spinnerAdapter = new SpinnerAdapter(list);
        sp_list.setAdapter(spinnerAdapter);

        sp_list.setSelection(0,true);
        sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = list.get(position);

                // Only "其它" reveals the text box; any other choice hides it again, but whatever
                // was typed stays in the field.
                if(list.get(position).equals("其它"))
                {
                    linearLayoutQiTa.setVisibility(View.VISIBLE);
                }
                else
                {
                    linearLayoutQiTa.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "其它" needs non-empty free text before sending; the other reasons only need type
                // to be non-empty.
                if(type.equals("其它"))
                {
                    if(TextUtils.isEmpty(editQiTa.getText().toString()))
                    {
                        Toast.makeText(BaseApplication.instance, "请输入其他方式说明", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        paycancelorder();
                    }
                }
                else
                {
                    if(TextUtils.isEmpty(type))
                    {
                        Toast.makeText(BaseApplication.instance, "请选择退货原因", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        paycancelorder();
                    }

                }
            }
        });

        txtQuXiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds and posts the cancel request; the reason goes under a different key depending on
     * from, and the response decides whether this screen closes.
     */
    private void paycancelorder()
    {
        final ProgressDialog  dialog         = new ProgressDialog(this);

        RequestParams params;
        Timber.d("@@@ from=" + from);
        if(from.equals("buy"))
        {
            params = new RequestParams("http://test.example/interface/paycancelorder");//买
        }
        else {
            //卖
            params = new RequestParams("http://test.example/interface/paycancelorder");
        }
        // Both timeouts are in milliseconds, so each is 50 seconds.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid",BaseApplication.id + "");
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        params.addBodyParameter("oid",id+"");//	订单ID
        // A buyer sends the reason text as "reason" plus a fixed "type" of "6"; a seller sends the
        // reason text itself as "type".
        if(from.equals("buy"))
        {
            params.addBodyParameter("reason",type);//	取消原因
            params.addBodyParameter("type","6");
        }
        else {//卖
            params.addBodyParameter("type",type);
        }
        Timber.d("@@@ id=" + id);
        // The free-text detail is sent as "handledetail" only when the reason is "其它".
        if (!TextUtils.isEmpty(type) && type.equals("其它"))
        {
            params.addBodyParameter("handledetail",editQiTa.getText().toString());
        }

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result) {

                if(dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if(!TextUtils.isEmpty(result))
                {
                    // Success hands RESULT_OK back, so the caller's onActivityResult learns the
                    // order was cancelled; an empty result leaves the screen open without a
                    // message.
                    if(JSON.parseObject(result).getString("errorCode").equals("0"))
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(BaseApplication.instance, JSON.parseObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

                Timber.d("@@@ result="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                Timber.d("@@@ ex="+ex);
                // After a failure the activity stays open, so the user can try again.
                Toast.makeText(BaseApplication.instance, R.string.saverFail,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adapter over the reason list; getCount returns 0 for a null list, and BaseAdapter's
     * drop-down rows fall back to getView.
     */
    class SpinnerAdapter extends BaseAdapter
    {
        private List<String> list ;

        public SpinnerAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A fresh row is inflated on each call; convertView is not reused.
            View view = LayoutInflater.from(QuXiaoDingDanActivity.this).inflate(R.layout.list_item_spinner,parent,false);
            TextView tv_adapter_spinner = (TextView) view.findViewById(R.id.tv_adapter_spinner);
            tv_adapter_spinner.setText(list.get(position));
            return view;
        }
    }
}

/*
 * Shows one order dispute, chosen by the order id and status title passed in the launch intent,
 * and offers the action that fits that status. onCreate reads the extras, and initView binds the
 * views, starts the detail request to the abnormaldetail endpoint and wires the right-hand button
 * for the status title. That button confirms receipt (a confirm popup, then a code popup that
 * requests an SMS code and posts to the pay endpoint), cancels the objection, or opens
 * TuiHuoDetailActivity. The title decides both which sections initView shows and which response
 * fields the detail callback writes, so the two sets of checks must match. The timeCount field is
 * cancelled by getverifycode, the code popup's dismiss listener and onDestroy, and TimeCount
 * writes into whichever txtGetCode the latest code popup set.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.AbnormalEetail;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YiYi_Detail_TiaoActivity extends BaseActivity {
    /**
     * Order id from the "oid_tiao" extra. Every request sends it as a string; only the return
     * button parses it to an int.
     */
    private String oid;
    private TextView txtZhuangTai;
    private TextView txtChuangJianTime;
    private TextView txtYiY;
    private MyAdapter adapter;
    /**
     * Voucher file names added by the detail callback. The same list object is handed to
     * MyAdapter, which prepends prefiximg to each name when loading it.
     */
    private List<String> image = new ArrayList<>();
    private String prefiximg;
    private MyGridView gridViewYiYiChuLi;
    private TextView txtBtnRight;
    private LinearLayout linearLayoutTitle;
    /**
     * Status title from the intent. Both initView and the detail callback call equals on it, so it
     * must be non-null.
     */
    private String title;
    private LinearLayout linearLayoutTuiHuo;
    private LinearLayout linearLayoutTuiHuoShuoMing;
    private LinearLayout linearLayoutKuaiDi;
    private LinearLayout linearLayoutTuiHuoTime;
    private TextView txtShouJianRen;
    private TextView txtShouJianPhone;
    private TextView txtShouHuoDiZhi;
    private TextView txtTuiHuoShuoMing;
    private TextView txtTongYiTime;
    private TextView txtkaudiCom;
    private TextView txtYunDanHao;
    /**
     * Sent unchanged as "totalmoney" in the pay request.
     */
    private String xvfukuan;
    /**
     * Null until the detail request returns errorCode "0". Only that callback reads it.
     */
    private AbnormalEetail abnormalEetail;
    /**
     * Reassigned each time a code popup opens, so TimeCount updates the button of the latest
     * popup.
     */
    private TextView txtGetCode;
    /**
     * At most one countdown runs at a time. getverifycode cancels the previous timer before it
     * creates a new one.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_yi__detail__tiao);
         // getExtras() is null when the activity starts with no extras, so the caller must always
         // supply this bundle.
         oid = getIntent().getExtras().getString("oid_tiao");
         title = getIntent().getExtras().getString("title");
        prefiximg = getIntent().getExtras().getString("prefiximg");
        xvfukuan = getIntent().getExtras().getString("xvfukuan");
        // initView must run after the extras are read, because it reads title and sends oid.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later onTick or onFinish calls from touching views of a destroyed
        // activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(title);
        txtZhuangTai = (TextView) findViewById(R.id.txtZhuangTai);
        txtChuangJianTime = (TextView) findViewById(R.id.txtChuangJianTime);
        txtYiY = (TextView) findViewById(R.id.txtYiY);
        gridViewYiYiChuLi = (MyGridView) findViewById(R.id.gridViewYiYiChuLi);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        linearLayoutTuiHuo = (LinearLayout) findViewById(R.id.linearLayoutTuiHuo);
        linearLayoutTuiHuoShuoMing = (LinearLayout) findViewById(R.id.linearLayoutTuiHuoShuoMing);
        linearLayoutKuaiDi = (LinearLayout) findViewById(R.id.linearLayoutKuaiDi);
        linearLayoutTuiHuoTime = (LinearLayout) findViewById(R.id.linearLayoutTuiHuoTime);
        txtShouJianRen = (TextView) findViewById(R.id.txtShouJianRen);
        txtShouJianPhone = (TextView) findViewById(R.id.txtShouJianPhone);
        txtShouHuoDiZhi = (TextView) findViewById(R.id.txtShouHuoDiZhi);
        txtTuiHuoShuoMing = (TextView) findViewById(R.id.txtTuiHuoShuoMing);
        txtTongYiTime = (TextView) findViewById(R.id.txtTongYiTime);
        txtkaudiCom = (TextView) findViewById(R.id.txtkaudiCom);
        txtYunDanHao = (TextView) findViewById(R.id.txtYunDanHao);
         // The status text is the title passed in, not a value taken from the server response.
         txtZhuangTai.setText(title);
        // The request is asynchronous and its callback fills the views later, so the button wiring
        // below does not wait on it.
        abnormaldetail();
        // The checks are separate exact string matches. A title that matches none of them leaves
        // txtBtnRight with its layout text and no listener.
        if (title.equals("平台介入中")) {
            txtBtnRight.setText("确认收货");
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQueRenShouHuo();
                }
            });
        }
        if (title.equals("异议处理中")) {
            txtBtnRight.setText("取消申请");
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuXiaoyiyi();
                }
            });
        }
        // This status shows the return block but hides the courier and agreed-time rows. The click
        // parses oid, so a non-numeric oid throws NumberFormatException there.
        if (title.equals("待退货")) {
            txtBtnRight.setText("退货");
            linearLayoutTuiHuo.setVisibility(View.VISIBLE);
            linearLayoutKuaiDi.setVisibility(View.GONE);
            linearLayoutTuiHuoTime.setVisibility(View.GONE);
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("oid",Integer.parseInt(oid));
                    openActivity(TuiHuoDetailActivity.class,bundle);
                }
            });
        }
        // Both statuses hide the action button and show the whole return block, including any
        // courier rows that the layout leaves visible.
        if (title.equals("退货中") || title.equals("退货成功")){
            txtBtnRight.setVisibility(View.GONE);
            linearLayoutTuiHuo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Posts the stored credentials and oid. An errorCode exactly equal to "0" parses "data" into
     * AbnormalEetail and fills the views. A non-zero code shows the server's msg. An empty body or
     * a network error shows the saverFail string.
     */
    private void abnormaldetail() {
        RequestParams params = new RequestParams("https://api.example/interface/abnormaldetail");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")){
                        String data = JSON.parseObject(result).getString("data");
                        abnormalEetail = JSON.parseObject(data, AbnormalEetail.class);
                        txtChuangJianTime.setText(abnormalEetail.getCreatetime());
                        txtYiY.setText(abnormalEetail.getReason());
                        // Recipient fields are written only for the titles whose sections initView
                        // made visible. For other titles these views keep their layout text.
                        if (title.equals("待退货")){
                            txtShouJianRen.setText(abnormalEetail.getName());
                            txtShouJianPhone.setText(abnormalEetail.getMoblie());
                            txtShouHuoDiZhi.setText("收货地址："+abnormalEetail.getAddress());
                            txtTuiHuoShuoMing.setText("退货说明："+abnormalEetail.getPolicy());
                        }
                        // Adds the agreed-return time, courier company and tracking number to the
                        // fields above.
                        if (title.equals("退货中")||title.equals("退货成功")){
                            txtShouJianRen.setText(abnormalEetail.getName());
                            txtShouJianPhone.setText(abnormalEetail.getMoblie());
                            txtShouHuoDiZhi.setText("收货地址："+abnormalEetail.getAddress());
                            txtTuiHuoShuoMing.setText("退货说明："+abnormalEetail.getPolicy());
                            txtTongYiTime.setText(abnormalEetail.getAgreeretruntime());
                            txtkaudiCom.setText(abnormalEetail.getLogisticscompany());
                            txtYunDanHao.setText(abnormalEetail.getSendnumber());
                        }
                        // The grid is filled whenever the voucher string is non-empty. For
                        // example, "a.jpg,b.jpg" gives two cells.
                        if (!TextUtils.isEmpty(abnormalEetail.getVouvher())) {
                            String[] strings = abnormalEetail.getVouvher().split(",");
                            for (int i = 0; i < strings.length; i++) {
                                image.add(strings[i]);
                                // The adapter is built once, after the last name is added. With
                                // two names it is built at i == 1. A voucher of only commas, such
                                // as ",", splits to an empty array, so no adapter is set.
                                if (i == strings.length - 1) {
                                    adapter = new MyAdapter(image);
                                    gridViewYiYiChuLi.setAdapter(adapter);
                                }
                            }
                        }

                    }else {
                        CustomToast.showToast(msg);
                    }
                }else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                // Logs the raw response body for every outcome, including an empty one.
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ " + ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Uses the same request shape as the detail call. Success shows "取消成功", and a failure shows
     * msg or saverFail. The caller finishes the activity without waiting, so these toasts appear
     * after the screen is closing.
     */
    private void cancelobjection() {
        RequestParams params = new RequestParams("https://api.example/interface/cancelobjection");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")){
                        CustomToast.showToast("取消成功");
                    }else {
                        CustomToast.showToast(msg);
                    }
                }else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ " + ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Shows a full-screen confirm popup below linearLayoutTitle with a transparent background.
     * Cancel only dismisses it. Confirm sends the cancel request, dismisses the popup and finishes
     * the activity at once.
     */
    private void showQuXiaoyiyi() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_quxiaoyiyi_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = view.findViewById(R.id.txtQuiDing);
        TextView txtQuXiao = view.findViewById(R.id.txtQuXiao);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelobjection();
                popupWindow.dismiss();
                finish();

            }
        });
    }
    /**
     * Two steps. The first popup asks for confirmation. Its confirm button dismisses it and opens
     * a second popup, where the user enters an SMS code that is posted with the payment.
     */
    private void showQueRenShouHuo() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf,null,false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = view.findViewById(R.id.txtQuiDing);
        TextView txtQuXiao = view.findViewById(R.id.txtQuXiao);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The code popup is built only after the first popup is dismissed, so only one
                // overlay is on screen at a time.
                View view1 = getLayoutInflater().inflate(R.layout.popwindow_phonezhf,null,false);
                final PopupWindow popupWindow1 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
                popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow1.showAsDropDown(linearLayoutTitle);
                popupWindow1.setFocusable(false);
                // Dismissing the code popup by any route stops the countdown, so the timer does
                // not keep writing to a view that is no longer shown.
                popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                    }
                });

                TextView txtPhoneNum = view1.findViewById(R.id.txtPhoneNum);
                final EditText editCode = view1.findViewById(R.id.editCode);
                // Kept in a field rather than a local so that TimeCount's callbacks can reach this
                // popup's button.
                txtGetCode = view1.findViewById(R.id.txtGetCode);
                TextView txtQuiDing = view1.findViewById(R.id.txtQuiDing);
                // A code is requested as soon as the popup opens. Tapping txtGetCode requests
                // another, and each successful request restarts the 60-second countdown.
                getverifycode();
                txtGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getverifycode();
                    }
                });
                // The confirm closes the popup and posts to the pay endpoint with the typed code and
                // the amount passed in as "xvfukuan". A non-zero errorCode shows msg. Success gives
                // no visible feedback here.
                txtQuiDing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow1.dismiss();
                        RequestParams params = new RequestParams("https://api.example/interface/pay");
                        params.addBodyParameter("uid", BaseApplication.id + "");
                        params.addBodyParameter("passwd", BaseApplication.password);
                        params.addBodyParameter("source", BaseApplication.Source);
                        params.addBodyParameter("version", BaseApplication.VersionName);
                        params.addBodyParameter("oid", oid);
                        // Whatever is typed is sent, including an empty string. Nothing here
                        // checks the code before posting.
                        params.addBodyParameter("code", editCode.getText().toString());
                        params.addBodyParameter("mobile", BaseApplication.mobile);
                        params.addBodyParameter("totalmoney", xvfukuan);
                        params.addBodyParameter("phone", BaseApplication.loginUserMobile);

                        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if(!TextUtils.isEmpty(result)){
                                    // getIntValue turns a missing errorCode into 0, so a body with
                                    // no errorCode is treated like success and shows nothing. An
                                    // empty body also shows nothing.
                                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                                    String msg = JSON.parseObject(result).getString("msg");
                                    if (errorCode != 0) {
                                        CustomToast.showToast(msg);
                                    }
                                }
                                Timber.d("@@@@@@@@@@" + result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                CustomToast.showToast(getResources().getString(R.string.saverFail));
                                Timber.d("@@@@@@@@@@" + ex);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
                // Shows BaseApplication.mobile, the number the code is sent to and posted as
                // "mobile". loginUserMobile is posted separately as "phone".
                txtPhoneNum.setText(BaseApplication.mobile);

            }
        });
    }

    /**
     * Posts the mobile number and a vcode built by Md5.md5 over the number joined with a fixed
     * suffix. Only errorCode 0 starts a countdown. An empty body is only logged, and a network
     * error shows saverFail as a plain Toast on the application context.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("https://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.mobile + "VCODE_SALT"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        // Covers 60000 ms with 1000 ms ticks. The old timer is cancelled just
                        // above, so two timers never write to the button at once.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
     * Locks and relabels txtGetCode while a code is pending, then re-enables it. It always writes
     * to the current txtGetCode field, not to the view that existed when it started.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are blocked on every tick, so the user cannot send another code until
            // onFinish runs.
            txtGetCode.setClickable(false);
            // Integer division drops the fraction, so 45500 ms left shows "45秒后重试" and 59990 ms
            // shows 59.
            txtGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            // The smaller size fits the countdown text. onFinish sets it back to 16.
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            // Re-enabled last, after the label and style are restored.
            txtGetCode.setClickable(true);
        }
    }

    /**
     * Turns each voucher name into a grid cell whose image is loaded from prefiximg plus that
     * name. It keeps the list it was given, not a copy.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * This empty list is always replaced by the constructor argument.
         */
        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid shows no cells.
            return strings == null ? 0 : strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the convertView argument is ignored, so
            // cells are never reused.
            View view1 = LayoutInflater.from(YiYi_Detail_TiaoActivity.this).inflate(R.layout.grid_item_jian_jie, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view1);
            // The item layout includes a delete icon, which is hidden here because this screen
            // only displays vouchers.
            myViewHolder.imgDelete.setVisibility(View.GONE);
            Glide.with(YiYi_Detail_TiaoActivity.this).load(prefiximg + strings.get(position)).into(myViewHolder.imgGridJianJie);
            // Logs the list size each time a cell is built.
            Timber.d("@@@@@  strings=" + strings.size());
            return view1;
        }

        class MyViewHolder {
            private ImageView imgGridJianJie;
            private ImageView imgDelete;

            public MyViewHolder(View view) {
                imgGridJianJie = view.findViewById(R.id.imgGridJianJie);
                imgDelete = view.findViewById(R.id.imgDelete);
            }
        }
    }
}

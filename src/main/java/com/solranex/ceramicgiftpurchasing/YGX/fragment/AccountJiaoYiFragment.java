/*
 * Shows one sub-account's details and lets the user open the withdraw, flow and detail screens or
 * ask for a deposit unfreeze. The sub-account type arrives as the first factory argument and is
 * copied into subAccType in onCreate. It is then sent to the account-info endpoint and forwarded
 * in a Bundle to every screen this fragment opens. initView binds every view, hides buttons by
 * type, and only then calls Finance, so the view fields are set before the network callback writes
 * to them. The unfreeze request is posted only from the confirm button of a full-screen popup,
 * which closes only when the server answers errorCode "0".
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.ChuJinActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.OrderOfTheWaterActivity;
import com.solranex.ceramicgiftpurchasing.YGX.TransactionDetailActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.AccountBean;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Use the {@link AccountJiaoYiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AccountJiaoYiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both sides must use these same constants.
     */
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    private static final String ARG_PARAM2 = "ARG_PARAM2";

    private String mParam1;
    private String mParam2;
    /**
     * Copy of mParam1. It stays null when the fragment is built without arguments, and then none
     * of the type checks in initView match.
     */
    private String subAccType;
    private TextView tv_chujin, tv_jiedong, tv_liushui, tv_mingxi;
    private LinearLayout ll_data;
    private TextView mTvName;
    private TextView mTvZhanghu;
    private TextView mTvZhanghuyue;
    private TextView mTvKaihuyinhang;
    private TextView mTvKaihushijian;
    private TextView tv_nodata;
    /**
     * Anchor view that the unfreeze popup is dropped below in showPopWindow.
     */
    private LinearLayout lllll;


    public AccountJiaoYiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The first argument doubles as the sub-account type used for the request and for
            // button visibility.
            subAccType = mParam1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // initView also starts the account request, so the details fill in some time after this
        // view is returned.
        initView(view);
        return view;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1, the sub account type.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AccountJiaoYiFragment.
     */
    public static AccountJiaoYiFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than fields, so they are still there when
        // the framework recreates the fragment through the empty constructor.
        AccountJiaoYiFragment fragment = new AccountJiaoYiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvZhanghu = (TextView) view.findViewById(R.id.tv_zhanghu);
        mTvZhanghuyue = (TextView) view.findViewById(R.id.tv_zhanghuyue);
        mTvKaihuyinhang = (TextView) view.findViewById(R.id.tv_kaihuyinhang);
        mTvKaihushijian = (TextView) view.findViewById(R.id.tv_kaihushijian);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
        lllll = (LinearLayout) view.findViewById(R.id.lllll);

        tv_chujin = (TextView) view.findViewById(R.id.tv_chujin);
        tv_jiedong = (TextView) view.findViewById(R.id.tv_jiedong);
        tv_liushui = (TextView) view.findViewById(R.id.tv_liushui);
        tv_mingxi = (TextView) view.findViewById(R.id.tv_mingxi);
        // Each navigation listener builds a fresh Bundle with subAccType under the key
        // "subAccType", so every target activity reads the same account type.
        tv_chujin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("subAccType", subAccType);
                openActivity(ChuJinActivity.class, bundle);
            }
        });
        tv_jiedong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only asks for confirmation; the unfreeze request is sent later from
                // the popup's confirm button.
                showPopWindow("确认申请解冻？");
            }
        });
        tv_liushui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("subAccType", subAccType);
                openActivity(OrderOfTheWaterActivity.class, bundle);
            }
        });
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("subAccType", subAccType);
                openActivity(TransactionDetailActivity.class, bundle);
            }
        });

        // Visibility rules: type "1" or "4" hides only the unfreeze button, and type "2" hides
        // withdraw and flow but keeps unfreeze and details. For example, "2" leaves tv_jiedong and
        // tv_mingxi showing, and any other value leaves all four buttons visible.
        if ("1".equals(subAccType)) {
            //不显示结冻按钮
            tv_jiedong.setVisibility(View.GONE);
        }

        if ("4".equals(subAccType)) {
            //不显示结冻按钮
            tv_jiedong.setVisibility(View.GONE);
        }

        if ("2".equals(subAccType)) {
            tv_chujin.setVisibility(View.GONE);
            tv_liushui.setVisibility(View.GONE);
        }

        // Called last so every view field used by the response handler is already bound.
        Finance();
    }

    /**
     * Builds a Bundle but opens nothing. The four buttons in initView use their own anonymous
     * listeners rather than this method.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("subAccType", subAccType);
    }

    //账户详情
    private void Finance() {
        // Posts uid, type, source and version. The response decides which of two panels shows:
        // ll_data with the fields filled in, or tv_nodata.
        RequestParams params = new RequestParams("http://api.shop.example/interface/AccountInfo");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("type", subAccType);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // errorCode "0" means success. The "data" object is then parsed into
                    // AccountBean and its five values are written to the text views.
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    if (errorCode.equals("0")) {
                        tv_nodata.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);
                        String data = JSON.parseObject(s).getString("data");
                        AccountBean accountBean = JSON.parseObject(data, AccountBean.class);
                        mTvName.setText(accountBean.getCompanyName());
                        mTvZhanghu.setText(accountBean.getSubAccNo());
                        mTvZhanghuyue.setText(accountBean.getKYAMT());
                        mTvKaihuyinhang.setText(accountBean.getOpenBank());
                        mTvKaihushijian.setText(accountBean.getOpenTime());
                    } else {
                        // A non-zero code switches to the no-data text. The server msg read above
                        // is not shown.
                        tv_nodata.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                    }
                } else {

                    // An empty body only shows a toast and leaves the panels as they were.
                    Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@@@@" + s);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure shows the same no-data state as a non-zero code, plus a toast.
                tv_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 弹出申请保证金解冻
     */
    private void showPopWindow(String tishi) {
        // The popup is inflated without a parent and sized MATCH_PARENT both ways, so it covers
        // the screen below lllll. It is created focusable and given a transparent ColorDrawable(0)
        // background.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(lllll);
        popupWindow.setFocusable(false);

        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtTiShiTwo = (TextView) view.findViewById(R.id.txtTiShiTwo);
        // The second hint line is made visible, and the caller's prompt text goes into the first.
        txtTiShiTwo.setVisibility(View.VISIBLE);
        txtTiShi.setText(tishi);

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The popup is handed to the request so the success callback can close it.
                applyUnfreezeDeposit(popupWindow);
            }
        });
    }

    /**
     * Posts only uid. On errorCode "0" the popup is dismissed and the server msg is shown.
     * Otherwise the msg is shown and the popup stays open so the user can retry or cancel, and a
     * network error also leaves it open.
     */
    private void applyUnfreezeDeposit(final PopupWindow popupWindow) {
        RequestParams params = new RequestParams("http://api.shop.example/interface/applyUnfreezeDeposit");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String msgs = JSON.parseObject(s).getString("msg");
                    String errorCode = JSON.parseObject(s).getString("errorCode");
                    if (errorCode.equals("0")) {
                        popupWindow.dismiss();
                        CustomToast.showToast(msgs);
                    } else {

                        CustomToast.showToast(msgs);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

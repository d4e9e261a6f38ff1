/*
 * Builds the "mine" page and keeps it matched to the global login state held in BaseApplication.
 * onCreateView binds the views and wires the click listeners. onResume, which needs those views to
 * be bound already, then shows one of three layouts: the buyer panel for usertype "1", the seller
 * panel plus product-management row for usertype "2", or the logged-out layout. Nearly every row
 * is routed through the single onClick; most entries open their screen only when logged in and
 * otherwise open LoginActivity, and the order shortcuts pass the clicked view's tag as a "type"
 * extra. A dial popup, an OnekeyShare share sheet and a private Login routine complete the page;
 * Login posts the saved credentials and stores the returned user data through BaseApplication.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.BasicInformationActivity;
import com.solranex.ceramicgiftpurchasing.CollectProductActivity;
import com.solranex.ceramicgiftpurchasing.DingZhiGuanLiActivity;
import com.solranex.ceramicgiftpurchasing.GuangZhuQiYeActivity;
import com.solranex.ceramicgiftpurchasing.LoginActivity;
import com.solranex.ceramicgiftpurchasing.MineAboutUsActivity;
import com.solranex.ceramicgiftpurchasing.MineColophonActivity;
import com.solranex.ceramicgiftpurchasing.MineFeedBackActivity;
import com.solranex.ceramicgiftpurchasing.MineLatestActivityActivity;
import com.solranex.ceramicgiftpurchasing.OrderManagementActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.BankAccountManagementActivity;
import com.solranex.ceramicgiftpurchasing.YGX.CollectionManagementActivity;
import com.solranex.ceramicgiftpurchasing.YGX.DingDanListActivity;
import com.solranex.ceramicgiftpurchasing.YGX.JianJieActivity;
import com.solranex.ceramicgiftpurchasing.YGX.MyDingZhiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.ProductManagementActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import timber.log.Timber;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * setOnClickListener(this) compiles only because BaseFragment implements View.OnClickListener, and
 * onClick below overrides that handler; openActivity also comes from BaseFragment.
 */
public class MineFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Every view field stays null until onCreateView binds it, so onResume and the click handlers
     * must not run before that.
     */
    private TextView txtChanPinGuanLi2,tv_info;
    /**
     * Each showPopWindow call replaces this field, and the cancel listener dismisses whichever
     * window the field holds when it is tapped.
     */
    private PopupWindow popupWindow;
    private LinearLayout linearLayoutTitle, ll_chanpinguanli;
    /**
     * Which of these two panels is visible is decided in onResume from BaseApplication.usertype.
     */
    private LinearLayout linearLayoutMaiFang, linearLayoutFaiFang;//买方、卖方的布局
    private LinearLayout linearLayoutBg;
    private TextView tv_UserName, txtMaiFDingDan, txtMaiFZhangHu, txtWoDeDingZhi, txtCollectGuanLi, txtGuangZhuQiYe, txtChanPinGuanLi, txtDingDan, txtZhangHuGuanLi,txtDingZhiGuanLi,txtJianJieGuanLi,
            txtShouCang, tv_MineLatestActivity, tv_MineBanBenJiLu,tv_MineFeedBack, tv_MineCustomerServicePhone, tv_MineAboutUs, tv_MineSharingSoftware;
    private CircleImageView img_UserLogo;

    /**
     * Both stay null when the fragment is created through the empty constructor without arguments.
     */
    private String mParam1;
    private String mParam2;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        // The arguments are set before the fragment is attached, so they are in place by onCreate.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system re-instantiates fragments through this no-argument constructor and then reapplies
     * the saved arguments Bundle.
     */
    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was built directly rather than through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so a login or logout done in another activity is
        // reflected as soon as the user returns.
        if (BaseApplication.IsLogin) {
            linearLayoutMaiFang.setVisibility(View.VISIBLE);
            // usertype must be non-null while IsLogin is true, because equals is called on it. A
            // value other than "1" or "2", such as "3", matches no branch: the buyer panel stays
            // visible from the line above, and the seller panel, avatar and name keep their
            // previous state.
            if (BaseApplication.usertype.equals("1")) {
                ImageLoader.getInstance().displayImage(BaseApplication.head, img_UserLogo);
                linearLayoutMaiFang.setVisibility(View.VISIBLE);
                linearLayoutFaiFang.setVisibility(View.GONE);
                ll_chanpinguanli.setVisibility(View.GONE);
                // An empty name falls back to the mobile number, so a buyer who has not set a name
                // still sees an identifier; name must be non-null.
                if (BaseApplication.name.equals("")) {
                    tv_UserName.setText(BaseApplication.mobile);
                } else {
                    tv_UserName.setText(BaseApplication.name);
                }

            } else if (BaseApplication.usertype.equals("2")) {
                ImageLoader.getInstance().displayImage(BaseApplication.companylogo, img_UserLogo);
                linearLayoutMaiFang.setVisibility(View.GONE);
                linearLayoutFaiFang.setVisibility(View.VISIBLE);
                ll_chanpinguanli.setVisibility(View.VISIBLE);
                tv_UserName.setText(BaseApplication.companyname);

            }
            // Both logged-in user types share the same background and the visible tv_info entry.
            linearLayoutBg.setBackgroundResource(R.mipmap.wdbg2);
            tv_info.setVisibility(View.VISIBLE);
        } else {
            // In the logged-out state every role panel is hidden and the name text becomes a login
            // prompt; tapping it reaches LoginActivity through onClick.
            linearLayoutMaiFang.setVisibility(View.GONE);
            linearLayoutFaiFang.setVisibility(View.GONE);
            ll_chanpinguanli.setVisibility(View.GONE);
            tv_UserName.setText(getResources().getString(R.string.MineLogin));
            img_UserLogo.setImageResource(R.mipmap.mrtouxiang);
            linearLayoutBg.setBackgroundResource(R.mipmap.wdbg1);
            tv_info.setVisibility(View.GONE);
        }

    }

    //订单管理事件
    public void onvClick(View v) {
        if (BaseApplication.IsLogin) {
            Bundle bundle = new Bundle();
            bundle.putString("type", (String) v.getTag());
            openActivity(OrderManagementActivity.class, bundle);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tv_UserName = (TextView) view.findViewById(R.id.tv_UserName);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_MineLatestActivity = (TextView) view.findViewById(R.id.tv_MineLatestActivity);
        tv_MineFeedBack = (TextView) view.findViewById(R.id.tv_MineFeedBack);
        tv_MineCustomerServicePhone = (TextView) view.findViewById(R.id.tv_MineCustomerServicePhone);
        tv_MineAboutUs = (TextView) view.findViewById(R.id.tv_MineAboutUs);
        tv_MineSharingSoftware = (TextView) view.findViewById(R.id.tv_MineSharingSoftware);
        txtMaiFDingDan = (TextView) view.findViewById(R.id.txtMaiFDingDan);
        txtMaiFZhangHu = (TextView) view.findViewById(R.id.txtMaiFZhangHu);
        txtWoDeDingZhi = (TextView) view.findViewById(R.id.txtWoDeDingZhi);
        txtCollectGuanLi = (TextView) view.findViewById(R.id.txtCollectGuanLi);
        txtGuangZhuQiYe = (TextView) view.findViewById(R.id.txtGuangZhuQiYe);
        txtChanPinGuanLi = (TextView) view.findViewById(R.id.txtChanPinGuanLi);
        txtChanPinGuanLi2 = (TextView) view.findViewById(R.id.txtChanPinGuanLi2);
        txtDingDan = (TextView) view.findViewById(R.id.txtDingDan);
        txtZhangHuGuanLi = (TextView) view.findViewById(R.id.txtZhangHuGuanLi);
        txtDingZhiGuanLi = (TextView) view.findViewById(R.id.txtDingZhiGuanLi);
        txtJianJieGuanLi = (TextView) view.findViewById(R.id.txtJianJieGuanLi);
        txtShouCang = (TextView) view.findViewById(R.id.txtShouCang);
        tv_MineBanBenJiLu = (TextView) view.findViewById(R.id.tv_MineBanBenJiLu);
        img_UserLogo = (CircleImageView) view.findViewById(R.id.img_UserLogo);
        linearLayoutTitle = (LinearLayout) view.findViewById(R.id.linearLayoutTitle);
        linearLayoutMaiFang = (LinearLayout) view.findViewById(R.id.linearLayoutMaiFang);
        linearLayoutFaiFang = (LinearLayout) view.findViewById(R.id.linearLayoutFaiFang);
        linearLayoutBg = (LinearLayout) view.findViewById(R.id.linearLayoutBg);
        ll_chanpinguanli = (LinearLayout) view.findViewById(R.id.ll_chanpinguanli);
        // All of these share the fragment's onClick, which tells them apart by view id.
        tv_UserName.setOnClickListener(this);
        tv_MineLatestActivity.setOnClickListener(this);
        tv_MineFeedBack.setOnClickListener(this);
        tv_MineCustomerServicePhone.setOnClickListener(this);
        tv_MineAboutUs.setOnClickListener(this);
        tv_MineSharingSoftware.setOnClickListener(this);
        img_UserLogo.setOnClickListener(this);
        txtMaiFDingDan.setOnClickListener(this);
        txtMaiFZhangHu.setOnClickListener(this);
        txtWoDeDingZhi.setOnClickListener(this);
        txtCollectGuanLi.setOnClickListener(this);
        txtGuangZhuQiYe.setOnClickListener(this);
        txtChanPinGuanLi.setOnClickListener(this);
        txtChanPinGuanLi2.setOnClickListener(this);
        txtDingDan.setOnClickListener(this);
        txtZhangHuGuanLi.setOnClickListener(this);
        txtDingZhiGuanLi.setOnClickListener(this);
        txtJianJieGuanLi.setOnClickListener(this);
        txtShouCang.setOnClickListener(this);
        tv_MineBanBenJiLu.setOnClickListener(this);
        // tv_info has its own listener, and it behaves exactly like tapping the avatar or the
        // name.
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.IsLogin){
                    openActivity(BasicInformationActivity.class);
                }else{
                    openActivity(LoginActivity.class);
                }

            }
        });
        // txtChanPinGuanLi3 and the pt/mj views are only wired here and are not kept in fields.
        view.findViewById(R.id.txtChanPinGuanLi3).setOnClickListener(this);

        // pt1 to pt5 go to onvClick, which opens OrderManagementActivity with the view's tag as
        // the type.
        view.findViewById(R.id.pt1).setOnClickListener(this);
        view.findViewById(R.id.pt2).setOnClickListener(this);
        view.findViewById(R.id.pt3).setOnClickListener(this);
        view.findViewById(R.id.pt4).setOnClickListener(this);
        view.findViewById(R.id.pt5).setOnClickListener(this);

        // mj1 to mj5 open DingDanListActivity, with each view's tag as the type.
        view.findViewById(R.id.mj1).setOnClickListener(this);
        view.findViewById(R.id.mj2).setOnClickListener(this);
        view.findViewById(R.id.mj3).setOnClickListener(this);
        view.findViewById(R.id.mj4).setOnClickListener(this);
        view.findViewById(R.id.mj5).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first; an id that matches no case below then does nothing
        // more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtDingDan:
                // Each guarded case follows the same rule: open the target only when logged in,
                // otherwise send the user to LoginActivity instead.
                if (BaseApplication.IsLogin) {
                    openActivity(DingDanListActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.img_UserLogo://点击头像
                if (BaseApplication.IsLogin) {
                    openActivity(BasicInformationActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_UserName:
                if (BaseApplication.IsLogin) {
                    openActivity(BasicInformationActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            // Unlike pt1 to pt5, this entry opens OrderManagementActivity with no bundle, so no
            // "type" extra reaches it.
            case R.id.txtMaiFDingDan:
                if (BaseApplication.IsLogin) {
                    openActivity(OrderManagementActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            case R.id.pt1:
            case R.id.pt2:
            case R.id.pt3:
            case R.id.pt4:
            case R.id.pt5:
                onvClick(v);
                break;
            case R.id.txtMaiFZhangHu:
                if (BaseApplication.IsLogin) {
                    openActivity(BankAccountManagementActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtCollectGuanLi:
                if (BaseApplication.IsLogin) {
                    openActivity(CollectProductActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtGuangZhuQiYe:
                if (BaseApplication.IsLogin) {
                    openActivity(GuangZhuQiYeActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtWoDeDingZhi:
                if (BaseApplication.IsLogin) {
                    openActivity(MyDingZhiActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            // Three ids reach ProductManagementActivity: txtChanPinGuanLi sends no type,
            // txtChanPinGuanLi2 sends "1" and txtChanPinGuanLi3 sends "2".
            case R.id.txtChanPinGuanLi:
                if (BaseApplication.IsLogin) {
                    openActivity(ProductManagementActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtChanPinGuanLi2://根据不同的id用不同的type值跳转至产品管理页面
                if (BaseApplication.IsLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    openActivity(ProductManagementActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtChanPinGuanLi3:
                if (BaseApplication.IsLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    openActivity(ProductManagementActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            // The same tag-to-type pattern as onvClick, but it leads to the order list screen.
            case R.id.mj1:
            case R.id.mj2:
            case R.id.mj3:
            case R.id.mj4:
            case R.id.mj5:
                if (BaseApplication.IsLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", (String) v.getTag());
                    openActivity(DingDanListActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }

                break;

            // txtZhangHuGuanLi and txtMaiFZhangHu both lead to BankAccountManagementActivity.
            case R.id.txtZhangHuGuanLi:
                if (BaseApplication.IsLogin) {
                    openActivity(BankAccountManagementActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtJianJieGuanLi:
                if (BaseApplication.IsLogin) {
                    openActivity(JianJieActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtShouCang:
                if (BaseApplication.IsLogin) {
                    openActivity(CollectionManagementActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.txtDingZhiGuanLi:
                if (BaseApplication.IsLogin) {
                    openActivity(DingZhiGuanLiActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            // Latest activity, about us, version record, the service phone and sharing need no
            // login; feedback does.
            case R.id.tv_MineLatestActivity:
                openActivity(MineLatestActivityActivity.class);
                break;
            case R.id.tv_MineFeedBack:
                if (BaseApplication.IsLogin) {
                    openActivity(MineFeedBackActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_MineCustomerServicePhone:
                showPopWindow();
                break;
            case R.id.tv_MineAboutUs:
                openActivity(MineAboutUsActivity.class);
                break;
            case R.id.tv_MineSharingSoftware:
                // The one URL passed here becomes the share's title link, content link and site
                // link.
                showShare("http://test.giftshop.example/APPWeb/DownLoad");
                break;
            case R.id.tv_MineBanBenJiLu:
                openActivity(MineColophonActivity.class);
                break;
        }
    }

    private void showPopWindow() {
        // Inflated with a null root, so the phone layout's root layout params are ignored and the
        // size comes from the PopupWindow constructor instead.
        View view = getActivity().getLayoutInflater().inflate(R.layout.phone, null, false);
        // The popup fills the screen and is created focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Color 0 is fully transparent ARGB, so the popup layout draws over the page without any
        // added backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is anchored below the title bar.
        popupWindow.showAsDropDown(linearLayoutTitle);
        // Because this runs after the popup is shown, PopupWindow applies it only on the next show
        // or update(); the window now on screen keeps the focusable value from the constructor.
        popupWindow.setFocusable(false);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup and starts no call.
                popupWindow.dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "0000-0000000"));
                // NEW_TASK lets the dialer start as a separate task from the one holding this
                // fragment.
                intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }
    /**
     * 登录
     */
    private void Login() {
        // The mobile number and password are read from the sp_jizhumima preferences, each
        // defaulting to an empty string. Only the MD5 hash of the password is sent, together with
        // source and version.
        RequestParams params = new RequestParams("http://test.giftshop.example/interface/login");
        params.addBodyParameter("mobile", BaseApplication.sp_jizhumima.getString("UserName", ""));
        params.addBodyParameter("passwd", MD5.md5(BaseApplication.sp_jizhumima.getString("PassWord", "")));
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // The request runs asynchronously, and the user data is updated only inside onSuccess.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is skipped, leaving the stored user info untouched.
                if (!TextUtils.isEmpty(result)) {
                    int errorcode = JSON.parseObject(result).getIntValue("errorCode");//获取onSuccess errorcode里的值
                    String msg = JSON.parseObject(result).getString("msg");//获取onSuccess msg里的值
                    // errorCode 0 means success. fastjson's getIntValue also returns 0 when the
                    // key is absent, so a response without errorCode takes this branch too.
                    if (errorcode == 0) {
                        String data = JSON.parseObject(result).getString("data");//获取onSuccess data里的值
                        // SetUserInfo receives the raw "data" JSON string and is responsible for
                        // parsing it.
                        BaseApplication.instance.SetUserInfo(data);

                    }
                }
                // The whole response is logged whatever the errorCode was.
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no message reaches the user, and login state stays as
                // it was.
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

    /**
     * share 此处是分享，分享链接，图片地址
     */
    private void showShare(String url) {
        // The share sheet carries the app name as title and site, a fixed text and image, and the
        // given URL as every link.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("购陶瓷 送礼品 用陶瓷礼购");
        // imageUrl网络图片 url
        oks.setImageUrl("http://app.giftshop.example/WebShow/ic_launcher.png");
        // url分享链接
        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this.getActivity());
    }
}

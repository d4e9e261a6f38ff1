/*
 * Shows a searchable, paged list of enterprises fetched from a remote search endpoint, filtered by
 * company type, region and keyword. The two filter headers open picker activities, and
 * onActivityResult copies their results into the filter fields before searching again. A new
 * search sets isRefresh and uses page 1, while load-more raises page and clears isRefresh.
 * searchcompany posts every filter with page and pagesize, parses the JSON reply, and either
 * replaces or appends to the enterprises list that EnterpriseAdapter reads directly. An empty
 * reply, a nonzero errorCode or a request error swaps the list for a one-row placeholder ListView
 * and stops both refresh indicators.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.EnterpriseDetailsActivity;
import com.solranex.ceramicgiftpurchasing.LoginActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SearchActivity;
import com.solranex.ceramicgiftpurchasing.YGX.view.VipView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectAddressActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import com.solranex.ceramicgiftpurchasing.entity.Enterprise;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen fragment whose fields hold the current filter and paging state; searchcompany reads all
 * of them on every request, so they must be set before it is called.
 */
public class EnterpriseFragment extends BaseFragment {
    private ImageView img_back;//返回
    private TextView txtNoContent;
    private TextView txtQiYeType;
    private TextView txtAddress;
    private EditText editKeyWord;
    private RelativeLayout relativeLayoutType;
    private RelativeLayout relativeLayoutDiQu;
    private RecyclerView rv_enterprise_list;
    private EnterpriseAdapter adapter;
    /**
     * Shared by reference with EnterpriseAdapter; searchcompany changes it in place and then
     * notifies the adapter, so reassigning it would leave the adapter showing the old list.
     */
    private List<Enterprise> enterprises = new ArrayList<>();
    private TextView txtSearchType;
    private LinearLayout linearLayoutSearch;
    private LinearLayout linearLayoutLine;
    private MaterialRefreshLayout mrlRefresh;
    private ListView listViewNoData;
    private TextView txtSearch;
    private ImageView imgDelete;

    private PopupWindow popupWindow;
    /**
     * Company type code sent as i_company_type; an empty string until the type picker returns,
     * then set from its ComType extra.
     */
    private String ComType = "";
    private String ComName = "";
    /**
     * Region ids sent as i_p_identifier, i_c_identifier and i_co_identifier; 0 is both the
     * starting value and the fallback when the picker result lacks an extra.
     */
    private int ProvinceId = 0;
    private int CityId = 0;
    private int CountyId = 0;
    /**
     * Toggle flags flipped on each tap of the type and region headers: while true, the next tap
     * shows red text with the paixu icon; while false, it restores dark text with paixu1.
     */
    private boolean isType = true;
    private boolean isDiQu = true;
    /**
     * Tells onSuccess whether to clear enterprises before adding the page (new search or
     * pull-to-refresh) or to append to it (load-more).
     */
    private boolean isRefresh = false;

    /**
     * page is 1-based and pagesize is posted with it; a reply holding fewer than pagesize items
     * turns load-more off.
     */
    private int page = 1;
    private int pagesize = 10;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public EnterpriseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EnterpriseFragment.
     */
    public static EnterpriseFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments Bundle so they are kept when the system
        // recreates the fragment, and onCreate reads them back.
        EnterpriseFragment fragment = new EnterpriseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the no-arg constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_enterprise, container, false);
        img_back = (ImageView) view.findViewById(R.id.imgBack);
        txtNoContent = (TextView) view.findViewById(R.id.txtNoContent);
        txtQiYeType = (TextView) view.findViewById(R.id.txtQiYeType);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        img_back.setVisibility(View.GONE);
        editKeyWord = (EditText) view.findViewById(R.id.editKeyWord);
        relativeLayoutType = (RelativeLayout) view.findViewById(R.id.relativeLayoutType);
        relativeLayoutDiQu = (RelativeLayout) view.findViewById(R.id.relativeLayoutDiQu);
        rv_enterprise_list = (RecyclerView) view.findViewById(R.id.rv_enterprise_list);
        txtSearchType = (TextView) view.findViewById(R.id.txtSearchType);
        linearLayoutSearch = (LinearLayout) view.findViewById(R.id.linearLayoutSearch);
        linearLayoutLine = (LinearLayout) view.findViewById(R.id.linearLayoutLine);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        txtSearch = (TextView) view.findViewById(R.id.txtSearch);
        imgDelete = (ImageView) view.findViewById(R.id.imgDelete);

        //设置布局管理器
        rv_enterprise_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same list instance, so later in-place changes appear once
        // notifyDataSetChanged runs.
        adapter = new EnterpriseAdapter(enterprises);
        rv_enterprise_list.setAdapter(adapter);

        View views = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_spinner, null);
        popupWindow = new PopupWindow(views, 240, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        linearLayoutSearch.setVisibility(View.GONE);

        // Load-more starts on; onSuccess then turns it off whenever a page comes back shorter than
        // pagesize.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh reloads from page 1 and replaces the list instead of appending.
                isRefresh = true;
                page = 1;
                searchcompany();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Appends the next page, e.g. after two full pages of 10, page becomes 3 and its
                // rows are added after the existing 20.
                isRefresh = false;
                page++;
                searchcompany();
            }
        });

        relativeLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap both toggles the header's look and opens the type picker with request
                // code 1; a RESULT_OK reply then restyles the header again in onActivityResult.
                if (isType) {
                    isType = false;
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    // setCompoundDrawables draws the drawable only within its own bounds, so the
                    // bounds are set to its natural size first or the icon would not show.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    isType = true;
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_up, null);
                }
                Intent intent = new Intent(getActivity(), SelectCompanyTypeActivity.class);
                intent.putExtra("com", "no");
                // Started from the fragment rather than its activity, so the result comes back to
                // this fragment's onActivityResult under request code 1.
                EnterpriseFragment.this.startActivityForResult(intent, 1);
            }
        });
        relativeLayoutDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the type header, applied to the region header and its isDiQu
                // flag.
                if (isDiQu) {
                    isDiQu = false;
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    isDiQu = true;
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up = getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_up, null);
                }
                // The region picker uses request code 2, which onActivityResult tells apart from
                // the type picker's code 1.
                EnterpriseFragment.this.startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class), 2);
            }
        });

        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only when the text has non-whitespace content, so a field
                // holding only spaces keeps it hidden.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    imgDelete.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new search from page 1 with the current keyword, then stores the
                // trimmed keyword in SearchActivity.searchs unless the field is exactly empty.
                isRefresh = true;
                page = 1;
                searchcompany();

                if (!editKeyWord.getText().toString().equals("")) {
                    SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this button again; it does
                // not start a new search.
                editKeyWord.setText("");
            }
        });

        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the null check guards only the Enter key test and
                // an IME send action passes with or without an event.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // An IME send action arrives without a key event; treat it like a key release
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        // Only the key release, or an IME action with no event, runs the search,
                        // so a hardware Enter that sends both down and up searches once.
                        case KeyEvent.ACTION_UP:
                            if (!editKeyWord.getText().toString().equals("")) {
                                SearchActivity.insert(editKeyWord.getText().toString().trim(), SearchActivity.searchs);
                            }

                            Timber.d("@@@@   et_SearchWord=" + editKeyWord.getText().toString());
                            isRefresh = true;
                            page = 1;
                            searchcompany();
                            break;
                        default:
                            break;
                    }
                    // Returns true for both down and up events so the Enter key is consumed
                    // instead of being handled by the default editor action.
                    return true;
                }
                return false;
            }
        });

        // First load runs with page still at its initial 1; isRefresh clears any rows left in
        // enterprises from an earlier view of this fragment.
        isRefresh = true;
        searchcompany();

        return view;
    }

    private void searchcompany() {
        // Every filter is sent as a form field on each call; the int ids and paging values go as
        // decimal strings, e.g. ProvinceId 0 is sent as "0".
        RequestParams params = new RequestParams("http://api.example/interface/searchcompany");
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("i_company_type", ComType);
        Log.e("===", "=ComType===" + ComType);
        params.addBodyParameter("i_p_identifier", ProvinceId + "");
        params.addBodyParameter("i_c_identifier", CityId + "");
        params.addBodyParameter("i_co_identifier", CountyId + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pagesize + "");
        // The keyword is sent untrimmed, while the history entries saved by the search handlers
        // are trimmed.
        params.addBodyParameter("keyword", editKeyWord.getText().toString());
        // Asynchronous POST; the handlers below update the shared list, the two list views and
        // both refresh indicators.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // errorCode 0 means success; any other value shows msg as a toast and falls to
                    // the placeholder branch.
                    int errorid = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorid == 0) {
                        // data is parsed as a JSON array, turned back into a JSON string, and then
                        // bound to Enterprise objects by fastjson.
                        String msgdata = JSONArray.parseArray(data).toJSONString();
                        List<Enterprise> enterpriseDatas = JSON.parseArray(msgdata, Enterprise.class);

                        // A refresh replaces the rows; a load-more keeps them and appends the new
                        // page after them.
                        if (isRefresh) {
                            enterprises.clear();
                        }
                        enterprises.addAll(enterpriseDatas);

                        // The list is shown before the size checks below, which may switch back to
                        // the placeholder.
                        listViewNoData.setVisibility(View.GONE);
                        rv_enterprise_list.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                        mrlRefresh.finishRefreshing();
                        mrlRefresh.finishRefreshLoadMore();

                        // A short page means no more results: with pagesize 10, a reply of 7 items
                        // turns load-more off, while exactly 10 keeps it on even if the next page
                        // comes back empty.
                        if (enterpriseDatas.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        } else {
                            mrlRefresh.setLoadMore(true);
                        }
                        // An empty page shows the placeholder in place of the RecyclerView,
                        // whether the call was a refresh or a load-more.
                        if (enterpriseDatas.size() <= 0) {
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                            rv_enterprise_list.setVisibility(View.GONE);
                            mrlRefresh.finishRefreshing();
                            mrlRefresh.finishRefreshLoadMore();
                        }
                    } else {
                        // Server-reported failure: the server message is shown as a toast, then
                        // the placeholder replaces the list and both indicators stop.
                        CustomToast.showToast(msg);
                        listViewNoData.setAdapter(new NoDataAdapter());
                        listViewNoData.setVisibility(View.VISIBLE);
                        rv_enterprise_list.setVisibility(View.GONE);
                        mrlRefresh.finishRefreshing();
                        mrlRefresh.finishRefreshLoadMore();
                    }
                } else {
                    // An empty response body is treated like a failure, with the placeholder shown
                    // and both indicators stopped.
                    listViewNoData.setAdapter(new NoDataAdapter());
                    listViewNoData.setVisibility(View.VISIBLE);
                    rv_enterprise_list.setVisibility(View.GONE);
                    mrlRefresh.finishRefreshing();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@ =" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the saverFail string and the placeholder, and stops both
                // refresh indicators so neither keeps spinning.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ =" + ex);
                listViewNoData.setAdapter(new NoDataAdapter());
                listViewNoData.setVisibility(View.VISIBLE);
                rv_enterprise_list.setVisibility(View.GONE);
                mrlRefresh.finishRefreshing();
                mrlRefresh.finishRefreshLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Type picker result: ComType goes into the request while ComName only sets the header
        // text; a name equal to the literal checked here resets the header to its default label,
        // dark text and paixu1, and any other name is shown in red with paixu2.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                isRefresh = true;
                ComType = data.getStringExtra("ComType");
                ComName = data.getStringExtra("ComName");
                if (ComName.equals("不限")) {
                    txtQiYeType.setText("企业类型");
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_ups, null);
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextDark));
                } else {
                    txtQiYeType.setText(ComName);
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_ups, null);
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextRed));
                }
                // An accepted selection restarts from page 1 and keeps the region and keyword
                // filters already set.
                page = 1;
                searchcompany();
            }
        }
        // Region picker result: missing id extras fall back to 0, and ADDRESS1 equal to the
        // literal checked here resets the header to its default label; any other value is shown as
        // the header text in red.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                isRefresh = true;
                ProvinceId = data.getIntExtra("ProvinceId", 0);
                CityId = data.getIntExtra("CityId", 0);
                CountyId = data.getIntExtra("CountyId", 0);
                if (data.getStringExtra("ADDRESS1").equals("全部")) {
                    txtAddress.setText("地区");
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu1);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_ups, null);
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextDark));
                } else {
                    txtAddress.setText(data.getStringExtra("ADDRESS1"));
                    Drawable nav_ups = getResources().getDrawable(R.mipmap.paixu2);
                    nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_ups, null);
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextRed));
                }
                Timber.d("@@@ ProvinceId=" + ProvinceId);
                Timber.d("@@@ CityId=" + CityId);
                Timber.d("@@@ CountyId=" + CountyId);
                // Like a type change, a new region restarts paging at 1 and keeps the type and
                // keyword filters.
                page = 1;
                searchcompany();
            }
        }
        // super is called after both branches so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 企业Adapter
     */
    class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.MyViewHolder> {
        /**
         * Replaced in the constructor by the fragment's list, so the adapter and fragment always
         * refer to the same instance.
         */
        private List<Enterprise> enterprises = new ArrayList<>();

        public EnterpriseAdapter(List<Enterprise> enterprises) {
            this.enterprises = enterprises;
        }

        /**
         * Caches the row's child views once per holder so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgHeadImage;
            private TextView tv_EnterpriseName;
            private TextView txtType;
            private TextView txtAddress;
            private TextView txtTell;
            private TextView txtlogin;
            private LinearLayout ll_enterprise_item;
            private VipView vipView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgHeadImage = (ImageView) itemView.findViewById(R.id.imgHeadImage);
                tv_EnterpriseName = (TextView) itemView.findViewById(R.id.tv_EnterpriseName);
                txtType = (TextView) itemView.findViewById(R.id.txtType);
                txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
                txtTell = (TextView) itemView.findViewById(R.id.txtTell);
                txtlogin = (TextView) itemView.findViewById(R.id.txtlogin);
                ll_enterprise_item = (LinearLayout) itemView.findViewById(R.id.ll_enterprise_item);
                vipView = (VipView) itemView.findViewById(R.id.vipView);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the RecyclerView adds the row and the
            // layout params from parent apply.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_enterprise_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_EnterpriseName.setText(enterprises.get(position).getCompanyname());
            // The logo address is getPrefiximg and getCompanylogo joined directly with nothing
            // between them; the launcher icon shows while loading and when loading fails.
            Glide.with(getActivity())
                    .load(enterprises.get(position).getPrefiximg() + enterprises.get(position).getCompanylogo())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.imgHeadImage);
            holder.txtAddress.setText(enterprises.get(position).getNvc_address());
            // Login state is read at bind time, so rows already on screen keep their old state
            // until they are bound again.
            if (BaseApplication.IsLogin == true) {
                holder.txtlogin.setVisibility(View.GONE);
            } else {
                holder.txtlogin.setVisibility(View.VISIBLE);
            }
            // A listener is set on every bind because holders are reused for other positions.
            holder.txtlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(LoginActivity.class);
                }
            });

            // The phone number is shown only when logged in; otherwise the fixed literal is shown
            // in its place.
            holder.txtTell.setText(BaseApplication.IsLogin == true ? enterprises.get(position).getNvc_phone() : "登录后可查看");

            holder.txtType.setText(enterprises.get(position).getNvc_company_type());
            // The VIP badge shows with the enterprise number only for VIP entries and is hidden
            // otherwise, so a reused holder does not keep an earlier row's badge.
            if (enterprises.get(position).isVipstatus() == true) {
                holder.vipView.setVisibility(View.VISIBLE);
                holder.vipView.setTextVip(enterprises.get(position).getEnterprisenumber());
            } else {
                holder.vipView.setVisibility(View.GONE);
            }

            // position is the one captured at bind time; the click passes the cid and the whole
            // Enterprise, cast to Serializable, to the details screen.
            holder.ll_enterprise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", enterprises.get(position).getCid());
                    bundle.putSerializable("Enterprise", (Serializable) enterprises.get(position));
                    openActivity(EnterpriseDetailsActivity.class, bundle);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing.
            return enterprises == null ? 0 : enterprises.size();
        }
    }

    /**
     * 无内容界面
     */
    class NoDataAdapter extends BaseAdapter {

        /**
         * Always reports exactly one row, so the placeholder ListView shows a single message
         * whatever the data.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            // The position itself serves as both item and id, since the single row carries no
            // data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on each call and gets its layout params from viewGroup, which
            // the height change below relies on.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The row is half of what DisplayUtils.getScreenHeightPixels returns, e.g. a return of
            // 1920 gives a 960-pixel row.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无内容");
            return view;
        }
    }
}

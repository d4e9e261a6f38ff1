/*
 * Runs a company search against a remote endpoint and lists the matches, with filters for company
 * type and region. onCreate reads the first keyword from the launching intent, and initView wires
 * the views and fires the first search. Later searches come from the keyboard action, the search
 * text button, pull-to-refresh and the two filter pickers, which report back through
 * onActivityResult. Each search posts the keyword and the current filter fields, and the reply
 * either fills the shared enterprises list shown by EnterpriseAdapter or swaps in NoDataAdapter's
 * single placeholder row.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.YGX.view.VipView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectAddressActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.SelectCompanyTypeActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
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
 * Filter fields set by the pickers persist between searches, so a new keyword search still carries
 * the last chosen type and region.
 */
public class SearchResultComActivity extends AppCompatActivity {
    private RelativeLayout relativeLayoutType, relativeLayoutDiQu;
    private TextView txtQiYeType, txtAddress,txtSearch;
    private RecyclerView recyclerViewSearchCom;
    private ListView listViewNoData;
    private LinearLayout linearLayoutSearch;
    private ImageView imgDelete,imgBack;
    /**
     * Each click on its header flips one of these two flags, which swaps the header between red
     * and dark text and icons before the picker opens.
     */
    private boolean isType=true;
    private boolean isDiQu=true;
    /**
     * When true, a successful reply clears the current results before appending; the very first
     * search from initView runs with it false, onto the still empty list.
     */
    private boolean isRefresh=false;
    private MaterialRefreshLayout mrlRefresh;
    /**
     * Empty until the type picker returns, so the first request sends an empty company type.
     */
    private String ComType="";
    private String ComName="";
    /**
     * Region ids default to 0, both here and when the picker result lacks an extra, and are sent
     * as the string "0".
     */
    private int ProvinceId=0;
    private int CityId=0;
    private String searchWord="";
    private EditText editKeyWord;
    private int CountyId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_com);
        // The caller must supply this extra; if it is missing, searchWord is null and the
        // setSelection call below throws.
        searchWord = getIntent().getStringExtra("searchWord");
        initView();
    }

    private void initView() {
        relativeLayoutType = (RelativeLayout) findViewById(R.id.relativeLayoutType);
        relativeLayoutDiQu = (RelativeLayout) findViewById(R.id.relativeLayoutDiQu);
        txtQiYeType = (TextView) findViewById(R.id.txtQiYeType);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrlRefresh);
        recyclerViewSearchCom = (RecyclerView)findViewById(R.id.recyclerViewSearchCom);
        listViewNoData = (ListView)findViewById(R.id.listViewNoData);
        linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayoutSearch);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        imgDelete=(ImageView)findViewById(R.id.imgDelete);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        // The search bar row is hidden here, so this screen searches only through the keyword box
        // and its buttons.
        linearLayoutSearch.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editKeyWord.setText(searchWord);
        // Puts the cursor after the prefilled keyword, e.g. a four-character keyword leaves it at
        // index 4.
        editKeyWord.setSelection(searchWord.length());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerViewSearchCom.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity's own list reference, so later clear and addAll calls on
        // enterprises change what it shows.
        adapter = new EnterpriseAdapter(enterprises);
        recyclerViewSearchCom.setAdapter(adapter);

        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Pull-to-refresh reruns the same search with the current keyword and filters and asks for
        // the list to be replaced.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh=true;
                searchcompany();
            }
        });
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the box holds non-whitespace text, e.g. "  "
                // hides it.
                if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                    imgDelete.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Any editor action, not only a search key, triggers a search with the box's current text.
        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchWord = editKeyWord.getText().toString();
                // Non-empty keywords are recorded in SearchActivity's shared searchs history
                // before searching; an empty keyword still searches but is not recorded.
                if(!editKeyWord.getText().toString().equals("")){
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);
                }
                isRefresh=true;
                searchcompany();
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text only hides the clear icon through the watcher; it does not
                // start a new search.
                editKeyWord.setText("");
            }
        });

        relativeLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour and icon set here only reflect the click; onActivityResult overwrites
                // them if the picker returns RESULT_OK.
                if(isType){
                    isType=false;
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up=getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_up, null);
                }else{
                    isType=true;
                    txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up=getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtQiYeType.setCompoundDrawables(null, null, nav_up, null);
                }
                Intent sintent = new Intent(SearchResultComActivity.this, SelectCompanyTypeActivity.class);
                sintent.putExtra("com","no");
                // Request code 1 routes the picker's reply to the company type branch of
                // onActivityResult.
                startActivityForResult(sintent, 1);
            }
        });
        relativeLayoutDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDiQu){
                    isDiQu=false;
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextRed));
                    Drawable nav_up=getResources().getDrawable(R.mipmap.paixu);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_up, null);
                }else{
                    isDiQu=true;
                    txtAddress.setTextColor(getResources().getColor(R.color.colorTextDark));
                    Drawable nav_up=getResources().getDrawable(R.mipmap.paixu1);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    txtAddress.setCompoundDrawables(null, null, nav_up, null);
                }
                Intent sintent=new Intent(SearchResultComActivity.this, SelectAddressActivity.class);
                // Request code 2 routes the reply to the region branch, which reads the three
                // region ids.
                startActivityForResult(sintent, 2);
            }
        });
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the keyboard action: record non-empty text in the history,
                // then search with replacement.
                if(!editKeyWord.getText().toString().equals("")){
                    SearchActivity.insert(editKeyWord.getText().toString(), SearchActivity.searchs);
                }
                isRefresh=true;
                searchcompany();
            }
        });
        // Initial search with the intent's keyword and no filters, run after all views and
        // listeners are ready.
        searchcompany();
    }

    private EnterpriseAdapter adapter;
    /**
     * Shared result list; the search callback mutates it and each EnterpriseAdapter reads from it.
     */
    private List<Enterprise> enterprises = new ArrayList<>();
    /**
     * Posts the filters and keyword asynchronously; the results arrive in the callback, which
     * decides between the results list and the placeholder.
     */
    private void searchcompany() {
        RequestParams params = new RequestParams("http://api.example/interface/searchcompany");
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("i_company_type", ComType);
        // Ids are sent as decimal strings, e.g. ProvinceId 0 becomes "0".
        params.addBodyParameter("i_p_identifier", ProvinceId+"");
        params.addBodyParameter("i_c_identifier", CityId+"");
        params.addBodyParameter("i_co_identifier", CountyId+"");
        params.addBodyParameter("keyword", editKeyWord.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body is treated like no results and goes straight to the placeholder.
                if (!TextUtils.isEmpty(s)) {
                    // The reply is expected as an object with errorCode, msg and data fields; only
                    // errorCode 0 counts as success.
                    int errorCode = JSON.parseObject(s).getIntValue("errorCode");
                    String msg = JSON.parseObject(s).getString("msg");
                    String data = JSON.parseObject(s).getString("data");
                    if (errorCode == 0) {
                        // The data field is parsed as a JSON array and mapped to Enterprise
                        // objects.
                        List<Enterprise> enters= JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Enterprise.class);
                        if (isRefresh){
                            enterprises.clear();
                        }
                        enterprises.addAll(enters);
                        listViewNoData.setVisibility(View.GONE);
                        recyclerViewSearchCom.setVisibility(View.VISIBLE);
                        // A new adapter is set on every successful reply, wrapping the same shared
                        // list.
                        adapter=new EnterpriseAdapter(enterprises);
                        recyclerViewSearchCom.setAdapter(adapter);
                        // Every success and error branch stops the refresh spinner, so a
                        // pull-to-refresh never stays spinning after a reply.
                        mrlRefresh.finishRefreshing();
                        // An empty batch shows the placeholder even if enterprises still holds
                        // earlier rows from a non-replacing load.
                        if (enters.size()==0){
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                            recyclerViewSearchCom.setVisibility(View.GONE);
                            mrlRefresh.finishRefreshing();
                        }
                    } else {
                        // A non-zero errorCode shows the server's msg and replaces the list with
                        // the placeholder.
                        CustomToast.showToast(msg);
                        listViewNoData.setAdapter(new NoDataAdapter());
                        listViewNoData.setVisibility(View.VISIBLE);
                        recyclerViewSearchCom.setVisibility(View.GONE);
                        mrlRefresh.finishRefreshing();
                    }
                }else {
                    listViewNoData.setAdapter(new NoDataAdapter());
                    listViewNoData.setVisibility(View.VISIBLE);
                    recyclerViewSearchCom.setVisibility(View.GONE);
                    mrlRefresh.finishRefreshing();
                }
                Timber.d("@@@ =" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or parse failures show the fixed failure string and fall back to the
                // placeholder list.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ =" + throwable);
                listViewNoData.setAdapter(new NoDataAdapter());
                listViewNoData.setVisibility(View.VISIBLE);
                recyclerViewSearchCom.setVisibility(View.GONE);
                mrlRefresh.finishRefreshing();
            }

            // Cancellation and completion need no handling because every outcome is already
            // resolved in onSuccess or onError.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only with RESULT_OK; a cancelled picker leaves the filters unchanged
        // and no search runs.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isRefresh=true;
            // ComName must be present in the result, since it is compared without a null check.
            ComType=data.getStringExtra("ComType");
            ComName=data.getStringExtra("ComName");
            // When the name equals the picker's fixed literal, the header returns to its default
            // label, dark text and plain icon; any other name is shown with a red highlight.
            if(ComName.equals("不限")){
                txtQiYeType.setText("企业类型");
                Drawable nav_ups=getResources().getDrawable(R.mipmap.paixu1);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtQiYeType.setCompoundDrawables(null, null, nav_ups, null);
                txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextDark));
            }else{
                txtQiYeType.setText(ComName);
                Drawable nav_ups=getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtQiYeType.setCompoundDrawables(null, null, nav_ups, null);
                txtQiYeType.setTextColor(getResources().getColor(R.color.colorTextRed));
            }
            searchcompany();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            isRefresh=true;
            // Missing ids fall back to 0, the same value the fields start with.
            ProvinceId=data.getIntExtra("ProvinceId",0);
            CityId=data.getIntExtra("CityId",0);
            CountyId=data.getIntExtra("CountyId",0);
            // ADDRESS1 must be present; the literal checked here resets the header to its default
            // label, otherwise the returned name is shown highlighted.
            if(data.getStringExtra("ADDRESS1").equals("全部")){
                txtAddress.setText("地区");
                Drawable nav_ups=getResources().getDrawable(R.mipmap.paixu1);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtAddress.setCompoundDrawables(null, null, nav_ups, null);
                txtAddress.setTextColor(getResources().getColor(R.color.colorTextDark));
            }else{
                txtAddress.setText(data.getStringExtra("ADDRESS1"));
                Drawable nav_ups=getResources().getDrawable(R.mipmap.paixu2);
                nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
                txtAddress.setCompoundDrawables(null, null, nav_ups, null);
                txtAddress.setTextColor(getResources().getColor(R.color.colorTextRed));
            }
            Timber.d("@@@ ProvinceId="+ProvinceId);
            Timber.d("@@@ CityId="+CityId);
            Timber.d("@@@ CountyId="+CountyId);
            // Each picker result triggers a search that replaces the list, since isRefresh was set
            // above.
            searchcompany();
        }
        // The superclass is called after both branches, so the picker replies are handled here
        // first.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Single-row adapter used to show the empty state inside listViewNoData.
     */
    class NoDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always exactly one row, whatever the search returned.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            // Items are just their positions, boxed as Integer; no data backs this adapter.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, ignoring the recycled view; with one row this
            // costs little.
            View view1 = LayoutInflater.from(SearchResultComActivity.this).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = view1.getLayoutParams();  //取控件当前的布局参数
            // Row height is half the screen, e.g. 1920 px high gives 960 px.
            params.height = DisplayUtils.getScreenHeightPixels(SearchResultComActivity.this)/2;// 控件的高设为屏幕高度的一半
            view1.setLayoutParams(params); //使设置好的布局参数应用到控件
            TextView textView = (TextView) view1.findViewById(R.id.txtNoIndent);
            textView.setText("暂无搜索结果");
            return view1;
        }
    }
    /**
     * Binds each Enterprise to a row and opens the company's detail screen when the row is tapped.
     */
    class EnterpriseAdapter extends  RecyclerView.Adapter<EnterpriseAdapter.MyViewHolder>{
        private List<Enterprise> enterprises = new ArrayList<>();
        public EnterpriseAdapter(List<Enterprise> enterprises) {
            // Keeps the passed reference, replacing the empty initial list, so the activity's
            // changes to that list show here.
            this.enterprises = enterprises;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(SearchResultComActivity.this).inflate(R.layout.adapter_enterprise_list,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv_EnterpriseName.setText(enterprises.get(position).getCompanyname());
            // The logo URL is the prefix and logo path joined as strings; the same default image
            // shows while loading and on failure.
            Glide.with(SearchResultComActivity.this).load(enterprises.get(position).getPrefiximg()+enterprises.get(position).getCompanylogo())
                    .placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye)
                    .into(holder.imgHeadImage);
            holder.txtAddress.setText(enterprises.get(position).getNvc_address());
            holder.txtTell.setText(enterprises.get(position).getNvc_phone());
            holder.txtType.setText(enterprises.get(position).getNvc_company_type());
            // The VIP badge appears only for VIP companies, showing their enterprise number;
            // otherwise it is removed from the layout.
            if(enterprises.get(position).isVipstatus()){
                holder.vipView.setVisibility(View.VISIBLE);
                holder.vipView.setTextVip(enterprises.get(position).getEnterprisenumber());
            }else{
                holder.vipView.setVisibility(View.GONE);
            }
            holder.ll_enterprise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives both the cid string and the whole Enterprise
                    // object.
                    Intent intent=new Intent(SearchResultComActivity.this,EnterpriseDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("cid",enterprises.get(position).getCid());
                    // The cast requires Enterprise to implement Serializable, or this throws
                    // ClassCastException when the row is tapped.
                    bundle.putSerializable("Enterprise",(Serializable) enterprises.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return enterprises==null?0:enterprises.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets values.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_EnterpriseName,txtAddress,txtTell,txtType;
            private ImageView imgHeadImage;
            private LinearLayout ll_enterprise_item;
            private VipView vipView;
            public MyViewHolder(View itemView) {
                super(itemView);
                imgHeadImage=(ImageView)itemView.findViewById(R.id.imgHeadImage);
                tv_EnterpriseName=(TextView)itemView.findViewById(R.id.tv_EnterpriseName);
                txtType=(TextView)itemView.findViewById(R.id.txtType);
                txtAddress=(TextView)itemView.findViewById(R.id.txtAddress);
                txtTell=(TextView)itemView.findViewById(R.id.txtTell);
                ll_enterprise_item=(LinearLayout)itemView.findViewById(R.id.ll_enterprise_item);
                vipView=(VipView)itemView.findViewById(R.id.vipView);
            }
        }
    }
}

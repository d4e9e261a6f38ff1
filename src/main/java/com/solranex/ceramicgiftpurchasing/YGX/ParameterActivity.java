/*
 * Lets the user pick parameter values for a product, grouped under parameter names, and optionally
 * a brand, then returns the picks to the calling screen. On start it posts the product id to the
 * getparameter endpoint, splits the reply's "first" groups from the flat "second" value list, and
 * stores on each group the values that share its identifier as a JSON string. Every group is shown
 * expanded with one child row holding a grid of its values. Taps in a grid toggle a value's click
 * flag, write the group's values back as JSON, and update two activity fields: zhiding, a run of
 * "group:value|" entries, and Chuan, the names of groups with at least one pick. A brand comes
 * back from PinPaiActivity under request code 1, and Save returns zhiding, pinpai and Chuan as the
 * activity result.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.ceramicgiftpurchasing.PinPaiActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetParameter;
import com.solranex.ceramicgiftpurchasing.YGX.utils.CustomExpandableListView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 参数传递页面
 */
public class ParameterActivity extends BaseActivity {
    private CustomExpandableListView exListViewParameter;
    private RelativeLayout linearLayoutPinPai;
    private TextView txtPinPai;
    private TextView txtSave;

    private ParameterAdapter adapter;
    /**
     * Selections as "groupName:valueName|" entries; an entry is appended when a value is picked
     * and cut out when it is unpicked. Starts empty each time the screen opens.
     */
    private String zhiding="";
    /**
     * Brand text returned by PinPaiActivity; stays empty unless the user picked one.
     */
    private String pinpai="";

    /**
     * Groups from the server; each holds its values as a JSON string in secondBeans, which the
     * grid adapters read and rewrite.
     */
    private List<GetParameter.FirstBean> parameters =new ArrayList<>();
    /**
     * Compared with "add" on Save to choose which Intent class the result is built with.
     */
    private String from="";
    /**
     * Sent as the "type" body parameter of the parameter request.
     */
    private String productId="0";
    /**
     * Names of groups that have at least one picked value, ordered by their latest pick, each name
     * at most once; returned under the "key" extra.
     */
    private ArrayList<String> Chuan=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter);
        from=getIntent().getStringExtra("from");
        productId=getIntent().getStringExtra("productId");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.CanShuTitle);
        exListViewParameter= (CustomExpandableListView) findViewById(R.id.exListViewParameter);
        linearLayoutPinPai= (RelativeLayout) findViewById(R.id.linearLayoutPinPai);
        txtPinPai= (TextView) findViewById(R.id.txtPinPai);
        txtSave= (TextView) findViewById(R.id.txtSave);
        // Drops the list's built-in indicator; group rows draw their own up/down arrow instead.
        exListViewParameter.setGroupIndicator(null);
        // The request is asynchronous, so the click listeners below are set before any reply; the
        // list stays empty until onSuccess sets an adapter.
        getparameter();

        linearLayoutPinPai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult to pick up the chosen brand.
                startActivityForResult(new Intent(ParameterActivity.this,PinPaiActivity.class),1);
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches put the same three extras, set RESULT_OK and finish; they differ
                // only in the class named in the Intent.
                if (from.equals("add")){
                    Intent it=new Intent(ParameterActivity.this,AddProductActivity.class);
                    it.putExtra("zhiding",zhiding);
                    it.putExtra("pinpai",pinpai);
                    it.putStringArrayListExtra("key",Chuan);
                    setResult(RESULT_OK, it);
                    finish();
                }else {
                    Intent it=new Intent(ParameterActivity.this,EditProductActivity.class);
                    it.putExtra("zhiding",zhiding);
                    it.putExtra("pinpai",pinpai);
                    it.putStringArrayListExtra("key",Chuan);
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });
    }

    /**
     * Posts productId as "type". With errorCode "0" it builds the groups and the adapter; any
     * other code shows the server's msg, a failed request shows saverFail, and an empty reply is
     * only logged.
     */
    private void getparameter() {
        RequestParams params = new RequestParams("http://api.example/interface/getparameter");
        params.addBodyParameter("type",productId);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode=JSON.parseObject(result).getString("errorCode");
                    String msg=JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")){
                        String data=JSON.parseObject(result).getString("data");
                        String first = JSON.parseObject(data).getString("first");
                        String second = JSON.parseObject(data).getString("second");
                        // second is a flat list that holds the values of every group; each value
                        // is later matched to its group by identifier.
                        List<GetParameter.SecondBean> list = JSON.parseArray(JSONArray.parseArray(second).toJSONString(),GetParameter.SecondBean.class);
                        parameters = JSON.parseArray(JSONArray.parseArray(first).toJSONString(),GetParameter.FirstBean.class);
                        // One scratch list is reused for all groups. This works only because each
                        // group's matches are saved as a JSON string before the next clear;
                        // storing the list object itself would leave every group pointing at the
                        // last group's values.
                        List<GetParameter.SecondBean> l=new ArrayList<>();
                        for (int i = 0; i < parameters.size(); i++) {
                            l.clear();
                            for (int j = 0; j < list.size(); j++) {
                                // Example: a group with identifier A collects every value whose
                                // identifier is A, in server order. A group with no match is
                                // stored as "[]", and its grid is then hidden.
                                if (parameters.get(i).getI_pfp_identifier().equals(list.get(j).getI_pfp_identifier())){
                                    l.add(list.get(j));
                                }
                            }
                            Timber.d("@@@@"+l.size());
                            parameters.get(i).setSecondBeans(JSON.toJSONString(l));
                        }
                        adapter=new ParameterAdapter(parameters);
                        exListViewParameter.setAdapter(adapter);
                        //展开所有Group
                        for (int j = 0; j < adapter.getGroupCount(); j++)
                        {
                            exListViewParameter.expandGroup(j);
                        }
                        exListViewParameter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true; //已经消费，Group不会被收起
                            }
                        });
                    }else {
                        Toast.makeText(BaseApplication.instance,msg,Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pinpai=data.getStringExtra("pinpai");
            txtPinPai.setText(pinpai);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows one group per FirstBean, each with exactly one child row that holds a grid of that
     * group's values. Row views are inflated fresh on each call and convertView is not reused.
     */
    class ParameterAdapter extends BaseExpandableListAdapter {
        private List<GetParameter.FirstBean> parameters =new ArrayList<>();

        public ParameterAdapter(List<GetParameter.FirstBean> parameters){
            this.parameters=parameters;
        }

        @Override
        public int getGroupCount() {
            return parameters == null ? 0 : parameters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has a single child even when it has no values; getChildView hides the
            // grid in that case.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parameters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child object is a constant; child content is read from the group's secondBeans
            // string instead.
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view=LayoutInflater.from(ParameterActivity.this).inflate(R.layout.list_item_parameter_group,parent,false);
            GroupViewHolder groupHolder = new GroupViewHolder(view);
            groupHolder.txtType.setText(parameters.get(groupPosition).getNvc_parameter_name());
            // All groups are expanded and group clicks are consumed, so the expanded branch is the
            // one normally drawn, with the divider ll_05dp hidden.
            if (isExpanded) {
                //展开状态
                groupHolder.imgType.setImageResource(R.mipmap.upjiantou);
                groupHolder.ll_05dp.setVisibility(View.GONE);
            } else {
                //收缩状态
                groupHolder.imgType.setImageResource(R.mipmap.downjiantou);
                groupHolder.ll_05dp.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view=LayoutInflater.from(ParameterActivity.this).inflate(R.layout.list_item_parameter,parent,false);
            // When secondBeans is null, the inflated row is returned without any grid setup.
            if (parameters.get(groupPosition).getSecondBeans() != null){
                List<GetParameter.SecondBean> l=new ArrayList<>();
                // The values are parsed again from the group's JSON string on every call, so each
                // grid gets new SecondBean objects. Their click flags come from that stored
                // string, which each tap writes back.
                l = JSON.parseArray(JSON.parseArray(parameters.get(groupPosition).getSecondBeans()).toJSONString(),GetParameter.SecondBean.class);
                MyGridView gvParameter= (MyGridView) view.findViewById(R.id.gvParameter);
                if (l.size() == 0){
                    gvParameter.setVisibility(View.GONE);
                }else {
                    gvParameter.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on every call, so its select count restarts from
                    // the click flags saved in the stored string.
                    GridViewAdapter adapter=new GridViewAdapter(l,parameters,groupPosition);
                    gvParameter.setAdapter(adapter);
                }
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder{
            private TextView txtType;
            private ImageView imgType;
            private LinearLayout ll_05dp;
            public GroupViewHolder(View view){
                txtType= (TextView) view.findViewById(R.id.txtType);
                imgType= (ImageView) view.findViewById(R.id.imgType);
                ll_05dp= (LinearLayout) view.findViewById(R.id.ll_05dp);
            }
        }
    }

    /**
     * 行业参数 GridAdapter
     */
    class GridViewAdapter extends BaseAdapter{
        /**
         * This group's values, parsed fresh for this grid; taps change their click flags in place
         * before they are written back.
         */
        List<GetParameter.SecondBean> SecondBeans = new ArrayList<>();
        private List<GetParameter.FirstBean> parameters =new ArrayList<>();
        /**
         * select starts at the number of clicked values passed in. Each group's grid gets its own adapter, so the
         * count covers only that group's values.
         */
        private int select = 0,noselect=0;
        /**
         * Index into parameters for this grid's group; it supplies the group name and tells where
         * to write secondBeans back.
         */
        private int groupPosition;

        public GridViewAdapter(List<GetParameter.SecondBean> secondBeans,List<GetParameter.FirstBean> parameters,int groupPosition) {
            SecondBeans = secondBeans;
            this.parameters=parameters;
            this.groupPosition=groupPosition;
            for (GetParameter.SecondBean bean : secondBeans) {
                if (bean.isClick()) select++;
            }
        }

        @Override
        public int getCount() {
            return SecondBeans == null ? 0 : SecondBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return SecondBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = LayoutInflater.from(ParameterActivity.this).inflate(R.layout.gridview_item_canshu, parent, false);
            TextView txtCanShu= (TextView) itemView.findViewById(R.id.txtCanShu);
            txtCanShu.setText(SecondBeans.get(position).getNvc_parameter_name());
            // The first color comes from the click flag saved in the stored JSON: red for picked,
            // dark for not picked.
            txtCanShu.setTextColor(getResources().getColor(SecondBeans.get(position).isClick() ? R.color.colorTextRed : R.color.colorTextDark));
            txtCanShu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: group "Color" and value "Blue" give the entry "Color:Blue|".
                    String entry=parameters.get(groupPosition).getNvc_parameter_name()+":"+SecondBeans.get(position).getNvc_parameter_name()+"|";
                    // Putting "|" in front of both strings makes only whole entries match.
                    // Example: zhiding "Color:Blue|Size:L|" with entry "Size:L|" gives i = 11,
                    // which is also where that entry starts in zhiding, because the added "|"
                    // shifts every index by one.
                    int i=("|"+zhiding).indexOf("|"+entry);
                    if (SecondBeans.get(position).isClick()){
                        select--;
                        SecondBeans.get(position).setClick(false);
                        txtCanShu.setTextColor(getResources().getColor(R.color.colorTextDark));
                        if (i != -1){
                            // Cuts exactly entry.length() characters at i. Continuing the example:
                            // substring(0, 11) + substring(18) leaves "Color:Blue|".
                            zhiding = zhiding.substring(0,i)+zhiding.substring(i+entry.length());
                        }
                    }else {
                        SecondBeans.get(position).setClick(true);
                        select++;
                        txtCanShu.setTextColor(getResources().getColor(R.color.colorTextRed));
                        // Appends only when the entry is absent, so an entry never appears twice
                        // in zhiding.
                        if (i == -1){
                            zhiding = zhiding + parameters.get(groupPosition).getNvc_parameter_name()+":"+SecondBeans.get(position).getNvc_parameter_name()+"|";
                        }
                    }
                    // select counts picks in this grid only. While it is above zero, the group
                    // name is removed and added again, which moves it to the end of Chuan and
                    // keeps it there once.
                    if (select > 0){
                        if (Chuan.indexOf(parameters.get(groupPosition).getNvc_parameter_name()) != -1){
                            Chuan.remove(parameters.get(groupPosition).getNvc_parameter_name());
                        }
                        Chuan.add(parameters.get(groupPosition).getNvc_parameter_name());
                    }else {
                        // ArrayList.remove(Object) drops the first match and does nothing if the
                        // name is absent.
                        Chuan.remove(parameters.get(groupPosition).getNvc_parameter_name());
                    }
                    // Writes the flags back so the next re-parse in getChildView shows the same
                    // picks.
                    parameters.get(groupPosition).setSecondBeans(JSON.toJSONString(SecondBeans));
                    Timber.d("@@@@@  zhiding="+zhiding);
                    Timber.d("@@@@@  Chuan="+JSON.toJSONString(Chuan));
                }
            });
            return itemView;
        }
    }
}

/*
 * Shows the logged-in user's cart as an expandable list with one group per seller and one row per
 * item, supporting selection, edit mode, quantity changes, deletion and checkout. Each resume
 * calls shoppingcart, which parses the response into comNames (ordered seller groups) and map
 * (items keyed by company name) and builds a new MyAdapter over those same collections. Quantity
 * changes and deletes go through numberoperating, whose success reloads the cart with every group
 * in edit mode. Selection and editing flags live on the item and group objects; after each change
 * the list is redrawn and the total recomputed through ShoppingCartBiz.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SubmitOrderActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCatChange;
import com.solranex.ceramicgiftpurchasing.utils.ShoppingCartBiz;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MySelector;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车页面
 */
public class ShoppingCart2Fragment extends BaseFragment {
    /**
     * Argument keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view = null;
    private RecyclerView rv_shoppingCart_list;
    private ImageView img_back;
    private LinearLayout ll_Clearing, ll_Price;
    private TextView tv_title, tv_finish, tv_Price, tv_compile, tv_ShoppingCartIsEmpty;
    /**
     * Flat item list parsed from the last successful cart response; comNames and map are derived
     * from it.
     */
    private List<ShoppingCart> shoppingCarts = new ArrayList<>();
    /**
     * Selected items gathered when checking out; cleared on each checkout click and sent as JSON
     * to the order screen.
     */
    private ArrayList<ShoppingCart> transmit = new ArrayList<>();

    private CheckBox cb_selectAll; //全选
    private boolean isCheckeds = false;
    ExpandableListView exListViewShopping;
    /**
     * Items of each seller group, keyed by company name; every entry of comNames gets a key here,
     * and the adapter, click handlers and ShoppingCartBiz calls all look items up through that
     * name.
     */
    Map<String, List<ShoppingCart>> map = new HashMap<String, List<ShoppingCart>>();
    /**
     * Seller groups in display order, one per run of consecutive items with the same seller id;
     * each also carries the group's selected and editing flags.
     */
    List<ShoppingCatChange> comNames = new ArrayList<>();
    /**
     * Replaced by a new adapter on every successful load; the header listeners call
     * notifyDataSetChanged on it.
     */
    private MyAdapter myAdapter;
    private String mParam1;
    private String mParam2;
    private List<ShoppingCatChange> shoppingCatChanges = new ArrayList<>();

    /**
     * Packs the two strings into the argument bundle so they survive fragment recreation; onCreate
     * unpacks them.
     */
    public static ShoppingCart2Fragment newInstance(String param1, String param2) {
        ShoppingCart2Fragment fragment = new ShoppingCart2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance; the params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shopping_cart2, container, false);
        cb_selectAll = view.findViewById(R.id.cb_selectAll);
        exListViewShopping = (ExpandableListView) view.findViewById(R.id.elShoppingCartList);
        ll_Clearing = view.findViewById(R.id.ll_Clearing);
        ll_Price = view.findViewById(R.id.ll_Price);
        tv_finish = view.findViewById(R.id.tv_finish);
        tv_compile = view.findViewById(R.id.tv_compile);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_Price = view.findViewById(R.id.tv_Price);
        img_back = view.findViewById(R.id.img_back);
        tv_ShoppingCartIsEmpty = view.findViewById(R.id.tv_ShoppingCartIsEmpty);
        // The back arrow is hidden and the edit toggle shown; onResume and a failed or logged-out
        // load may hide the toggle again.
        img_back.setVisibility(View.GONE);
        tv_compile.setVisibility(View.VISIBLE);
        tv_Price.setText("¥0");
        // Removing the default indicator leaves group headers without expand arrows; groups are
        // expanded in code after each load.
        exListViewShopping.setGroupIndicator(null);
        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle's current label is the only record of the page-wide edit mode: while
                // it reads Compile the page is not editing, so a tap enters editing, relabels to
                // Finish, hides the price area and turns the action button into a black Delete
                // button; otherwise the reverse happens. shoppingcart also reads this label to
                // restore group modes after a plain reload.
                if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                    tv_compile.setText(getResources().getString(R.string.Finish));
                    //全部编辑
                    ShoppingCartBiz.EditAll(comNames, map, true, tv_compile);
                    ll_Price.setVisibility(View.INVISIBLE);
                    tv_finish.setText(getResources().getString(R.string.Delete));
                    tv_finish.setBackgroundResource(R.color.colorTextBlack);
                } else {
                    tv_compile.setText(getResources().getString(R.string.Compile));
                    ShoppingCartBiz.EditAll(comNames, map, false, tv_compile);
                    //完成编辑
                    ll_Price.setVisibility(View.VISIBLE);
                    tv_finish.setText(getResources().getString(R.string.Clearing));
                    tv_finish.setBackgroundResource(R.color.colorTextRed);
                }
                // Rows choose their edit or info layout while being drawn, so the list is redrawn
                // after the mode switch.
                myAdapter.notifyDataSetChanged();
            }

        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action button's text decides its role: while it shows the Delete label set
                // by the edit toggle it deletes every selected item, otherwise it checks out.
                if (tv_finish.getText().toString().equals("删除")) {
                    String deleteid = "";
                    // Selected cart ids are joined with commas; for selected ids 12 and 15 the
                    // loop builds "12,15," and the trailing comma is then cut to give "12,15", the
                    // multi-id form numberoperating accepts.
                    for (int i = 0; i < comNames.size(); i++) {
                        for (int j = 0; j < map.get(comNames.get(i).getCompanyname()).size(); j++) {
                            if (map.get(comNames.get(i).getCompanyname()).get(j).isSelect()) {
                                deleteid = deleteid + map.get(comNames.get(i).getCompanyname()).get(j).getSc_id() + ",";
                            }
                        }
                    }
                    if (deleteid.endsWith(",")) {
                        deleteid = deleteid.substring(0, deleteid.length() - 1);
                    }
                    Log.e("====", "delete====" + deleteid);
                    // Operation 3 deletes; passing "item" makes the follow-up reload put every
                    // group into edit mode.
                    numberoperating(deleteid, "3", "item");
                } else {
                    // Cleared first so items from an earlier checkout attempt are not sent again.
                    transmit.clear();
                    for (int i = 0; i < comNames.size(); i++) {
                        for (int j = 0; j < map.get(comNames.get(i).getCompanyname()).size(); j++) {
                            if (map.get(comNames.get(i).getCompanyname()).get(j).isSelect()) {
                                transmit.add(map.get(comNames.get(i).getCompanyname()).get(j));
                            }
                        }
                    }
                    // With nothing selected only a toast is shown; otherwise the selected items
                    // travel to the order screen as a JSON string under transmit, tagged as coming
                    // from the cart.
                    if (transmit.size() == 0) {
                        CustomToast.showToast("请选择商品");
                    } else {
                        Bundle b = new Bundle();
                        b.putString("from", "Shopping");
                        b.putString("transmit", JSON.toJSONString(transmit));
                        openActivity(SubmitOrderActivity.class, b);
                    }
                }

            }
        });
        // Checking or unchecking the page-wide box hands the new state to
        // ShoppingCartBiz.selectAll, redraws the list, and shows the second value returned by
        // getShoppingCount as the total after a ¥ sign.
        cb_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShoppingCartBiz.selectAll(comNames, map, b, cb_selectAll);
                myAdapter.notifyDataSetChanged();
                tv_Price.setText("¥" + ShoppingCartBiz.getShoppingCount(comNames, map)[1]);
            }
        });

        tv_title.setText(getResources().getString(R.string.ShoppingCartTitle));

        return view;
    }

    @Override
    public void onResume() {
        // The cart is reloaded on every resume so the list reflects the server each time the page
        // returns to the foreground.
        super.onResume();
        shoppingCarts = new ArrayList<>();
        // Select-all starts unchecked after each resume; the reload below rebuilds the items from
        // what the server returns.
        cb_selectAll.setChecked(false);
        // Logged-out users get the empty-cart view without any request, and the edit toggle and
        // checkout bar are hidden.
        if (BaseApplication.IsLogin) {
            shoppingcart("");
        } else {
            ll_Clearing.setVisibility(View.GONE);
            exListViewShopping.setVisibility(View.GONE);
            tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
            tv_compile.setVisibility(View.GONE);
        }

        // The request is asynchronous, so this clearing happens before the response arrives; a
        // total is shown again only after a selection change.
        tv_Price.setText("");
    }

    //查询所有商品
    private void shoppingcart(final String item) {
        // Posts the stored user id, password, source and version name; item is passed through so
        // the caller can choose the edit mode applied after the list is rebuilt.
        RequestParams params = new RequestParams("https://api.example/interface/shoppingcart");
        params.addBodyParameter("uid", BaseApplication.id+"");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.e("===", "==" + result);
                    // errorCode 0 means success; any other code, like an empty body, ends in the
                    // empty-cart view.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode == 0) {
                        tv_compile.setVisibility(View.VISIBLE);
                        String data = JSON.parseObject(result).getString("data");
                        // All three collections are cleared before parsing so repeated reloads
                        // rebuild them instead of appending.
                        shoppingCarts.clear();
                        comNames.clear();
                        map.clear();
                        shoppingCarts.addAll(JSON.parseArray(data, ShoppingCart.class));
                        // A new group starts at the first item and whenever the seller id differs
                        // from the previous item's, so grouping depends on a seller's items
                        // arriving next to each other; seller ids A, A, B, B yield two groups, A
                        // then B.
                        for (int i = 0; i < shoppingCarts.size(); i++) {
                            if (i == 0) {
                                ShoppingCatChange shoppingCatChange = new ShoppingCatChange();
                                shoppingCatChange.setSellerid(shoppingCarts.get(i).getSellerid());
                                shoppingCatChange.setLogo(shoppingCarts.get(i).getLogo());
                                shoppingCatChange.setCompanyname(shoppingCarts.get(i).getCompanyname());
                                shoppingCatChange.setPrefiximg(shoppingCarts.get(i).getPrefiximg());
                                comNames.add(shoppingCatChange);
                                continue;
                            }
                            if (!shoppingCarts.get(i).getSellerid().equals(shoppingCarts.get(i - 1).getSellerid())) {
                                ShoppingCatChange shoppingCatChange = new ShoppingCatChange();
                                shoppingCatChange.setSellerid(shoppingCarts.get(i).getSellerid());
                                shoppingCatChange.setLogo(shoppingCarts.get(i).getLogo());
                                shoppingCatChange.setCompanyname(shoppingCarts.get(i).getCompanyname());
                                shoppingCatChange.setPrefiximg(shoppingCarts.get(i).getPrefiximg());
                                comNames.add(shoppingCatChange);
                            }
                        }
                        // Each group then collects every item carrying its seller id and is stored
                        // in map under its company name, the key every later lookup uses.
                        for (int i = 0; i < comNames.size(); i++) {
                            List<ShoppingCart> shoppingCartsItem = new ArrayList<ShoppingCart>();
                            for (int j = 0; j < shoppingCarts.size(); j++) {
                                if (shoppingCarts.get(j).getSellerid().equals(comNames.get(i).getSellerid())) {
                                    shoppingCartsItem.add(shoppingCarts.get(j));
                                }
                            }
                            map.put(comNames.get(i).getCompanyname(), shoppingCartsItem);
                        }
                        // The new adapter wraps the same comNames and map instances, so later flag
                        // changes on those objects are seen by it without rebuilding.
                        myAdapter = new MyAdapter(comNames, map);
                        exListViewShopping.setAdapter(myAdapter);
                        // Every group is expanded so all items are visible at once, since the
                        // headers have no indicator to expand them.
                        for (int i = 0; i < myAdapter.getGroupCount(); i++) {
                            exListViewShopping.expandGroup(i);
                        }
                        // An empty but successful response still shows the empty-cart view.
                        if (shoppingCarts.size() == 0) {
                            ll_Clearing.setVisibility(View.GONE);
                            exListViewShopping.setVisibility(View.GONE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ll_Clearing.setVisibility(View.VISIBLE);
                            exListViewShopping.setVisibility(View.VISIBLE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                        }

                        // Reloads that follow a quantity change or delete (item equals "item")
                        // leave every group in edit mode; a plain reload instead mirrors the page
                        // toggle: the label Compile takes groups out of edit mode, any other label
                        // keeps them editing.
                        if (item.equals("item")) {
                            for (int i = 0; i < comNames.size(); i++) {
                                comNames.get(i).setEditing(true);
                                Timber.d("@@@  ShoppingCart=" + comNames.get(i).isEditing());
                            }
                        } else {
                            if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                                //完成编辑
                                for (int i = 0; i < comNames.size(); i++) {
                                    comNames.get(i).setEditing(false);
                                    Timber.d("@@@  ShoppingCart=" + comNames.get(i).isEditing());
                                }
                            } else {
                                //全部编辑
                                for (int i = 0; i < comNames.size(); i++) {
                                    comNames.get(i).setEditing(true);
                                    Timber.d("@@@  ShoppingCart=" + comNames.get(i).isEditing());
                                }
                            }
                        }

                        // After a reload in delete mode, select-all is cleared and the action
                        // button is relabelled for checkout, while the toggle label is left as it
                        // was.
                        if (tv_finish.getText().equals("删除")) {
                            cb_selectAll.setChecked(false);
                            tv_finish.setText("结算");
                        }

                    } else {
                        // Non-zero error code: the list and checkout bar are hidden and the
                        // empty-cart view shown.
                        tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                        ll_Clearing.setVisibility(View.GONE);
                        exListViewShopping.setVisibility(View.GONE);
                        tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                    ll_Clearing.setVisibility(View.GONE);
                    exListViewShopping.setVisibility(View.GONE);
                    tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                }
                Timber.d("@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the cached collections untouched but hides the list and
                // shows the empty-cart view.
                Timber.d("@@@ ex=" + ex);
                ll_Clearing.setVisibility(View.GONE);
                exListViewShopping.setVisibility(View.GONE);
                tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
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
     * 商品添加数量，删除数量
     *
     * @param csid   购物车商品id，多个用逗号分隔
     * @param operat 操作，1为增加，2为减少，3为删除
     */
    private void numberoperating(String csid, String operat, final String item) {
        // A non-cancelable progress dialog blocks the page while the request runs; it is dismissed
        // on a non-empty response or on error.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/interface/numberoperating");
        params.addBodyParameter("uid", ( BaseApplication.id) + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // csid may hold one id or several joined with commas, as built by the batch delete.
        params.addBodyParameter("csid", csid);
        params.addBodyParameter("operat", operat);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Success triggers a full reload rather than patching the local item, so
                    // quantities and prices on screen come from the server; item is forwarded to
                    // decide the edit mode after that reload.
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shoppingcart(item);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // On a non-zero code the server's msg is shown and the list is not
                        // reloaded.
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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
     * Exposes comNames as groups and the map entry under each group's company name as that group's
     * children; it shares both collections with the fragment, and its row listeners write
     * selection and editing state back into them.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        Map<String, List<ShoppingCart>> map = new HashMap<String, List<ShoppingCart>>();
        List<ShoppingCatChange> comNames = new ArrayList<>();

        /**
         * The field initializers are replaced by the passed references, so the adapter works on
         * the fragment's own collections rather than copies.
         */
        public MyAdapter(List<ShoppingCatChange> comNams, Map<String, List<ShoppingCart>> map) {
            this.map = map;
            this.comNames = comNams;
            Timber.d("@@@ map " + map.size() + "");
        }

        @Override
        public int getGroupCount() {
            return comNames == null ? 0 : comNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on map holding an entry for every group's company name, which shoppingcart
            // sets up for each group it creates.
            return map.get(comNames.get(groupPosition).getCompanyname()).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return comNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition);
        }

        /**
         * Ids are plain positions only, matching hasStableIds reporting false.
         */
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh header view is inflated on every call instead of reusing convertView, so
            // each holder starts with widgets that have no listeners attached yet.
            View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_shopping_group, parent, false);
            final MyGroupViewHolder groupViewHolder = new MyGroupViewHolder(viewGroup);
            //加载logo
            Glide.with(getActivity()).load(comNames.get(groupPosition).getPrefiximg() + comNames.get(groupPosition).getLogo()).placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye).into(groupViewHolder.img_company_logo);
            groupViewHolder.tv_company_name2.setText(comNames.get(groupPosition).getCompanyname());
            // State is applied to the checkbox before its listener is attached below, so drawing
            // the header does not trigger selectGroup.
            ShoppingCartBiz.checkItem(comNames.get(groupPosition).isGroupSelected(), groupViewHolder.cb_selectAll);
            ShoppingCartBiz.editItem(comNames.get(groupPosition).isEditing(), groupViewHolder.tv_adapter_Compile);
            // The view with id include is hidden only above the first group.
            if (groupPosition == 0) {
                groupViewHolder.include.setVisibility(View.GONE);
            } else {
                groupViewHolder.include.setVisibility(View.VISIBLE);
            }
            //编辑
            if (comNames.get(groupPosition).isEditing()) {
                groupViewHolder.tv_adapter_Compile.setText("完成");
            } else {
                groupViewHolder.tv_adapter_Compile.setText("编辑");
            }
            // The position is carried in the view tag and parsed back in the listener.
            groupViewHolder.tv_adapter_Compile.setTag(groupPosition);
            groupViewHolder.tv_adapter_Compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping flips this group's editing flag and copies the new value to every
                    // item of the group through setEdit, then redraws so child rows switch between
                    // their edit and info layouts.
                    int groupPosition = Integer.parseInt(String.valueOf(view.getTag()));
                    boolean isEditing = false;
                    if (!comNames.get(groupPosition).isEditing()) {
                        isEditing = true;
                    }
                    comNames.get(groupPosition).setEditing(isEditing);
                    for (int i = 0; i < map.get((comNames.get(groupPosition).getCompanyname())).size(); i++) {
                        map.get(comNames.get(groupPosition).getCompanyname()).get(i).setEdit(isEditing);
                    }
                    ShoppingCartBiz.editItem(comNames.get(groupPosition).isEditing(), groupViewHolder.tv_adapter_Compile);
                    notifyDataSetChanged();
                }
            });

            //checkbox选择
            groupViewHolder.cb_selectAll.setTag(groupPosition);
            // Toggling a header box passes the group position to ShoppingCartBiz.selectGroup, then
            // shows the recomputed total and redraws the list.
            groupViewHolder.cb_selectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int groupPosition = Integer.parseInt(String.valueOf(compoundButton.getTag()));
                    ShoppingCartBiz.selectGroup(comNames, map, groupPosition);
                    tv_Price.setText("¥" + ShoppingCartBiz.getShoppingCount(comNames, map)[1]);
                    notifyDataSetChanged();
                }
            });

            return viewGroup;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Like the header, each child row is inflated anew, so its listeners are attached to a
            // fresh view.
            View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_shopping_child, parent, false);
            final MyChileViewHolder chileViewHolder = new MyChileViewHolder(viewGroup);
            //加载图片
            if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage().contains(",")) {
                // When the image field lists several paths separated by commas, only the first is
                // loaded: for "a.jpg,b.jpg" the URL is the prefix followed by "a.jpg".
                Glide.with(getActivity()).load(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrefiximg() + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage().split(",")[0]).into(chileViewHolder.img_product_logo);
            } else {
                Glide.with(getActivity()).load(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrefiximg() + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage()).into(chileViewHolder.img_product_logo);
            }
            //加载checkbox
            ShoppingCartBiz.checkItem(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).isSelect(), chileViewHolder.cb_select);

            chileViewHolder.tv_name.setText(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getName());
            chileViewHolder.tv_HomeGiftsPrice.setText("¥" + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrice());
            chileViewHolder.tv_HomeGiftsTrait.setText(StringQieUtils.QieGe(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getParameter()));
            // The quantity appears both in the edit-mode field and, prefixed with X, in the info
            // view.
            chileViewHolder.et_purchaseQuantity.setText(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumber());
            chileViewHolder.txtNum.setText("X" + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumber());

            // Group and child positions are packed into one tag, e.g. "1,2" for the third item of
            // the second group, and split back into integers when the box changes.
            chileViewHolder.cb_select.setTag(groupPosition + "," + childPosition);
            // The group's editing flag, not the item's own edit flag, picks which of the two
            // layouts is visible.
            if (comNames.get(groupPosition).isEditing()) {
                chileViewHolder.ll_edit.setVisibility(View.VISIBLE);
                chileViewHolder.ll_info.setVisibility(View.GONE);
            } else {
                chileViewHolder.ll_edit.setVisibility(View.GONE);
                chileViewHolder.ll_info.setVisibility(View.VISIBLE);
            }

            //背景颜色，下架，库存不足背景变灰
            chileViewHolder.linearLayoutProShopping.setBackgroundColor(getActivity().getResources().getColor(R.color.colorBackground2));
            // The background is reset to the normal colour first, then greyed when the item's
            // state is not 1 or its stock status is not 0; both checks write txtType, so the stock
            // message wins when both apply.
            if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getState() != 1) {
                chileViewHolder.txtType.setText("此商品已下架");
                chileViewHolder.linearLayoutProShopping.setBackgroundColor(getActivity().getResources().getColor(R.color.colorZHF_kb));
            }
            if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumberstatus() != 0) {
                chileViewHolder.txtType.setText("库存不足");
                chileViewHolder.linearLayoutProShopping.setBackgroundColor(getActivity().getResources().getColor(R.color.colorZHF_kb));
            }



            // Checking a row's box hands its positions to ShoppingCartBiz.selectOne, then shows
            // the recomputed total and redraws; tags without a comma are ignored.
            chileViewHolder.cb_select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    String tag = String.valueOf(compoundButton.getTag());
                    if (tag.contains(",")) {
                        String[] s = tag.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        ShoppingCartBiz.selectOne(comNames, map, groupPosition, childPosition);
                        tv_Price.setText("¥" + ShoppingCartBiz.getShoppingCount(comNames, map)[1]);
                        notifyDataSetChanged();
                    }
                }
            });
          //点击商品详情
            chileViewHolder.linearLayoutProShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening details passes the item's product id and cid as extras; the added
                    // bundle is empty.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("pid", map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPid());
                    intent.putExtra("cid", map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getCid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            /**
             * 添加数量键添加商品数量
             */
            chileViewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Operation 1 requests an increase for this row's cart id; the reload that
                    // follows a successful request rebuilds this item from the server response.
                    numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "1", "item");
                    map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).setPrice(chileViewHolder.et_purchaseQuantity.getText().toString());
                }
            });
            /**
             * 减少数量键减少商品数量
             */
            chileViewHolder.img_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The on-screen quantity is parsed and a decrease is only requested above 1: a
                    // quantity of 1 shows a toast instead, while 3 sends operation 2.
                    if (Integer.parseInt(chileViewHolder.et_purchaseQuantity.getText().toString()) <= 1) {
                        Toast.makeText(BaseApplication.instance, "数量不能小于0", Toast.LENGTH_SHORT).show();
                    } else {
                        numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "2", "item");
                        map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).setPrice(chileViewHolder.et_purchaseQuantity.getText().toString());
                    }
                }
            });
            chileViewHolder.tv_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single-item delete uses operation 3 with this row's cart id alone.
                    numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "3", "item");
                }
            });

            return viewGroup;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Holds the header widgets looked up once in each freshly inflated group view.
         */
        class MyGroupViewHolder {
            CircleImageView img_company_logo;
            LinearLayout ll_companyname;
            TextView tv_company_name2;
            TextView tv_adapter_Compile;
            CheckBox cb_selectAll;
            View include;

            public MyGroupViewHolder(View view) {
                img_company_logo = (CircleImageView) view.findViewById(R.id.img_company_logo_shop);
                ll_companyname = (LinearLayout) view.findViewById(R.id.ll_companyname);
                tv_company_name2 = (TextView) view.findViewById(R.id.tv_company_name2);
                tv_adapter_Compile = (TextView) view.findViewById(R.id.tv_adapter_Compile);
                cb_selectAll = (CheckBox) view.findViewById(R.id.cb_adapter_selectAll);
                include = (View) view.findViewById(R.id.include);

            }
        }

        /**
         * Holds the child-row widgets looked up once in each freshly inflated item view.
         */
        class MyChileViewHolder {
            ImageView img_reduce, img_add, img_product_logo;
            TextView tv_name, tv_HomeGiftsPrice, tv_HomeGiftsTrait, txtType, tv_Delete, txtNum;
            EditText et_purchaseQuantity;
            LinearLayout ll_edit, ll_info, linearLayoutProShopping;
            CheckBox cb_select;
            MySelector mySelector;

            public MyChileViewHolder(View view) {
                img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
                img_add = (ImageView) view.findViewById(R.id.img_add);
                img_product_logo = (ImageView) view.findViewById(R.id.img_product_logo);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_HomeGiftsPrice = (TextView) view.findViewById(R.id.tv_HomeGiftsPrice);
                tv_HomeGiftsTrait = (TextView) view.findViewById(R.id.tv_HomeGiftsTrait);
                txtType = (TextView) view.findViewById(R.id.txtType);
                tv_Delete = (TextView) view.findViewById(R.id.tv_Delete);
                txtNum = (TextView) view.findViewById(R.id.txtNum);
                et_purchaseQuantity = (EditText) view.findViewById(R.id.et_purchaseQuantity);
                ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
                ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
                linearLayoutProShopping = (LinearLayout) view.findViewById(R.id.linearLayoutProShopping);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                mySelector = (MySelector) view.findViewById(R.id.mySelector);
            }
        }
    }


}

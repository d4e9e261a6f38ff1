/*
 * Shows the logged-in user's shopping cart as an expandable list with one group per seller and one
 * child row per cart entry, and lets the user select rows, change quantities, delete rows or go on
 * to checkout. onResume calls shoppingcart, which posts the user's credentials and parses the
 * returned entries. It then rebuilds the shared comNames group list and the company-name-keyed map
 * and creates a fresh MyAdapter over those same two objects. Quantity changes and deletions go
 * through numberoperating, which on a zero errorCode calls shoppingcart again, so the whole list
 * is rebuilt from the server rather than patched locally. Selection, edit mode and the shown total
 * live in the ShoppingCatChange and ShoppingCart objects and are worked out through
 * ShoppingCartBiz; the selection and edit handlers change those objects and then call
 * notifyDataSetChanged to redraw.
 */
package com.solranex.ceramicgiftpurchasing;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCatChange;
import com.solranex.ceramicgiftpurchasing.utils.ShoppingCartBiz;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MySelector;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShoppingCatActivity extends BaseActivity {
    private View view = null;
    /**
     * Raw cart entries from the last successful load, in server order; onResume replaces it with a
     * new empty list, and shoppingcart clears and refills it.
     */
    private List<ShoppingCart> shoppingCarts = new ArrayList<>();
    private CheckBox cb_selectAll;
    private boolean isCheckeds = false;
    private RecyclerView rv_shoppingCart_list;
    private TextView tv_finish, tv_compile, tv_title, tv_Price, tv_ShoppingCartIsEmpty;
    private ImageView img_back;
    /**
     * Cart entries grouped per seller, keyed by company name rather than seller id, so two sellers
     * with the same company name would share one key and the later put would replace the earlier
     * list. MyAdapter holds this same instance.
     */
    Map<String, List<ShoppingCart>> map = new HashMap<>();
    /**
     * Group rows in display order. Each group's company name must be a key in map, because the
     * adapter looks up children by that name without a null check.
     */
    List<ShoppingCatChange> comNames = new ArrayList<>();
    List<ShoppingCatChange> comNamesList = new ArrayList<>();
    ExpandableListView exListViewShopping;
    private MyAdapter myAdapter;
    private LinearLayout ll_Clearing, ll_Price;
    /**
     * Seller ids ordered most-recently-seen first. shoppingcart never clears this field, so ids
     * from earlier loads stay in it, but they yield no groups unless a current entry has that
     * seller.
     */
    List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cat);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
        exListViewShopping = (ExpandableListView) findViewById(R.id.elShoppingCartList);
        ll_Clearing = (LinearLayout) findViewById(R.id.ll_Clearing);
        ll_Price = (LinearLayout) findViewById(R.id.ll_Price);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_compile = (TextView) findViewById(R.id.tv_compile);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_Price = (TextView) findViewById(R.id.tv_Price);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_ShoppingCartIsEmpty = (TextView) findViewById(R.id.tv_ShoppingCartIsEmpty);
        // The back arrow and the edit label are forced visible here; onResume and the load
        // callbacks hide the edit label again when the cart is empty or the user is not logged in.
        img_back.setVisibility(View.VISIBLE);
        tv_compile.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.ShoppingCartTitle));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCatActivity.this.finish();
            }
        });
        // Initial total. onResume then blanks it, and only the selection handlers fill it again,
        // each reading index 1 of ShoppingCartBiz.getShoppingCount.
        tv_Price.setText("¥0");
        // A null indicator removes the default expand arrow; groups are expanded in code after
        // each load instead.
        exListViewShopping.setGroupIndicator(null);
        exListViewShopping.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false keeps the default group click handling.
                return false;
            }
        });
        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing while the cart is empty. shoppingCarts only becomes
                // non-empty inside the shoppingcart callback that also creates myAdapter, so the
                // notify call below runs only after that.
                if(shoppingCarts.size()>0) {
                    // The top label doubles as the mode flag: while it shows the Compile string
                    // the screen is in normal mode, so a click puts every group into edit mode
                    // through ShoppingCartBiz.EditAll, hides the total and turns the bottom button
                    // into the delete action.
                    if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                        tv_compile.setText(getResources().getString(R.string.Finish));
                        ShoppingCartBiz.EditAll(comNames, map, true,tv_compile);
                        ll_Price.setVisibility(View.INVISIBLE);
                        tv_finish.setText(getResources().getString(R.string.Delete));
                        tv_finish.setBackgroundResource(R.color.colorTextBlack);
                    } else {
                        tv_compile.setText(getResources().getString(R.string.Compile));
                        ShoppingCartBiz.EditAll(comNames, map, false,tv_compile);
                        ll_Price.setVisibility(View.VISIBLE);
                        tv_finish.setText(getResources().getString(R.string.Clearing));
                        tv_finish.setBackgroundResource(R.color.colorTextRed);
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button's mode is read by comparing its text with a hard-coded
                // literal, while tv_compile sets that text from R.string.Delete, so this branch
                // runs only while that resource equals the literal.
                if (tv_finish.getText().toString().equals("删除")) {
                    // Walks every row of every group. Each selected row gets its own delete
                    // request (operat "3"), and each successful request reloads the whole cart.
                    // Each unselected row shows the prompt toast, so a mixed selection shows both.
                    for (int i = 0; i < comNames.size(); i++) {
                        for (int j = 0; j < (map.get(comNames.get(i).getCompanyname())).size(); j++) {
                            if (map.get(comNames.get(i).getCompanyname()).get(j).isSelect()) {
                                // j, the row index inside its group, becomes the position argument
                                // that shoppingcart uses as the index of the one group left in
                                // edit mode after the reload.
                                numberoperating(map.get(comNames.get(i).getCompanyname()).get(j).getSc_id(), "3", "item",j);
                            } else {
                                CustomToast.showToast("请选择删除的商品");
                            }
                        }
                    }
                } else {
                    // transmit is a field reused between clicks, so it is emptied before the rows
                    // selected now are collected.
                    transmit.clear();
                    for (int i = 0; i < comNames.size(); i++) {
                        for (int j = 0; j < (map.get(comNames.get(i).getCompanyname())).size(); j++) {
                            if (map.get(comNames.get(i).getCompanyname()).get(j).isSelect()) {
                                transmit.add(map.get(comNames.get(i).getCompanyname()).get(j));
                            }
                        }
                    }
                    Timber.d("@@@  transmit="+JSON.toJSONString(transmit));
                    // Validation stops at the first selected row that is out of stock
                    // (numberstatus not 0) or off sale (state not 1). isCanSelect keeps the result
                    // of the last row checked, so it is true only when every row passed both
                    // checks.
                    if (transmit.size() != 0) {
                        for (int i = 0; i < transmit.size(); i++) {
                            if (transmit.get(i).getNumberstatus() != 0) {
                                CustomToast.showToast("部分商品库存不足请重新选择");
                                isCanSelect = false;
                                break;
                            } else {
                                isCanSelect = true;
                                if (transmit.get(i).getState() != 1) {
                                    CustomToast.showToast("部分商品已下架请重新选择");
                                    isCanSelect = false;
                                    break;
                                } else {
                                    isCanSelect = true;
                                }
                            }
                        }
                        if (isCanSelect) {
                            // The selected rows go to SubmitOrderActivity as a JSON array string,
                            // together with a "from" marker, through BaseActivity's openActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Shopping");
                            bundle.putString("transmit", JSON.toJSONString(transmit));
                            openActivity(SubmitOrderActivity.class, bundle);
                        }
                    } else {
                        // Reached when nothing is selected, including when the cart is empty.
                        CustomToast.showToast("请选择商品");
                    }
                }
            }
        });
        cb_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the new checked state to every group and row, redraws, and recomputes
                // the total from index 1 of getShoppingCount. Android calls this listener only
                // when the checked state actually changes, so the setChecked(false) in onResume
                // triggers it only if the box was checked.
                ShoppingCartBiz.selectAll(comNames, map, isChecked,cb_selectAll);
                myAdapter.notifyDataSetChanged();
                tv_Price.setText("¥"+ShoppingCartBiz.getShoppingCount(comNames,map)[1]);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new empty list is assigned, so the edit toggle treats the cart as empty until the
        // request below succeeds and refills it.
        shoppingCarts = new ArrayList<>();
        cb_selectAll.setChecked(false);
        // Logged-out users get the empty-cart view and no request is sent.
        if (BaseApplication.IsLogin) {
            shoppingcart("",0);
        } else {
            ll_Clearing.setVisibility(View.GONE);
            exListViewShopping.setVisibility(View.GONE);
            tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
            tv_compile.setVisibility(View.GONE);
        }
        // Runs right after the asynchronous request starts and before its callback, so the total
        // stays blank until a selection handler sets it.
        tv_Price.setText("");
    }

    /*购物车*/
    private void shoppingcart(final String item, final int position) {
        // Loads the cart and rebuilds all list state. item is "" for a plain reload from onResume
        // and "item" for a reload after a row operation; in that case position picks the single
        // group left in edit mode.
        RequestParams params = new RequestParams("http://shop.example/interface/shoppingcart");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body and a non-zero errorCode both end in the empty-cart view.
                if (!(TextUtils.isEmpty(result))) {
                    Log.e("===", "==" + result);
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode == 0) {
                        tv_compile.setVisibility(View.VISIBLE);
                        String data = JSON.parseObject(result).getString("data");
                        // The three collections are cleared before refilling, and MyAdapter holds
                        // the same comNames and map instances, so they stay empty until the loops
                        // below finish.
                        shoppingCarts.clear();
                        comNames.clear();
                        map.clear();
                        // The data field is parsed as an array of ShoppingCart entries.
                        shoppingCarts.addAll(JSON.parseArray(data, ShoppingCart.class));
                        // The edit label is shown only when at least one entry came back.
                        if(shoppingCarts.size()>0){
                            tv_compile.setVisibility(View.VISIBLE);
                        }else{
                            tv_compile.setVisibility(View.GONE);
                        }
                        // Moves each entry's seller id to the front of ids, removing an earlier
                        // copy first. For sellers A, B, A in that order, ids goes [A], then [B,
                        // A], then [A, B], so the seller of the last entry comes first.
                        for (int i = 0; i < shoppingCarts.size(); i++) {
                            if (ids.indexOf(shoppingCarts.get(i).getSellerid()) != -1) {
                                ids.remove(shoppingCarts.get(i).getSellerid());
                            }
                            ids.add(0, shoppingCarts.get(i).getSellerid());
                        }
                        Timber.d("@@@  ids="+JSON.toJSONString(ids));
                        // Builds a group header for each entry, visiting sellers in ids order.
                        // Whether a seller with several entries ends up with a single header
                        // depends on ShoppingCatChange's equals, because indexOf and remove find
                        // the earlier copy through it; a removed copy is added again at the end.
                        for (int i = 0; i < (ids.size()); i++) {
                            for (int j = 0; j < shoppingCarts.size(); j++) {
                                ShoppingCatChange shoppingCatChange = new ShoppingCatChange();
                                shoppingCatChange.setSellerid(shoppingCarts.get(j).getSellerid());
                                shoppingCatChange.setLogo(shoppingCarts.get(j).getLogo());
                                shoppingCatChange.setCompanyname(shoppingCarts.get(j).getCompanyname());
                                shoppingCatChange.setPrefiximg(shoppingCarts.get(j).getPrefiximg());
                                if (ids.get(i).equals(shoppingCarts.get(j).getSellerid())) {
                                    if (comNames.indexOf(shoppingCatChange) != -1) {
                                        comNames.remove(comNames.indexOf(shoppingCatChange));
                                    }
                                    comNames.add(shoppingCatChange);
                                }
                            }
                        }
                        Timber.d("&&&  comNames="+JSON.toJSONString(comNames));
                        // For each group, collects that seller's entries in server order and
                        // stores them under the company name. This puts every group's name into
                        // map, which getChildrenCount and getChildView rely on.
                        for (int i = 0; i < (comNames.size()); i++) {
                            List<ShoppingCart> shoppingCartsItem = new ArrayList<>();
                            for (int j = 0; j < shoppingCarts.size(); j++) {
                                if (shoppingCarts.get(j).getSellerid().equals(comNames.get(i).getSellerid())) {
                                    shoppingCartsItem.add(shoppingCarts.get(j));
                                }
                            }
                            Timber.d("@@@  shoppingCartsItem="+JSON.toJSONString(shoppingCartsItem));
                            map.put(comNames.get(i).getCompanyname(), shoppingCartsItem);
                        }
                        // A new adapter is built on every load, so the views and listeners of the
                        // previous adapter are dropped. All groups are then expanded, since the
                        // list shows no indicator for doing it by hand.
                        myAdapter = new MyAdapter(comNames, map);
                        exListViewShopping.setAdapter(myAdapter);
                        for (int i = 0; i < myAdapter.getGroupCount(); i++) {
                            exListViewShopping.expandGroup(i);
                        }
                        // Visibility follows the number of entries, not the number of groups.
                        if (shoppingCarts.size() == 0) {
                            ll_Clearing.setVisibility(View.GONE);
                            exListViewShopping.setVisibility(View.GONE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ll_Clearing.setVisibility(View.VISIBLE);
                            exListViewShopping.setVisibility(View.VISIBLE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                        }
                        // A plain reload sets every group's editing flag from the top label, so
                        // edit mode survives the reload. A reload after a row operation leaves
                        // only the group at position in edit mode.
                        if(!item.equals("item")) {
                            if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                                for (int i = 0; i < comNames.size(); i++) {
                                    comNames.get(i).setEditing(false);
                                    Timber.d("@@@  ShoppingCart="+comNames.get(i).isEditing());
                                }
                            } else {
                                for (int i = 0; i < comNames.size(); i++) {
                                    comNames.get(i).setEditing(true);
                                    Timber.d("@@@  ShoppingCart="+comNames.get(i).isEditing());
                                }
                            }
                        }else{
                            for (int i = 0; i < comNames.size(); i++) {
                                if(position == i){
                                    comNames.get(position).setEditing(true);
                                }else{
                                    comNames.get(i).setEditing(false);
                                }
                                Timber.d("@@@  position="+position+"i="+i);
                            }
                        }
                        // After a reload in delete mode, select-all is unchecked, which fires its
                        // listener only if it was checked, and the button gets the checkout
                        // literal; tv_compile keeps its text.
                        if(tv_finish.getText().equals("删除")){
                            cb_selectAll.setChecked(false);
                            tv_finish.setText("结算");
                        }
                    } else {
                        // A non-zero errorCode hides the list and the edit label and shows the
                        // empty-cart text.
                        tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                        ll_Clearing.setVisibility(View.GONE);
                        exListViewShopping.setVisibility(View.GONE);
                        tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                        tv_compile.setVisibility(View.GONE);
                    }
                } else {
                    tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                    ll_Clearing.setVisibility(View.GONE);
                    exListViewShopping.setVisibility(View.GONE);
                    tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                    tv_compile.setVisibility(View.GONE);
                }
                Timber.d("@@@"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ ex="+ex);
                // A network failure gives the same view as an empty cart.
                ll_Clearing.setVisibility(View.GONE);
                exListViewShopping.setVisibility(View.GONE);
                tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                tv_compile.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*修改数量或删除*/
    private void numberoperating(String csid, String operat,final String item,final int l) {
        // Sends one quantity or delete operation for cart entry csid. operat is "1" from the add
        // button, "2" from reduce and "3" from the delete actions; item and l only pass through to
        // the reload that follows success.
        final ProgressDialog dialog = new ProgressDialog(ShoppingCatActivity.this);
        dialog.setMessage("提交中...");
        // A non-cancelable dialog blocks further taps while the request is in flight.
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://shop.example/interface/numberoperating");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("csid", csid);
        params.addBodyParameter("operat", operat);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!(TextUtils.isEmpty(result))) {
                    // The dialog is closed before parsing, so the later checks find it already
                    // closed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // On success the cart is reloaded from the server instead of the local row
                    // being changed, so the shown quantity comes from the server. On failure the
                    // server's msg is shown.
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shoppingcart(item,l);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@ result="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors close the dialog with no message and no reload.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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
     * Expandable adapter that uses comNames as groups and, for each group, the list stored in map
     * under its company name. It gets the activity's own list and map, so changes made by
     * ShoppingCartBiz or the handlers show up on the next redraw.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        /**
         * These empty initial collections are replaced by the constructor arguments.
         */
        Map<String, List<ShoppingCart>> map = new HashMap<>();
        List<ShoppingCatChange> comNames = new ArrayList<>();

        public MyAdapter(List<ShoppingCatChange> comNames, Map<String, List<ShoppingCart>> map) {
            this.map = map;
            this.comNames = comNames;
            Timber.d("@@@ map "+map.size());
        }

        @Override
        public int getGroupCount() {
            // Only the group list is null-checked; getChildrenCount and getChild assume map has an
            // entry for each group's company name.
            return comNames == null ? 0 : comNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so ids change whenever the lists
            // are rebuilt.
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
            // A new view is inflated on every call and convertView is ignored, so each call also
            // attaches fresh listeners to fresh widgets.
            View view = LayoutInflater.from(ShoppingCatActivity.this).inflate(R.layout.adapter_shopping_group, parent, false);
            final MyGroupViewHolder groupViewHolder = new MyGroupViewHolder(view);
            // The logo URL is the group's prefix joined to its logo path.
            ImageLoader.getInstance().displayImage(comNames.get(groupPosition).getPrefiximg() + comNames.get(groupPosition).getLogo(), groupViewHolder.img_company_logo);
            groupViewHolder.tv_company_name2.setText((comNames.get(groupPosition).getCompanyname()));
            // The checkbox state is set before its listener is attached below, so restoring the
            // state from the model does not fire onCheckedChanged.
            ShoppingCartBiz.checkItem(comNames.get(groupPosition).isGroupSelected(), groupViewHolder.cb_selectAll);
            ShoppingCartBiz.editItem(comNames.get(groupPosition).isEditing(), groupViewHolder.tv_adapter_Compile);
            // The include view is hidden for the first group only, so it appears between groups
            // but not above the first one.
            if(groupPosition==0){
                groupViewHolder.include.setVisibility(View.GONE);
            }else{
                groupViewHolder.include.setVisibility(View.VISIBLE);
            }
            // The label text follows the group's editing flag.
            if(comNames.get(groupPosition).isEditing()){
                groupViewHolder.tv_adapter_Compile.setText("完成");
            }else{
                groupViewHolder.tv_adapter_Compile.setText("编辑");
            }
            // The position is stored in the tag and read back on click.
            groupViewHolder.tv_adapter_Compile.setTag(groupPosition);
            groupViewHolder.tv_adapter_Compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Flips the group's editing flag and copies it to every row's edit flag, then
                  // redraws. getChildView reads the group flag to choose between the quantity
                  // editor and the info layout.
                  final  int groupPosition2 = Integer.parseInt(String.valueOf(view.getTag()));
                    boolean isEditing = false;
                    if(!comNames.get(groupPosition2).isEditing()){
                        isEditing = true;
                    }
                    comNames.get(groupPosition2).setEditing(isEditing);
                    for(int i = 0;i<map.get(comNames.get(groupPosition2).getCompanyname()).size();i++){
                          map.get(comNames.get(groupPosition2).getCompanyname()).get(i).setEdit(isEditing);
                    }
                    ShoppingCartBiz.editItem(comNames.get(groupPosition2).isEditing(), groupViewHolder.tv_adapter_Compile);
                    notifyDataSetChanged();
                }
            });
            groupViewHolder.cb_selectAll.setTag(groupPosition);
            groupViewHolder.cb_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // selectGroup gets only the position, not the new checked value, so
                    // ShoppingCartBiz decides from the model how the group and its rows change.
                    // The total is then recomputed from index 1 of getShoppingCount.
                    int groupPosition3 = Integer.parseInt(String.valueOf(compoundButton.getTag()));
                    ShoppingCartBiz.selectGroup(comNames, map, groupPosition3);
                    tv_Price.setText("¥"+ShoppingCartBiz.getShoppingCount(comNames,map)[1]);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // As with groups, each child view is inflated anew and gets fresh listeners.
            View inflate = LayoutInflater.from(ShoppingCatActivity.this).inflate(R.layout.adapter_shopping_child, parent, false);
            final MyChileViewHolder chileViewHolder = new MyChileViewHolder(inflate);
            // image may hold a comma-separated list, and only its first name is shown. For
            // "a.jpg,b.jpg" with prefix "p/", Glide loads "p/a.jpg"; without a comma the whole
            // value is appended to the prefix.
            if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage().contains(",")) {
                Glide.with(ShoppingCatActivity.this).load(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrefiximg() + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage().split(",")[0]).into(chileViewHolder.img_product_logo);
            } else {
                Glide.with(ShoppingCatActivity.this).load(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrefiximg() + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getImage()).into(chileViewHolder.img_product_logo);
            }
            ShoppingCartBiz.checkItem(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).isSelect(), chileViewHolder.cb_select);
            chileViewHolder.tv_name.setText(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getName());
            chileViewHolder.tv_HomeGiftsPrice.setText("¥" + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPrice());
            // The trait line stays empty when the entry has no parameter.
            if(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getParameter()!=null){
                chileViewHolder.tv_HomeGiftsTrait.setText(StringQieUtils.QieGe(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getParameter()));
            }
            // The same number feeds the edit box and the "X" count text; the reduce handler later
            // parses the edit box as an int.
            chileViewHolder.et_purchaseQuantity.setText(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumber());
            chileViewHolder.txtNum.setText("X" + map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumber());
            // The tag holds "group,child", for example "1,2", which the listener below splits and
            // parses back.
            chileViewHolder.cb_select.setTag(groupPosition + "," + childPosition);
            // Groups in edit mode show the quantity editor layout; other groups show the info
            // layout.
            if(comNames.get(groupPosition).isEditing()){
                chileViewHolder.ll_edit.setVisibility(View.VISIBLE);
                chileViewHolder.ll_info.setVisibility(View.GONE);
            }else {
                chileViewHolder.ll_edit.setVisibility(View.GONE);
                chileViewHolder.ll_info.setVisibility(View.VISIBLE);
            }
            // Default background, replaced below for rows that are unavailable.
            chileViewHolder.linearLayoutProShopping.setBackgroundColor(getResources().getColor(R.color.colorBackground2));
            // Out of stock (numberstatus not 0) is checked before off sale (state not 1), so a row
            // that is both shows only the stock message. Either case greys the text and uses the
            // unavailable background; these are the same conditions the checkout button rejects.
            if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getNumberstatus() != 0) {
                chileViewHolder.txtType.setVisibility(View.VISIBLE);
                chileViewHolder.txtType.setText("库存不足");
                chileViewHolder.tv_name.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.tv_HomeGiftsPrice.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.txtNum.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.linearLayoutProShopping.setBackgroundColor(getResources().getColor(R.color.colorZHF_kb));
            } else if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getState() != 1) {
                chileViewHolder.txtType.setVisibility(View.VISIBLE);
                chileViewHolder.txtType.setText("此商品已下架");
                chileViewHolder.tv_name.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.tv_HomeGiftsPrice.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.txtNum.setTextColor(getResources().getColor(R.color.colorEdittextHint));
                chileViewHolder.linearLayoutProShopping.setBackgroundColor(getResources().getColor(R.color.colorZHF_kb));
            } else {
                chileViewHolder.txtType.setVisibility(View.GONE);
                chileViewHolder.tv_name.setTextColor(getResources().getColor(R.color.colorTextLight));
                chileViewHolder.tv_HomeGiftsPrice.setTextColor(getResources().getColor(R.color.colorTextLight));
                chileViewHolder.tv_HomeGiftsTrait.setTextColor(getResources().getColor(R.color.colorTextLight));
                chileViewHolder.txtNum.setTextColor(getResources().getColor(R.color.colorTextLight));
            }
            chileViewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    String tag = String.valueOf(compoundButton.getTag());
                    // Tags without a comma are ignored. selectOne gets no checked value, so
                    // ShoppingCartBiz decides the row's new state from the model before the total
                    // and the list are refreshed.
                    if(tag.contains(",")){
                        String s[] = tag.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        ShoppingCartBiz.selectOne(comNames, map,groupPosition, childPosition);
                        tv_Price.setText("¥"+ShoppingCartBiz.getShoppingCount(comNames,map)[1]);
                        notifyDataSetChanged();
                    }
                }
            });

            chileViewHolder.linearLayoutProShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens product details with pid and cid as extras and the whole cart entry as
                    // JSON under "ShoppingCart".
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(ShoppingCatActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("pid", map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getPid());
                    intent.putExtra("cid", map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getCid());
                    bundle.putString("ShoppingCart", JSON.toJSONString(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            chileViewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Off-sale rows cannot change quantity. Other rows send operat "1" and pass
                    // groupPosition, so this group stays in edit mode after the reload.
                    if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getState() != 1) {
                        CustomToast.showToast("此商品已下架不能操作");
                    } else {
                        numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "1", "item",groupPosition);
                        map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).setPrice(chileViewHolder.et_purchaseQuantity.getText().toString());
                    }
                }
            });
            chileViewHolder.img_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quantities of 1 or less are blocked before the off-sale check. parseInt
                    // throws NumberFormatException if the box does not hold a plain integer.
                    if (Integer.parseInt(chileViewHolder.et_purchaseQuantity.getText().toString()) <= 1) {
                        Toast.makeText(BaseApplication.instance, "数量不能小于0", Toast.LENGTH_SHORT).show();
                    } else {
                        if (map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getState() != 1) {
                            CustomToast.showToast("此商品已下架不能操作");
                        } else {
                            // operat "2" lowers the quantity on the server, and the reload that
                            // follows keeps this group in edit mode.
                            numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "2", "item",groupPosition);
                            map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).setPrice(chileViewHolder.et_purchaseQuantity.getText().toString());
                        }
                    }
                }
            });
            chileViewHolder.tv_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes this row with operat "3", with no selection or confirmation needed,
                    // and keeps its group in edit mode after the reload.
                    numberoperating(map.get(comNames.get(groupPosition).getCompanyname()).get(childPosition).getSc_id(), "3", "item",groupPosition);
                }
            });
            return inflate;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Looks up the views of one seller header; a new holder is built for each inflated group
         * view.
         */
        class MyGroupViewHolder {
            CircleImageView img_company_logo;
            CheckBox cb_selectAll;
            TextView tv_company_name2, tv_adapter_Compile;
            LinearLayout ll_companyname;
            View include;

            public MyGroupViewHolder(View view) {
                img_company_logo = (CircleImageView) view.findViewById(R.id.img_company_logo_shop);
                ll_companyname = (LinearLayout) view.findViewById(R.id.ll_companyname);
                tv_company_name2 = (TextView) view.findViewById(R.id.tv_company_name2);
                tv_adapter_Compile = (TextView) view.findViewById(R.id.tv_adapter_Compile);
                cb_selectAll = (CheckBox) view.findViewById(R.id.cb_adapter_selectAll);
                include = view.findViewById(R.id.include);
            }
        }

        /**
         * Looks up the views of one cart row; a new holder is built for each inflated child view.
         */
        class MyChileViewHolder {
            ImageView img_reduce, img_add, img_product_logo;
            TextView tv_name, tv_HomeGiftsPrice, tv_HomeGiftsTrait, txtType, tv_Delete, txtNum, txtPriceChange;
            EditText et_purchaseQuantity;
            CheckBox cb_select;
            MySelector mySelector;
            LinearLayout linearLayoutProShopping,ll_info,ll_edit;
            RelativeLayout relativeLayoutPriceChange;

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
                txtPriceChange = (TextView) view.findViewById(R.id.txtPriceChange);
                et_purchaseQuantity = (EditText) view.findViewById(R.id.et_purchaseQuantity);
                ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
                ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
                linearLayoutProShopping = (LinearLayout) view.findViewById(R.id.linearLayoutProShopping);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                mySelector = (MySelector) view.findViewById(R.id.mySelector);
                relativeLayoutPriceChange = (RelativeLayout) view.findViewById(R.id.relativeLayoutPriceChange);
            }
        }
    }
    /**
     * Rows collected by the checkout branch and sent to SubmitOrderActivity as JSON.
     */
    private ArrayList<ShoppingCart> transmit = new ArrayList<>();
    /**
     * Result of the latest checkout validation; it is read only right after the validation loop
     * sets it.
     */
    private boolean isCanSelect = true;

}

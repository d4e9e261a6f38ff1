/*
 * Shows the signed-in user's shopping cart. Whenever the fragment resumes, it posts the stored
 * credentials to the cart endpoint, refills the shoppingCarts list in place with the parsed items
 * and attaches a fresh RecyclerView adapter to it. The fragment and its inner adapter read and
 * write the same ShoppingCart objects, so edit and select flags set by the header toggle, the
 * select-all box or the per-company row controls are what rows show on rebind and what changePrice
 * sums. The row add, subtract and delete buttons go through numberoperating, which reloads the
 * cart through shoppingcart on success. Checkout collects the selected items and opens
 * SubmitOrderActivity.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.ProductDetailsActivity;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.SubmitOrderActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.base.BaseFragment;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCatChange;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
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
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings and from which onCreate reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated fragment_shopping_cart layout, assigned in onCreateView.
     */
    private View view = null;


    /**
     * Header edit toggle; its current text, compared with the Compile or Finish string resource,
     * is the only record of whether the whole cart is in edit mode.
     */
    private TextView tv_compile;
    private RecyclerView rv_shoppingCart_list;
    private TextView tv_finish;
    /**
     * Bottom bar holding the total and the checkout button; hidden whenever the cart is empty or
     * the load fails.
     */
    private LinearLayout ll_Clearing;
    private TextView tv_title;
    private ImageView img_back;
    /**
     * Running total of the selected lines, always written as "¥" followed by the result of
     * changePrice.
     */
    private TextView tv_Price;
    private LinearLayout ll_Price;

    /**
     * Replaced by a new instance after every cart load; listeners created later call
     * notifyDataSetChanged on whatever instance this field holds at that moment.
     */
    private MyAdapter myAdapter;
    /**
     * The one list shared with the adapter; shoppingcart clears and refills it rather than
     * replacing it, so the adapter constructed here keeps pointing at the live data.
     */
    private List<ShoppingCart> shoppingCarts = new ArrayList<>();
    /**
     * Rebuilt from scratch on each checkout tap, holding only the items whose select flag is set.
     */
    private ArrayList<ShoppingCart> transmit = new ArrayList<>();
    private TextView tv_ShoppingCartIsEmpty;
    private CheckBox cb_selectAll;
    /**
     * Mirrors the last state reported by the bottom select-all checkbox.
     */
    private boolean isCheckeds = false;
    Map<String,List<ShoppingCart>> map= new HashMap<>();
    List<String> comNames= new ArrayList<>();

    ExpandableListView exListViewShopping;
    /**
     * Filled in onCreateView with one entry per run of neighbouring items from the same seller.
     */
    private List<ShoppingCatChange> shoppingCatChanges = new ArrayList<>();


    /**
     * Standard fragment factory: the two strings travel in the arguments bundle so they survive
     * the fragment being re-created by the system.
     */
    public static ShoppingCartFragment newInstance(String param1, String param2) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Reloads the cart every time the fragment comes back into view, passing an empty item tag so
     * edit flags follow the header toggle. The request is asynchronous, so the unchecking below
     * runs first, against the items already in the list. Its listener fires only if the box was
     * checked, and in that case it clears every select flag and resets the total.
     */
    @Override
    public void onResume() {
        super.onResume();
        shoppingcart("");
        cb_selectAll.setChecked(false);

    }

    /**
     * Inflates the layout, binds the header and footer views, attaches an adapter to the shared
     * list and wires the edit toggle, the checkout button and the select-all box. cb_selectAll
     * must be set here before onResume uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        cb_selectAll = (CheckBox) view.findViewById(R.id.cb_selectAll);
        rv_shoppingCart_list = (RecyclerView) view.findViewById(R.id.rv_shoppingCart_list);
        rv_shoppingCart_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_Clearing = (LinearLayout) view.findViewById(R.id.ll_Clearing);
        ll_Price = (LinearLayout) view.findViewById(R.id.ll_Price);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_compile = (TextView) view.findViewById(R.id.tv_compile);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_Price = (TextView) view.findViewById(R.id.tv_Price);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_ShoppingCartIsEmpty = (TextView) view.findViewById(R.id.tv_ShoppingCartIsEmpty);

        // The back arrow is hidden and the edit toggle shown. The total starts at ¥0 until a
        // checkbox changes it.
        img_back.setVisibility(View.GONE);
        tv_compile.setVisibility(View.VISIBLE);
        tv_Price.setText("¥0");
        myAdapter = new MyAdapter(shoppingCarts);
        rv_shoppingCart_list.setAdapter(myAdapter);

        // Starts a new ShoppingCatChange whenever an item's sellerid differs from the one before
        // it, storing that first item as JSON. Example: sellerids 41, 41, 17, 41 give three
        // entries (41, 17, 41), because only neighbours are compared. A null sellerid on any item
        // after the first throws a NullPointerException.
        for(int i=0;i<shoppingCarts.size();i++)
        {
            if(i== 0)
            {
                ShoppingCatChange catChange = new ShoppingCatChange();
                catChange.setCompanyname(shoppingCarts.get(i).getCompanyname());
                catChange.setLogo(shoppingCarts.get(i).getLogo());
                catChange.setShopping( JSON.toJSONString(shoppingCarts.get(i)));
                shoppingCatChanges.add(catChange);
            }
            else if (!shoppingCarts.get(i).getSellerid().equals(shoppingCarts.get(i-1).getSellerid()))
            {
                ShoppingCatChange catChange = new ShoppingCatChange();
                catChange.setCompanyname(shoppingCarts.get(i).getCompanyname());
                catChange.setLogo(shoppingCarts.get(i).getLogo());
                catChange.setShopping( JSON.toJSONString(shoppingCarts.get(i)));
                shoppingCatChanges.add(catChange);
            }
        }

        // Switches the whole cart between browse and edit. Edit sets every item's edit flag, hides
        // the price block and turns the bottom button into a black Delete. The other branch
        // reverses all of this and restores the red Clearing label.
        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the displayed text, so the label must match the Compile
                // resource exactly for this branch to be taken.
                if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                    tv_compile.setText(getResources().getString(R.string.Finish));
                    for (ShoppingCart s : shoppingCarts) {
                        s.setEdit(true);
                    }
                    ll_Price.setVisibility(View.INVISIBLE);
                    tv_finish.setText(getResources().getString(R.string.Delete));
                    tv_finish.setBackgroundResource(R.color.colorTextBlack);
                } else {
                    tv_compile.setText(getResources().getString(R.string.Compile));
                    for (ShoppingCart s : shoppingCarts) {
                        s.setEdit(false);
                    }
                    ll_Price.setVisibility(View.VISIBLE);
                    tv_finish.setText(getResources().getString(R.string.Clearing));
                    tv_finish.setBackgroundResource(R.color.colorTextRed);
                }
                // Rows read isEdit in onBindViewHolder, so a full redraw is what makes the new
                // flags visible.
                myAdapter.notifyDataSetChanged();
            }
        });
        // Gathers the selected items and moves on to order submission.
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                transmit.clear();
                for (ShoppingCart s : shoppingCarts) {
                    if (s.isSelect()) {
                        transmit.add(s);
                    }
                }
                // Nothing selected: a toast asks the user to choose goods, and no screen is
                // opened.
                if (transmit.size() == 0) {
                    CustomToast.showToast("请选择商品");
                } else {
                    // The destination receives "from" = "Shopping" to tell it the request came
                    // from the cart.
                    Bundle b = new Bundle();
                    b.putString("from", "Shopping");
                    openActivity(SubmitOrderActivity.class, b);
                }
            }
        });

        // Sets or clears the select flag on every item, redraws all rows so their checkboxes
        // follow, then recomputes the total. Example: selecting all with lines of 10 × 2 and 5 × 1
        // shows ¥25.
        cb_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckeds = isChecked;
                if (isChecked) {
                    for (ShoppingCart s : shoppingCarts) {
                        s.setSelect(true);
                    }
                } else {
                    for (ShoppingCart s : shoppingCarts) {
                        s.setSelect(false);
                    }
                }
                myAdapter.notifyDataSetChanged();
                tv_Price.setText("¥" + changePrice());
                Timber.d("@@@@ isCheckeds=" + isCheckeds);
            }
        });
        tv_title.setText(getResources().getString(R.string.ShoppingCartTitle));
        return view;
    }

    /**
     * Loads the cart with the credentials held in BaseApplication. item must not be null: callers
     * pass "" to keep the header's edit mode, or "item" after a row quantity change to put every
     * reloaded line into edit mode.
     */
    private void shoppingcart(final String item) {
        RequestParams params = new RequestParams("http://api.example/interface/shoppingcart");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {

                    Log.e("===", "==" + result);
                    // errorCode 0 is treated as success. Fastjson's getIntValue also yields 0 when
                    // the key is absent, so a reply without errorCode takes this branch too.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode == 0) {
                        tv_compile.setVisibility(View.VISIBLE);
                        String data = JSON.parseObject(result).getString("data");
                        // Clearing and refilling, instead of assigning a new list, keeps the
                        // object the adapter and listeners already hold.
                        shoppingCarts.clear();
                        // The "data" member must be a JSON array of ShoppingCart objects for
                        // parseArray to succeed.
                        shoppingCarts.addAll(JSON.parseArray(data, ShoppingCart.class));
                        // An empty cart hides the list and the checkout bar and shows the
                        // empty-cart text; otherwise the reverse.
                        if (shoppingCarts.size() == 0) {
                            ll_Clearing.setVisibility(View.GONE);
                            rv_shoppingCart_list.setVisibility(View.GONE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ll_Clearing.setVisibility(View.VISIBLE);
                            rv_shoppingCart_list.setVisibility(View.VISIBLE);
                            tv_ShoppingCartIsEmpty.setVisibility(View.GONE);
                        }
                        // Without the "item" tag, edit flags are set to match the header toggle's
                        // current label, so a reload keeps the mode the user chose.
                        if (!item.equals("item")) {
                            if (tv_compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                                for (ShoppingCart s : shoppingCarts) {
                                    s.setEdit(false);
                                }
                            } else {
                                for (ShoppingCart s : shoppingCarts) {
                                    s.setEdit(true);
                                    Timber.d("@@@  ShoppingCart=" + s.isEdit());
                                }

                            }
                        } else {
                            // After a row add, subtract or delete, every line comes back in edit
                            // mode so the row controls stay visible.
                            for (ShoppingCart s : shoppingCarts) {
                                s.setEdit(true);
                                Timber.d("@@@  ShoppingCart=" + s.isEdit());
                            }
                        }
                    } else {
                        // A non-zero errorCode hides the edit toggle, list and bar and shows the
                        // empty text; the list keeps its previous contents.
                        tv_compile.setVisibility(View.GONE);
                        ll_Clearing.setVisibility(View.GONE);
                        rv_shoppingCart_list.setVisibility(View.GONE);
                        tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty body is handled the same way as a server error.
                    tv_compile.setVisibility(View.GONE);
                    ll_Clearing.setVisibility(View.GONE);
                    rv_shoppingCart_list.setVisibility(View.GONE);
                    tv_ShoppingCartIsEmpty.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is attached on every success callback, including the error
                // branches above, so every row is rebound from the current flags.
                myAdapter = new MyAdapter(shoppingCarts);
                rv_shoppingCart_list.setAdapter(myAdapter);
                Timber.d("@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ ex=" + ex);
                ll_Clearing.setVisibility(View.GONE);
                rv_shoppingCart_list.setVisibility(View.GONE);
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

    // 加 减 删除
    private void numberoperating(String csid, String operat, final String item) {

        RequestParams params = new RequestParams("http://api.example/interface/numberoperating");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("csid", csid);  //string  商品id(注意不是商品详情的ID)
        params.addBodyParameter("operat", operat); //int  1 加 2减 3删除
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                            String msg = JSON.parseObject(result).getString("msg");
                            if (errorCode == 0) {
                                shoppingcart(item);
                            } else {
                                CustomToast.showToast(msg);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Timber.d("@@@ ex=" + ex);
                        // Transport failure shows a generic network-failure toast and leaves the
                        // list untouched.
                        CustomToast.showToast("网络请求失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }


    /**
     * Sums price × number over the selected items only, letting DecimalUtil do the arithmetic on
     * the values starting from "0". With nothing selected it returns "0". Example: a selected line
     * at 1.5 × 2 plus an unselected line at 130 × 1 gives 3.
     */
    private String changePrice() {
        String price = "0";
        for (int i = 0; i < shoppingCarts.size(); i++) {
            if (shoppingCarts.get(i).isSelect()) {
                String prices = DecimalUtil.multiply(shoppingCarts.get(i).getPrice(), shoppingCarts.get(i).getNumber());
                price = DecimalUtil.add(prices, price);
            }
        }
        Timber.d("@@@@ price=" + price);
        return price;
    }

    /**
     * Binds each cart item to a row. A row shows the seller header only where the company changes,
     * and carries per-company edit and select-all controls plus quantity buttons.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<ShoppingCart> shoppingCarts = new ArrayList<>();


        public MyAdapter(List<ShoppingCart> shoppingCarts) {
            // Keeps a reference to the caller's list rather than copying it, so flag changes made
            // by the fragment are seen here and the other way round.
            this.shoppingCarts = shoppingCarts;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_shopping_cart, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Seller logo is the image prefix joined to the logo path, with a default picture
            // while loading and on failure.
            Glide.with(getActivity()).load(shoppingCarts.get(position).getPrefiximg() +shoppingCarts.get(position).getLogo()).placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye).into(holder.img_company_logo);

            // image may hold several comma-separated paths; only the first is shown. Example:
            // "a.png,b.png" loads prefix + "a.png".
            if (shoppingCarts.get(position).getImage().contains(","))
            {
                Glide.with(getActivity()).load(shoppingCarts.get(position).getPrefiximg() + shoppingCarts.get(position).getImage().split(",")[0]).into(holder.img_product_logo);
            }else {
                Glide.with(getActivity()).load(shoppingCarts.get(position).getPrefiximg() + shoppingCarts.get(position).getImage()).into(holder.img_product_logo);
            }

            holder.tv_company_name2.setText(shoppingCarts.get(position).getCompanyname());
            holder.tv_name.setText(shoppingCarts.get(position).getName());
            holder.tv_HomeGiftsPrice.setText("¥" + shoppingCarts.get(position).getPrice());
            holder.tv_HomeGiftsTrait.setText(StringQieUtils.QieGe(shoppingCarts.get(position).getParameter()));
            holder.et_purchaseQuantity.setText(shoppingCarts.get(position).getNumber());
            holder.txtNum.setText("X" + shoppingCarts.get(position).getNumber());


            // The company header is shown only on the first row of a run with the same company
            // name. Example: names A, A, B show headers on rows 0 and 2.
            if (position > 0) {
                if (shoppingCarts.get(position).getCompanyname().equals(shoppingCarts.get(position - 1).getCompanyname())) {
                    holder.ll_companyname.setVisibility(View.GONE);
                } else {
                    holder.ll_companyname.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_companyname.setVisibility(View.VISIBLE);
            }
            // The include block is shown only on the last row of each company run, mirroring the
            // header check against the next row.
            if (position < shoppingCarts.size() - 1) {
                if (shoppingCarts.get(position).getCompanyname().equals(shoppingCarts.get(position + 1).getCompanyname())) {
                    holder.include.setVisibility(View.GONE);
                } else {
                    holder.include.setVisibility(View.VISIBLE);
                }
            } else {
                holder.include.setVisibility(View.VISIBLE);
            }

            if (shoppingCarts.get(position).isSelectAll()) {
                holder.cb_selectAll.setChecked(true);
            } else {
                holder.cb_selectAll.setChecked(false);
            }

            // The edit flag chooses between the quantity-edit panel and the info panel and sets
            // the row's edit label to match.
            if (shoppingCarts.get(position).isEdit()) {
                holder.ll_edit.setVisibility(View.VISIBLE);
                holder.ll_info.setVisibility(View.GONE);
                holder.tv_adapter_Compile.setText(getResources().getString(R.string.Finish));
            } else {
                holder.ll_edit.setVisibility(View.GONE);
                holder.ll_info.setVisibility(View.VISIBLE);
                holder.tv_adapter_Compile.setText(getResources().getString(R.string.Compile));
            }

            // Detaching the listener first stops the recycled row's previous listener from firing
            // on setChecked and changing another item's select flag.
            holder.cb_select.setOnCheckedChangeListener(null);
            if (shoppingCarts.get(position).isSelect()) {
                holder.cb_select.setChecked(true);
            } else {
                holder.cb_select.setChecked(false);
            }

            // Copies this row's edit state to every item of the same company, using the label just
            // set from isEdit. This keeps a company group consistent even if some of its items
            // were flagged differently.
            if (holder.tv_adapter_Compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                for (int i = 0; i < shoppingCarts.size(); i++) {
                    if (shoppingCarts.get(i).getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) shoppingCarts.get(i).setEdit(false);
                }
            } else {
                for (int i = 0; i < shoppingCarts.size(); i++) {
                    if (shoppingCarts.get(i).getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) shoppingCarts.get(i).setEdit(true);
                    Timber.d("@@@  ShoppingCart=" + shoppingCarts.get(i).isEdit() + "position=" + i);
                }
            }

            // Tapping a row's edit label flips edit mode for all items of that company only, then
            // redraws so the whole group switches panels.
            holder.tv_adapter_Compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tv_adapter_Compile.getText().toString().equals(getResources().getString(R.string.Compile))) {
                        holder.tv_adapter_Compile.setText(getResources().getString(R.string.Finish));
                        for (ShoppingCart s : shoppingCarts) {
                            if (s.getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) {
                                s.setEdit(true);
                            }
                        }
                    } else {
                        holder.tv_adapter_Compile.setText(getResources().getString(R.string.Compile));
                        for (ShoppingCart s : shoppingCarts) {
                            if (s.getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) {
                                s.setEdit(false);
                            }
                        }

                    }
                    Timber.d(holder.mySelector.purchaseQuantity());
                    myAdapter.notifyDataSetChanged();
                }
            });
            // Toggles this item's select flag and updates the total without a redraw. position is
            // the value captured at bind time; rows are rebound on every notifyDataSetChanged.
            holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        shoppingCarts.get(position).setSelect(true);
                    } else {
                        shoppingCarts.get(position).setSelect(false);
                    }
                    tv_Price.setText("¥" + changePrice());
                }
            });

            // Selects or clears every item whose company name matches this row's.
            holder.cb_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (ShoppingCart s : shoppingCarts) {
                            if (s.getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) {
                                s.setSelect(true);
                            }
                        }
                    } else {
                        for (ShoppingCart s : shoppingCarts) {
                            if (s.getCompanyname().equals(shoppingCarts.get(position).getCompanyname())) {
                                s.setSelect(false);
                            }
                        }
                    }
                    // The redraw is posted rather than called directly. This callback can run
                    // while RecyclerView is binding or laying out, where notifyDataSetChanged
                    // throws IllegalStateException; posting runs it after the current pass.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            myAdapter.notifyDataSetChanged();
                        }
                    }, 0);

                    // The total can be updated at once because the select flags were already
                    // changed above.
                    tv_Price.setText("¥" + changePrice());
                }
            });
            // Subtract, add and delete differ only in the operation code sent with the line's
            // sc_id.
            holder.img_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberoperating(shoppingCarts.get(position).getSc_id(), "2", "item");
                }
            });
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberoperating(shoppingCarts.get(position).getSc_id(), "1", "item");
                }
            });
            holder.tv_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberoperating(shoppingCarts.get(position).getSc_id(), "3", "item");
                }
            });
            // Tapping the product area opens its detail screen, passing the product's pid and cid
            // as extras.
            holder.linearLayoutProShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("pid", shoppingCarts.get(position).getPid());
                    intent.putExtra("cid", shoppingCarts.get(position).getCid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Treats a null list as zero rows.
            return shoppingCarts == null ? 0 : shoppingCarts.size();
        }

        /**
         * Caches the views of one adapter_shopping_cart row. The per-company select-all box is the
         * view with id cb_adapter_selectAll.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_reduce, img_add;
            CircleImageView img_company_logo;
            ImageView img_product_logo;
            LinearLayout ll_companyname, ll_edit, ll_info;
            TextView tv_company_name2, tv_adapter_Compile, tv_name;
            TextView tv_HomeGiftsPrice, tv_HomeGiftsTrait;
            TextView txtType, tv_Delete;
            TextView txtNum;
            CheckBox cb_selectAll;
            CheckBox cb_select;
            MySelector mySelector;
            EditText et_purchaseQuantity;
            View include;
            LinearLayout linearLayoutProShopping;

            public MyViewHolder(final View view) {
                super(view);
                img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
                img_add = (ImageView) view.findViewById(R.id.img_add);
                img_company_logo = (CircleImageView) view.findViewById(R.id.img_company_logo);
                img_product_logo = (ImageView) view.findViewById(R.id.img_product_logo);
                ll_companyname = (LinearLayout) view.findViewById(R.id.ll_companyname);
                ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
                ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
                include = view.findViewById(R.id.include);
                tv_company_name2 = (TextView) view.findViewById(R.id.tv_company_name2);
                tv_adapter_Compile = (TextView) view.findViewById(R.id.tv_adapter_Compile);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_HomeGiftsPrice = (TextView) view.findViewById(R.id.tv_HomeGiftsPrice);
                tv_HomeGiftsTrait = (TextView) view.findViewById(R.id.tv_HomeGiftsTrait);
                txtType = (TextView) view.findViewById(R.id.txtType);
                tv_Delete = (TextView) view.findViewById(R.id.tv_Delete);
                txtNum = (TextView) view.findViewById(R.id.txtNum);
                cb_selectAll = (CheckBox) view.findViewById(R.id.cb_adapter_selectAll);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                mySelector = (MySelector) view.findViewById(R.id.mySelector);
                et_purchaseQuantity = (EditText) view.findViewById(R.id.et_purchaseQuantity);
                linearLayoutProShopping = (LinearLayout) view.findViewById(R.id.linearLayoutProShopping);
            }
        }
    }

    private String results = "{\"totalCount\":3,\"data\":{\"41\":{\"sc_id\":\"175\",\"pid\":\"137\",\"name\":\"爷爷泡的茶\",\"sellerid\":\"41\",\"image\":\"upload/png/goods/47c532f750c5b2540eaa2ff37e976eee.png,upload/png/goods/2e2cea4a15cb958a75430d26517446bd.png\",\"stid\":\"1\",\"price\":\"1\",\"state\":\"1\",\"number\":\"1\",\"parameter\":\"用途:其他|人群:领导1|分类:茶具|地区:11\",\"commpanyname\":\"我乐意\",\"logo\":\"upload/jpg/avatar/a524cf59ef251445de5241a5ec1debbc.jpg\",\"cid\":\"41\",\"prefiximg\":\"http://172.16.3.19/\",\"numberstatus\":\"0\"},\"17\":{\"sc_id\":\"119\",\"pid\":\"121\",\"name\":\"自行车\",\"sellerid\":\"17\",\"image\":\"0\",\"stid\":\"1\",\"price\":\"11\",\"state\":\"0\",\"number\":\"1\",\"parameter\":\"用途:商务|人群:客户|图案:风景|材质:中国红瓷\",\"commpanyname\":\"北京琉璃厂\",\"logo\":\"upload/jpg/avatar/83ea8bdeb178cb73584041eea45b2fc4.jpg\",\"cid\":\"17\",\"prefiximg\":\"http://172.16.3.19/\",\"numberstatus\":\"0\"},\"12\":{\"sc_id\":\"154\",\"pid\":\"105\",\"name\":\"陶瓷刀\",\"sellerid\":\"12\",\"image\":\"upload/png/goods/231b4aaa0cec9c553def7f0971b9c399.png,upload/png/goods/35fa05fba6bab3e4767c3c2d51e66bbb.png\",\"stid\":\"1\",\"price\":\"130\",\"state\":\"0\",\"number\":\"1\",\"parameter\":\"用途:生日|人群:员工\",\"commpanyname\":\"大绿箭\",\"logo\":\"upload/jpg/avatar/8acf2556cacbbf7e384ea0ee40232d0d.jpg\",\"cid\":\"12\",\"prefiximg\":\"http://172.16.3.19/\",\"numberstatus\":\"0\"}},\"msg\":\"\",\"errorCode\":0}\n";

}

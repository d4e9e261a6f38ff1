/*
 * Shows the user's liked products as a vertical list and lets the user remove likes. onCreateView
 * prepares the RecyclerView and calls likegoodslist, which POSTs the stored credentials and paging
 * values. On a zero errorCode it parses the "data" array into StorageManagement items and installs
 * a new StorageManagementAdapter. Each row shows company and product details and two images loaded
 * through the shared ImageLoader instance. For usertype "1" the row's cancel icon leads to
 * operatlikegoods, whose confirmed request POSTs the product's pid; a success reloads the list and
 * a network error shows a failure toast.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.StorageManagement;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.RecycleViewDivider;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StorageManagement_ProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StorageManagement_ProductFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments bundle in onCreate; they remain null if the fragment was made
     * without newInstance.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView rv_product_list;
    /**
     * With page fixed at 1 and pageSize at 10000, one request fetches the full liked list; nothing
     * here moves to another page.
     */
    private int page=1;
    private int pageSize = 10000;
    /**
     * Replaced by the newly parsed list on every successful load; the old list object is simply
     * dropped.
     */
    private List<StorageManagement> storageManagements = new ArrayList<>();


    public StorageManagement_ProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StorageManagement_ProductFragment.
     */
    public static StorageManagement_ProductFragment newInstance(String param1, String param2) {
        // The values go through the arguments bundle so the framework can restore them when it
        // recreates the fragment.
        StorageManagement_ProductFragment fragment = new StorageManagement_ProductFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_storage_management__product, container, false);
        // rv_product_list must be assigned before likegoodslist runs, because the success callback
        // sets its adapter.
        rv_product_list = (RecyclerView) view.findViewById(R.id.rv_product_list);
        rv_product_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_product_list.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        // Runs on each view creation, so the list is fetched again whenever the view is rebuilt.
        likegoodslist();
        return view;
    }

    /**
     * 我喜欢的商品
     */
    private void likegoodslist() {
        RequestParams params = new RequestParams("http://api.example/interface/likegoodslist");
        // The numeric id is turned into a string by appending "".
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pageSize + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                // A null or empty body skips parsing, and whatever the list showed before stays on
                // screen.
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue gives 0 for a missing errorCode, so such a response
                    // is handled as a success.
                    int errorCode1 = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode1 == 0) {
                        storageManagements = JSON.parseArray(data, StorageManagement.class);
                        // Each success builds a new adapter, which redraws every row from the
                        // parsed data.
                        rv_product_list.setAdapter(new StorageManagementAdapter(storageManagements));
                    }
                }
                // Runs after the branch above, so the raw response is logged a second time whether
                // or not it parsed as a success.
                Timber.d("@@@ " + result);
            }
            // Load failures, cancellations and completion are all silent here; the user gets no
            // message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Inner (non-static) so convert can call operatlikegoods on the enclosing fragment.
     */
    class StorageManagementAdapter extends BaseQuickAdapter<StorageManagement> {

        public StorageManagementAdapter(List<StorageManagement> data) {
            super(R.layout.adapter_storage_management, data);

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final StorageManagement storageManagement) {
            // Price is shown with a "¥" prefix; for a price of "12.5" the text becomes "¥12.5".
            // The parameter text is first passed through StringQieUtils.QieGe.
            baseViewHolder.setText(R.id.tv_company_name2, storageManagement.getCompanyname())
                    .setText(R.id.tv_name, storageManagement.getName())
                    .setText(R.id.tv_HomeGiftsTrait, StringQieUtils.QieGe(storageManagement.getParameter()))
                    .setText(R.id.tv_HomeGiftsPrice, "¥" + storageManagement.getPrice());
            CircleImageView img_company_logo = (CircleImageView) baseViewHolder.getView(R.id.img_company_logo);
            ImageView img_product_logo = (ImageView) baseViewHolder.getView(R.id.img_product_logo);
            ImageLoader.getInstance().displayImage(storageManagement.getCompanylogo(), img_company_logo);
            // img may hold several comma-separated URLs; for "a.jpg,b.jpg" the split gives
            // ["a.jpg", "b.jpg"] and only "a.jpg" is shown, while a value without a comma is used
            // as is.
            if (storageManagement.getImg().contains(",")) {
                String[] img = storageManagement.getImg().split(",");
                ImageLoader.getInstance().displayImage(img[0], img_product_logo);
            } else
                ImageLoader.getInstance().displayImage(storageManagement.getImg(), img_product_logo);
            // Both branches set visibility because rows are recycled; the remove icon is visible
            // and clickable only when usertype is "1".
            if (BaseApplication.usertype.equals("1")) {//买家
                baseViewHolder.getView(R.id.img_CancelCollection).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.img_CancelCollection).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final item parameter lets the listener send this row's pid.
                        operatlikegoods(storageManagement.getPid());
                    }
                });
            } else {
                baseViewHolder.getView(R.id.img_CancelCollection).setVisibility(View.GONE);
            }

        }
    }
    /**
     * 删除喜欢
     */
    private void operatlikegoods(final String pid) {
        // The request goes out only when the Confirm button is pressed; Cancel has a null listener
        // and just closes the dialog.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle(getResources().getString(R.string.Hint));
        normalDialog.setMessage(getResources().getString(R.string.WhetherToCancelTheLike));
        normalDialog.setPositiveButton(getResources().getString(R.string.Confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams("http://api.example/interface/operatlikegoods");
                        params.addBodyParameter("uid", BaseApplication.id + "");
                        params.addBodyParameter("passwd", BaseApplication.password);
                        params.addBodyParameter("source", BaseApplication.Source);
                        params.addBodyParameter("version", BaseApplication.VersionName);
                        // pid picks the product to act on, alongside the same credentials used for
                        // loading the list.
                        params.addBodyParameter("pid", pid);
                        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    int errorCode1 = JSON.parseObject(result).getIntValue("errorCode");
                                    String msg = JSON.parseObject(result).getString("msg");
                                    // The server's msg is toasted for both success and failure
                                    // responses.
                                    CustomToast.showToast(msg);
                                    if (errorCode1 == 0) {
                                        // On success the list is fetched again from the server
                                        // instead of dropping the row locally.
                                        likegoodslist();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Only a transport-level error shows the generic saverFail string;
                                // a non-zero errorCode instead reaches the user through the msg
                                // toast above.
                                CustomToast.showToast(BaseApplication.instance.getString(R.string.saverFail));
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
        normalDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
        normalDialog.show();

    }

}

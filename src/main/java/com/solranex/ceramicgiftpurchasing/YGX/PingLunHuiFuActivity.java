/*
 * Shows one buyer's appraisal (avatar, name, time, text, their star count and attached images) and
 * lets the seller send a reply with their own star rating and text. The Appraisal arrives as the
 * Serializable extra "app"; initView fills the views from it and splits its image field into a
 * list for the grid. The submit tap checks first for a rating and then for text, and reply() turns
 * the stars into a score and posts it with the reply. The screen closes when the server returns
 * errorCode "0".
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Appraisal;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 回复评价页面
 */
public class PingLunHuiFuActivity extends BaseActivity {
    private CircleImageView imgTouXiang;
    private TextView txtPersonName,txtPingLunTime,txtMessage,txtPingLunMessage;
    private MyGridView gridViewPingLun;
    private RatingBar ratingBarPingJia,ratingBarHuiFu;
    private EditText editMessage;

    /**
     * Last value reported by ratingBarHuiFu; 0 means nothing has been chosen and blocks
     * submitting.
     */
    private float rating=0.0f;
    /**
     * Image names from the appraisal; each is loaded as getPrefiximg() plus the name.
     */
    private List<String> images = new ArrayList<>();
    private Appraisal appraisal=new Appraisal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_lun_hui_fu);
        // Replaces the default Appraisal with the "app" extra; initView checks the result for null
        // before using it.
        appraisal = (Appraisal) getIntent().getExtras().getSerializable("app");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("回复评价");
        imgTouXiang= (CircleImageView) findViewById(R.id.imgTouXiang);
        txtPersonName= (TextView) findViewById(R.id.txtPersonName);
        txtPingLunTime= (TextView) findViewById(R.id.txtPingLunTime);
        txtMessage= (TextView) findViewById(R.id.txtMessage);
        txtPingLunMessage= (TextView) findViewById(R.id.txtPingLunMessage);

        gridViewPingLun= (MyGridView) findViewById(R.id.gridViewPingLun);
        ratingBarPingJia= (RatingBar) findViewById(R.id.ratingBarPingJia);
        ratingBarHuiFu= (RatingBar) findViewById(R.id.ratingBarHuiFu);
        editMessage= (EditText) findViewById(R.id.editMessage);
        if (appraisal != null){
            ImageLoader.getInstance().displayImage(appraisal.getPrefiximg()+appraisal.getHeadimge(),imgTouXiang);
            txtPersonName.setText(appraisal.getUsername());
            txtPingLunTime.setText(appraisal.getTime());
            txtMessage.setText(appraisal.getDetail());
            if (appraisal.getScore() != null){
                // score (the buyer's own) is an integer string on a scale of 20 per star. Integer division
                // gives the star count, so "60" gives 3 and "79" also gives 3. Values below 20, or
                // 120 and above, match no branch and keep the layout's star count. A non-numeric
                // string throws NumberFormatException.
                if (Integer.parseInt(appraisal.getScore())/20 == 1){
                    ratingBarPingJia.setNumStars(1);
                }else if (Integer.parseInt(appraisal.getScore())/20 == 2){
                    ratingBarPingJia.setNumStars(2);
                }else if (Integer.parseInt(appraisal.getScore())/20 == 3){
                    ratingBarPingJia.setNumStars(3);
                }else if (Integer.parseInt(appraisal.getScore())/20 == 4){
                    ratingBarPingJia.setNumStars(4);
                }else if (Integer.parseInt(appraisal.getScore())/20 == 5){
                    ratingBarPingJia.setNumStars(5);
                }
            }
            // The image field is a comma-separated list. "a.jpg,b.jpg" gives two entries, a name
            // with no comma is added whole, and an empty string adds nothing.
            if (!appraisal.getAppraisalimage().equals("")){
                if (appraisal.getAppraisalimage().contains(",")) {
                    String[] s = appraisal.getAppraisalimage().split(",");
                    for (int i = 0; i < s.length; i++) {
                        images.add(s[i]);
                    }
                }else {
                    images.add(appraisal.getAppraisalimage());
                }
            }
        }
        // Set after images has been filled; when appraisal is null the grid has no cells.
        gridViewPingLun.setAdapter(new MyAdapter());
        ratingBarHuiFu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingCount, boolean fromUser) {
                    // fromUser is not checked, so rating changes made in code are stored as well.
                    rating=ratingCount;

            }
        });
        txtPingLunMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating == 0f){
                    CustomToast.showToast("请选择星级");
                }else if (TextUtils.isEmpty(editMessage.getText().toString())){
                    CustomToast.showToast("请输入回复内容");
                }else {
                    reply();
                }
            }
        });
    }

    /**
     * Maps whole stars to a score of 20 per star; 3 stars gives 60. A rating other than exactly 1
     * to 5, such as 2.5, matches no branch and sends 0.
     */
    private void reply() {
        int num=0;
        if (rating == 1){
            num=20;
        }else if (rating == 2){
            num=40;
        }else if (rating == 3){
            num=60;
        }else if (rating == 4){
            num=80;
        }else if (rating == 5){
            num=100;
        }
        RequestParams params = new RequestParams("https://api.example/interface/reply");
        // Account id, password, source and app version from BaseApplication are sent along with
        // oeid, evaluate and content.
        params.addBodyParameter("uid", BaseApplication.id+"");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        params.addBodyParameter("oeid",appraisal.getOeid());
        params.addBodyParameter("evaluate",num+"");
        params.addBodyParameter("content",editMessage.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // errorCode "0" shows a success toast and closes the screen. Any other code shows
                // the server's msg, and an empty reply shows saverFail.
                if (!TextUtils.isEmpty(result)){
                    String errorCode=JSON.parseObject(result).getString("errorCode");
                    String msg=JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")){
                        CustomToast.showToast("提交成功");
                        finish();
                    }else {
                        CustomToast.showToast(msg);
                    }
                }else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@@ "+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@@@ "+ex);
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
     * One grid cell per image name; each view is inflated fresh and its image is loaded from the
     * appraisal's prefix plus the name.
     */
    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=LayoutInflater.from(PingLunHuiFuActivity.this).inflate(R.layout.list_item_pinglun,parent,false);
            ImageView imgHuiFu= (ImageView) view.findViewById(R.id.imgHuiFu);
            ImageLoader.getInstance().displayImage(appraisal.getPrefiximg()+images.get(position),imgHuiFu);
            return view;
        }
    }
}

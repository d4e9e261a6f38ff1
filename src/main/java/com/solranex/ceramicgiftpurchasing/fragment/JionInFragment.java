/*
 * Shows a form for submitting a company's details and, in a second mode, a suggestion text, and
 * posts the filled form to a remote endpoint. Tapping one of two header panels switches the mode:
 * it sets the shared field i_type, swaps the background and intro text, and shows or hides the
 * suggestion area. The save button reads i_type to choose which fields are required, then calls
 * applyjoin, which reads i_type again to build the request. The asynchronous reply is reported
 * with a toast, and on success the inputs are cleared.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Use the {@link JionInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JionInFragment extends Fragment {
    /**
     * Form mode shared by the click handlers and applyjoin: 1 is the default join mode, 2 adds the
     * required suggestion field. It is sent to the server as the "i_type" body parameter.
     */
    int i_type = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout activity_want_join;
    private TextView save;
    private String mParam1;
    private String mParam2;
    private RelativeLayout rl_jiaru;
    private RelativeLayout rl_suggest_increase;
    private EditText et_com_name,et_per_name,et_com_phone,et_advise;
    private RelativeLayout rl_bg;
    private RelativeLayout rl_content;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView img_back;

    /**
     * Left empty so the framework can recreate the fragment; values are passed through
     * setArguments in newInstance instead.
     */
    public JionInFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JionInFragment.
     */
    public static JionInFragment newInstance(String param1, String param2) {
        JionInFragment fragment = new JionInFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_jion_in, container, false);
        rl_jiaru=(RelativeLayout) view.findViewById(R.id.rl_jiaru);
        rl_suggest_increase=(RelativeLayout) view.findViewById(R.id.rl_suggest_increase);
        rl_bg=(RelativeLayout) view.findViewById(R.id.rl_bg);
        rl_content=(RelativeLayout) view.findViewById(R.id.rl_content);
        activity_want_join=(LinearLayout) view.findViewById(R.id.activity_want_join);
        tv_content=(TextView) view.findViewById(R.id.tv_content);
        et_com_name=(EditText) view.findViewById(R.id.et_com_name);
        et_per_name=(EditText) view.findViewById(R.id.et_per_name);
        et_com_phone=(EditText) view.findViewById(R.id.et_com_phone);
        et_advise=(EditText) view.findViewById(R.id.et_advise);
        save=(TextView) view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suggestion field is checked first and only in mode 2. In mode 1 it is
                // neither validated nor sent, even if it still holds text.
                if(i_type==2){
                    if(TextUtils.isEmpty(et_advise.getText().toString())){
                        Toast.makeText(getActivity(), "请输入建议内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Each check stops at the first empty field, so only one toast appears per tap.
                // Whitespace-only input passes, because TextUtils.isEmpty only tests for null or
                // zero length.
                if(TextUtils.isEmpty(et_com_name.getText().toString())){
                    Toast.makeText(getActivity(), "请输入企业名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(et_per_name.getText().toString())){
                    Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(et_com_phone.getText().toString())){
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                applyjoin();
            }
        });
        // Hidden at start to match the default i_type of 1; it becomes visible only after the
        // suggestion panel is tapped.
        rl_content.setVisibility(View.GONE);
        rl_jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_bg.setBackgroundResource(R.drawable.zbj);
                rl_content.setVisibility(View.GONE);
                // Switching back to mode 1 leaves any text in et_advise in place, but applyjoin
                // will then skip it.
                i_type = 1;
                tv_content.setText("如果您的公司未被收录到礼购APP中，可提交相关信息，方便我们与您联系。");
            }
        });
        rl_suggest_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_bg.setBackgroundResource(R.drawable.ybj);
                rl_content.setVisibility(View.VISIBLE);
                i_type=2;
                tv_content.setText("如果您未查到您要了解的企业，可以建议我们增加");
            }
        });

        return  view;
    }
    /**
     * Builds a form-encoded POST from the current inputs and i_type. It relies on the save handler
     * having checked for empty fields first.
     */
    private void applyjoin() {
        RequestParams params = new RequestParams("http://gifts.example/interface/applyjoin");
        params.addBodyParameter("i_type", i_type+"");
        params.addBodyParameter("nvc_company_name", et_com_name.getText().toString());
        params.addBodyParameter("nvc_name",et_per_name.getText().toString());
        params.addBodyParameter("nvc_mobil_phone", et_com_phone.getText().toString());
        params.addBodyParameter("source", "1");
        // nvc_content is added only in mode 2, so mode-1 requests carry five body parameters.
        if(i_type==2){
            params.addBodyParameter("nvc_content",et_advise.getText().toString());
        }

        // The callback runs later, so it sees the field values and i_type as they are then, not as
        // they were at submit time. This matters only when clearing the inputs.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as a failure and shows the same saverFail message as a
                // network error.
                if (!TextUtils.isEmpty(result)) {
                    String msg = JSON.parseObject(result).getString("msg");
                    // fastjson's getIntValue returns 0 when "errorCode" is missing, so a reply
                    // without that key is treated as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    if (errorCode == 0) {
                        CustomToast.showToast("提交成功");
                        // All four inputs are cleared, including et_advise in mode 1, so the form
                        // starts empty for the next entry.
                        et_com_name.setText("");
                        et_per_name.setText("");
                        et_com_phone.setText("");
                        et_advise.setText("");
                    } else {
                        // The server's "msg" text is shown as is; if the key is missing, msg is
                        // null.
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(x.app().getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport or server error gives the generic saverFail toast; the exception
                // itself is not shown.
                CustomToast.showToast(x.app().getResources().getString(R.string.saverFail));
            }

            // Cancellation and completion need no handling, because nothing such as a progress
            // indicator is started before the request.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

/*
 * Collects a feedback form with a question type from a radio group, a message and a mobile number,
 * and posts them to the feedback endpoint. Submit checks the fields in a fixed order and stops at
 * the first failure with a toast. A text watcher keeps a character count under the message field.
 */
package sybeto.huozhu.plugin_certification.service;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_certification.CertificationApi;
import sybeto.huozhu.plugin_certification.R;

public class QuesTicklingActivity extends BaseActivity {
    @BindView(R.id.tv_base_feed)
    RadioButton tvBaseFeed;
    @BindView(R.id.tv_order_feed)
    RadioButton tvOrderFeed;
    @BindView(R.id.tv_pay_feed)
    RadioButton tvPayFeed;
    @BindView(R.id.radioGroup_feed)
    RadioGroup radioGroupFeed;
    @BindView(R.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R.id.feed_submit)
    Button feedSubmit;
    @BindView(R.id.cnt)
    TextView cnt;

    @Override
    public int getResId() {
        return R.layout.activity_ques_tickling;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("问题反馈");
        this.findViewById(R.id.title_divider).setVisibility(View.GONE);
        etContentFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 100, so 12 characters give "12/100"; the watcher
                // only counts.
                cnt.setText(s.length() + "/100");
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used, and the request is made directly in this activity.
        return null;
    }

    @OnClick({R.id.feed_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_submit:
                String content = etContentFeed.getText().toString();
                String mobile = etMobileFeed.getText().toString();
                String type = null;
                // The type is the 1-based position of the checked button, so the second child
                // gives "2"; every child of the group is cast to RadioButton, so the group must
                // hold only RadioButtons.
                for (int i = 0; i < radioGroupFeed.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroupFeed.getChildAt(i);
                    if (rb.isChecked()) {
                        type = String.valueOf(i+1);
                        break;
                    }
                }
                // Checks run in this order: type, message, mobile present, then mobile format;
                // each failure shows one toast and returns.
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showShort(context, "请选择问题类型");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(context, "请填写您宝贵的意见");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(context, "请填写您的手机号码");
                    return;
                }
                if (!StringUtils.isMobileNumber(mobile)) {
                    ToastUtils.showShort(context, "请输入正确的手机号");
                    return;
                }
                getQuestionTickling(mobile, content, type);
                break;
        }
    }

    private void getQuestionTickling(String mobile, String content, String type) {
        // The three fields go as the form parameters mobile, content and type.
        OkGo.<List<String>>post(CertificationApi.URL_QUESTION_RETURN)
                .params("mobile", mobile)
                .params("content", content)
                .params("type", type)
                .execute(new AesCallBack<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // Only onSuccess closes the screen here.
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the submit click handler to this activity's views after
        // the base onCreate.
        ButterKnife.bind(this);
    }
}

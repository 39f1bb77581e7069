/*
 * Runs an enterprise certification screen where the user enters company name, registration number
 * and legal representative, adds a business-license picture, and either submits it or, once
 * certified, opens a signing page. getData fetches the enterprise record and sets up the whole
 * form from its status and protocol flag. It runs at start, after an EventBus event with push type
 * "11", after the signing activity returns, and after a successful submission. A chosen picture
 * goes through chooseSuccess: fetch an upload token, upload the file, store the returned URL in
 * licenseUrl, then ask for OCR to fill empty fields. The fields file and licenseUrl are shared
 * state that decide whether a tap on the picture opens the chooser or a preview, and whether
 * submission may go ahead.
 */
package sybeto.huozhu.plugin_certification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.model.EventBus_receive;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.Api;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_certification.model.CertificationModel;
import sybeto.huozhu.plugin_certification.view.DiaUtils;
import sybeto.huozhu.plugin_certification.view.UploadFileUtil;

/**
 * 认证
 */
public class CertificationMainActivity extends BaseActivity {
    /**
     * The view fields are package-private so the generated CertificationMainActivity_ViewBinding
     * can assign them when onCreate binds, and null them again on unbind.
     */
    @BindView(R.id.company_name)
    EditText company_name;
    @BindView(R.id.company_arrow)
    ImageView company_arrow;
    @BindView(R.id.register_num)
    EditText register_num;
    @BindView(R.id.register_arrow)
    ImageView register_arrow;
    @BindView(R.id.faren_name)
    EditText faren_name;
    @BindView(R.id.faren_arrow)
    ImageView faren_arrow;
    @BindView(R.id.up_yingye_iv)
    ImageView upIv;
    @BindView(R.id.tip_ll)
    LinearLayout tip_ll;
    @BindView(R.id.up_comit)
    TextView comit;
    @BindView(R.id.up_del)
    ImageView del;
    @BindView(R.id.cer_refuse_reason)
    TextView cer_refuse_reason;
    @BindView(R.id.tv_sign_status)
    TextView tvSignStatus;
    @BindView(R.id.ll_sign_status)
    LinearLayout llSignStatus;
    /**
     * Holds the record from the most recent successful getData response and is replaced on every
     * load.
     */
    CertificationModel model;

    @Override
    public int getResId() {
        return R.layout.plugin_certification_main_layout;
    }

    /**
     * Absolute path of the last picture chosen locally. The preview passes it to BigPicActivity
     * only while licenseUrl is empty.
     */
    String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns every @BindView field through the generated binding class, with the window's
        // decor view as root.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy. Without it onMessageEvent never receives the
        // push that triggers a reload.
        EventBus.getDefault().register(this);
        /*认证被拒原因*/
        cer_refuse_reason.setFocusable(true);
        cer_refuse_reason.setFocusableInTouchMode(true);
        // A TextView marquee scrolls only while the view is selected, and a repeat limit of -1
        // repeats it without end, so a long refusal reason keeps scrolling on one line.
        cer_refuse_reason.setMarqueeRepeatLimit(-1);
        cer_refuse_reason.setSelected(true);

        // The cast requires upIv's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) upIv.getLayoutParams();
        // The picture is sized to 64% of screen width at a 4:3 ratio, for example a 1080 px screen
        // gives width 691 (691.2 truncated) and height 691 * 3 / 4 = 518 by integer division.
        lp.width = (int) (ScreenUtils.getScreenWidth(this) * 0.64);
        lp.height = lp.width * 3 / 4;
        upIv.setLayoutParams(lp);

        upIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no local file and no license URL the tap offers gallery or camera.
                // Otherwise it opens a full-size preview.
                if (file == null && StringUtils.isEmpty(licenseUrl)) {
                    showChooseDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    // The uploaded or server URL wins over the local path whenever both exist.
                    if (StringUtils.isEmpty(licenseUrl))
                        intent.putExtra(BigPicActivity.PIC, filePath);
                    else
                        intent.putExtra(BigPicActivity.PIC, licenseUrl);
                    startActivity(intent);
                }
            }
        });
        comit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // One button serves both submitting and signing, and its label decides which.
                // getData sets the signing label only for a certified record without a protocol.
                if (comit.getText().toString().equals("立即签约")) {
                    // Requests the signing page URL with type "1". The result arrives in an EqbUrl
                    // body.
                    OkGo.<EqbUrl>post(CertificationApi.URL_GET_EQB_URL)
                            .params("type", "1")
                            .execute(new AesCallBack<EqbUrl>(context, false) {
                                @Override
                                public void onStart(Request<EqbUrl, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                @Override
                                public void onSuccess(Response<EqbUrl> response) {
                                    super.onSuccess(response);
                                    try {
                                        // The signing activity is loaded by name through the class
                                        // loader, so this module compiles without it. If the class
                                        // is absent the exception is only printed and nothing
                                        // opens.
                                        Class cl = context.getClassLoader().loadClass("sybeto.huozhu.ep.sign.SignActivity");
                                        String url = response.body().url;
                                        Intent in = new Intent(context, cl);
                                        in.putExtra("url", url);
                                        // Request code 291 is the one onActivityResult matches to
                                        // reload the record after signing.
                                        startActivityForResult(in, 291);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }
                            });
                } else {
                    // Checks run in this order and only the first missing item is reported. The
                    // picture counts as present if either a local file or a license URL exists.
                    if (StringUtils.isEmpty(company_name.getText().toString())) {
                        ToastUtils.showShort(CertificationMainActivity.this, "请输入公司名称");
                    } else if (StringUtils.isEmpty(register_num.getText().toString())) {
                        ToastUtils.showShort(CertificationMainActivity.this, "请输入营业执照注册号");
                    } else if (StringUtils.isEmpty(faren_name.getText().toString())) {
                        ToastUtils.showShort(CertificationMainActivity.this, "请输入法人代表姓名");
                    } else if (file == null && StringUtils.isEmpty(licenseUrl)) {
                        ToastUtils.showShort(CertificationMainActivity.this, "请上传营业执照");
                    } else {
                        // The submit request is sent only from the callback handed to
                        // DiaUtils.comitDia, not directly from the click.
                        DiaUtils.comitDia(CertificationMainActivity.this, new DiaUtils.DiaCallBack() {
                            @Override
                            public void callBack() {
                                // Nothing is sent until licenseUrl holds an uploaded or server URL. If a
                                // picture was chosen but its upload has not returned yet,
                                // confirming sends no request.
                                if (!StringUtils.isEmpty(licenseUrl)) {
                                    // Sends the three text fields as typed, plus licenseUrl as the
                                    // license picture reference.
                                    OkGo.<List<String>>post(CertificationApi.URL_UPLOAD_ZHIZHAO)
                                            .params("enterprise_name", company_name.getText().toString())
                                            .params("license_num", register_num.getText().toString())
                                            .params("corporation", faren_name.getText().toString())
                                            .params("license", licenseUrl)
                                            .execute(new AesCallBack<List<String>>(context) {
                                                // Success reloads the record, so the form switches
                                                // to whatever status the server now reports.
                                                @Override
                                                public void onSuccess(Response response) {
                                                    onProgressEnd();
                                                    getData();
                                                }

                                                @Override
                                                public void onError(Response<List<String>> response) {
                                                    super.onError(response);
                                                    onProgressEnd();
                                                }
                                            });
                                }

                            }
                        });
                    }
                }
            }
        });

        // Clearing both file and licenseUrl makes the next tap open the chooser and blocks
        // submission until a new upload succeeds. setImageResource(0) removes the shown picture
        // and the upload placeholder background returns.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                file = null;
                licenseUrl = "";
                del.setVisibility(View.GONE);
                upIv.setEnabled(true);
                upIv.setImageResource(0);
                upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
            }
        });
        // First load of the record, after all listeners are in place.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_receive event) {
        // Null events and empty push types are ignored, and "11" is the only type that reloads the
        // record.
        if (event != null && !StringUtils.isEmpty(event.getPushtype())) {
            switch (event.getPushtype()) {
                case "11":
                    getData();
                    break;
            }
        }
    }

    /**
     * Fetches the enterprise record and rebuilds the form from it. First it fills the fields and
     * picture, then it resets shared defaults, then it applies the branch for the status, and
     * finally it adopts the server license URL.
     */
    private void getData() {
        onProgressStart();
        OkGo.<CertificationModel>post(CertificationApi.URL_GET_ENTERPRISE)
                .execute(new AesCallBack<CertificationModel>(context, false) {
                    @Override
                    public void onSuccess(Response response) {
                        model = (CertificationModel) response.body();
                        // Typed values are overwritten by the server's values on every load,
                        // including any OCR fill-ins that were not submitted.
                        company_name.setText(model.getEnterprise_name());
                        register_num.setText(model.getLicense_num());
                        faren_name.setText(model.getCorporation());
                        Glide.with(context)
                                .load(model.getLicense())
                                .into(upIv);
                        // reCommit is hidden and the form unlocked on every load. Only the
                        // certified-but-unsigned branch shows reCommit again, and it and the
                        // review branch lock the form again.
                        findViewById(R.id.reCommit).setVisibility(View.GONE);
                        company_name.setEnabled(true);
                        register_num.setEnabled(true);
                        faren_name.setEnabled(true);
                        company_arrow.setVisibility(View.VISIBLE);
                        faren_arrow.setVisibility(View.VISIBLE);
                        register_arrow.setVisibility(View.VISIBLE);
                        tip_ll.setVisibility(View.VISIBLE);
                        // Status values other than "0" to "4" get only the unlocked defaults set
                        // above.
                        switch (model.getStatus()) {
                            case "0":
                                // For status "0" the company name is replaced by the value saved
                                // in SharedPreferences under "enterprise_name", or empty if none
                                // is saved.
                                company_name.setText((String) SharedPreferencesUtil.getData(context, "enterprise_name", ""));
                                getCenter_txt().setText("企业认证");
                                upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
                                upIv.setEnabled(true);
                                comit.setText("提交认证");
                                comit.setVisibility(View.VISIBLE);
                                llSignStatus.setVisibility(View.GONE);
                                cer_refuse_reason.setVisibility(View.GONE);
                                break;
                            case "1":
                                getCenter_txt().setText("已认证");
                                cer_refuse_reason.setVisibility(View.GONE);
                                upIv.setBackgroundResource(0);
                                del.setVisibility(View.VISIBLE);
                                llSignStatus.setVisibility(View.VISIBLE);
                                // A has_protocol of "1" shows the signed state and offers
                                // re-certification. Any other value shows the signing label that
                                // the button's click handler matches to start signing.
                                if ("1".equals(model.getHas_protocol())) {
                                    tvSignStatus.setText("已签约");
                                    getCenter_txt().setText("已签约");
                                    comit.setText("重新认证");
                                    comit.setVisibility(View.VISIBLE);
                                } else {
                                    comit.setVisibility(View.VISIBLE);
                                    comit.setText("立即签约");
                                    findViewById(R.id.reCommit).setVisibility(View.VISIBLE);
                                    // Switches to a resubmission form locally, with no request.
                                    // The button label becomes the submit label, so the next tap
                                    // validates and submits instead of signing.
                                    findViewById(R.id.reCommit).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            findViewById(R.id.reCommit).setVisibility(View.GONE);
                                            company_name.setEnabled(true);
                                            register_num.setEnabled(true);
                                            faren_name.setEnabled(true);
                                            company_name.setText((String) SharedPreferencesUtil.getData(context, "enterprise_name", ""));
                                            getCenter_txt().setText("企业认证");
                                            upIv.setBackgroundResource(R.drawable.plugin_certification_upload_bg);
                                            upIv.setEnabled(true);
                                            del.setVisibility(View.VISIBLE);
                                            comit.setText("提交认证");
                                            llSignStatus.setVisibility(View.GONE);
                                            cer_refuse_reason.setVisibility(View.GONE);

                                        }
                                    });
                                    tvSignStatus.setText("待签约");
                                    getCenter_txt().setText("待签约");
                                    // Locks the text fields and hides the edit hints, so while
                                    // signing is pending only the sign button and reCommit can
                                    // change anything.
                                    company_name.setEnabled(false);
                                    register_num.setEnabled(false);
                                    faren_name.setEnabled(false);
                                    company_arrow.setVisibility(View.GONE);
                                    faren_arrow.setVisibility(View.GONE);
                                    register_arrow.setVisibility(View.GONE);
                                    upIv.setBackgroundResource(0);
                                    tip_ll.setVisibility(View.GONE);
                                    del.setVisibility(View.GONE);

                                }
                                break;
                            case "2":
                                // Status "2" leaves the form editable for a new submission. The
                                // refusal reason is shown only when the server sends a non-empty
                                // one.
                                getCenter_txt().setText("认证失败");
                                comit.setText("重新认证");
                                comit.setVisibility(View.VISIBLE);
                                upIv.setBackgroundResource(0);
                                del.setVisibility(View.VISIBLE);
                                if (StringUtils.isEmpty(model.getRefuse_reason())){
                                    cer_refuse_reason.setVisibility(View.GONE);
                                }else {
                                    cer_refuse_reason.setText(model.getRefuse_reason());
                                    cer_refuse_reason.setVisibility(View.VISIBLE);

                                }
                                llSignStatus.setVisibility(View.GONE);
                                break;
                            // Statuses "3" and "4" are handled alike. Everything is read-only, the
                            // button and delete icon are hidden, and no action is possible until a
                            // later reload.
                            case "3":
                            case "4":
                                cer_refuse_reason.setVisibility(View.GONE);
                                getCenter_txt().setText("认证中");
                                company_name.setEnabled(false);
                                register_num.setEnabled(false);
                                faren_name.setEnabled(false);
                                company_arrow.setVisibility(View.GONE);
                                faren_arrow.setVisibility(View.GONE);
                                register_arrow.setVisibility(View.GONE);
                                upIv.setBackgroundResource(0);
                                tip_ll.setVisibility(View.GONE);
                                comit.setVisibility(View.GONE);
                                del.setVisibility(View.GONE);
                                llSignStatus.setVisibility(View.GONE);
                                break;
                        }

                        // Adopting the server URL makes an already uploaded license count as
                        // present, both for preview and for the submit check, without choosing a
                        // file again.
                        if (!StringUtils.isEmpty(model.getLicense())) {
                            licenseUrl = model.getLicense();
                            GlideHelper.displayImage(CertificationMainActivity.this, model.getLicense(), upIv);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }


    /**
     * 选择相册相机
     */
    private void showChooseDialog() {
        // Item 0 opens the gallery and any other index opens the camera. Either way the dialog
        // closes right after.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ChoosePicFromLocal(false, 1);
                } else {
                    ChoosePicFromCamera(false);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Set when a picture is chosen, even if its upload later fails. It only decides preview versus
     * chooser and passes the empty check, and is never sent itself.
     */
    File file;
    /**
     * Server or uploaded URL of the license picture. It must be non-empty for the confirm callback
     * to send a request.
     */
    String licenseUrl = "";

    @Override
    protected void chooseSuccess(File file) {
        super.chooseSuccess(file);
        del.setVisibility(View.VISIBLE);
        this.file = file;
        // Cleared so an older server URL can't be submitted with the new picture while its upload
        // is still running.
        licenseUrl = "";
        filePath = file.getAbsolutePath();
        Glide.with(context).load(file).into(upIv);
        onProgressStart();
        // The token response body goes straight to UploadFileUtil as its upload parameters.
        OkGo.<UploadFileUtil.UploadParam>post(Api.BaseUrl + "getStsToken")
                .execute(new AesCallBack<UploadFileUtil.UploadParam>(context, false) {
                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        super.onSuccess(response);
                        new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.CallBack() {
                            @Override
                            public void success(String url) {
                                onProgressEnd();
                                // licenseUrl is set only after a successful upload. That is what makes
                                // the form submittable.
                                licenseUrl = url;
                                OkGo.<CertificationModel>post(CertificationApi.URL_OCR_LICENSE)
                                        .params("image", url)
                                        .execute(new AesCallBack<CertificationModel>(context, false) {
                                            @Override
                                            public void onStart(Request<CertificationModel, ? extends Request> request) {
                                                super.onStart(request);
                                                onProgressStart();
                                            }

                                            @Override
                                            public void onSuccess(Response<CertificationModel> response) {
                                                super.onSuccess(response);
                                                // OCR fills only fields that are still empty, so
                                                // anything the user already typed is kept.
                                                if (StringUtils.isEmpty(company_name.getText().toString()))
                                                    company_name.setText(response.body().getEnterprise_name());
                                                if (StringUtils.isEmpty(register_num.getText().toString()))
                                                    register_num.setText(response.body().getLicense_num());
                                                if (StringUtils.isEmpty(faren_name.getText().toString()))
                                                    faren_name.setText(response.body().getCorporation());
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                onProgressEnd();
                                            }
                                        });
                            }

                            @Override
                            public void fail(String error) {
                                // On failure licenseUrl stays empty, so submission is refused. file is
                                // still set, so a tap previews the picture instead of reopening
                                // the chooser. The delete button resets both.
                                onProgressEnd();
                                LogUtils.e("UPLOAD-FAIL" + error);
                            }

                            @Override
                            public void progress(int progress) {

                            }
                        });
                    }

                    @Override
                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                        // A token failure ends progress without starting the upload, so licenseUrl
                        // stays empty.
                        super.onError(response);
                        onProgressEnd();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("--------------------onActivityResult-------------------------"
                + "requestCode=" + requestCode + "," + "resultCode=" + resultCode);
        // Only the signing activity's request code 291 triggers a reload, whatever the result
        // code.
        if (requestCode == 291) {
            getData();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used, and every request is made directly in this activity.
        return null;
    }

    /**
     * Response body of the signing URL request, and its url field is the address passed to the
     * signing activity.
     */
    private class EqbUrl implements Serializable {
        String url;
    }
}

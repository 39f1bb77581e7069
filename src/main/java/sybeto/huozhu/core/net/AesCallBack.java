/*
 * OkGo callback that turns the server envelope into a typed object and keeps an optional progress
 * dialog up while the request runs. convertResponse reads the raw body and throws for any code
 * other than 200, which sends the request to onError. Otherwise it AES-decrypts data with
 * Api.AES_KEY and parses the text with Gson into T. onStart shows the dialog and onFinish
 * dismisses it, so it closes whether the request succeeds or fails.
 */
package sybeto.huozhu.core.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sybeto.huozhu.core.utils.ToastUtils;

/**
 * 读服务器的回复 {"code":200,"msg":"","data":"<AES 密文的 Base64>"}：解密 data，
 * 按子类的泛型参数 T 用 Gson 解析。code 不是 200 时走 onError，提示 msg。
 */
public abstract class AesCallBack<T> extends AbsCallback<T> {
    private Context context;
    private boolean showProgress;
    private ProgressDialog progressDialog;

    public AesCallBack(Context context) {
        this(context, true);
    }

    /**
     * Passing false for showProgress suppresses the dialog, as the tests do when they call an
     * endpoint directly.
     */
    public AesCallBack(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // Only an Activity can host the dialog; other contexts and finishing activities get none,
        // which leaves progressDialog null, so onFinish does nothing.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
        // The server's msg becomes the exception message and so the toast text in onError; for
        // example, a reply whose msg is "缺少 enterprise_name" shows exactly that.
        if (json.get("code").getAsInt() != 200) {
            throw new IllegalStateException(json.get("msg").getAsString());
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Api.AES_KEY.getBytes("UTF-8"), "AES"));
        String data = new String(cipher.doFinal(Base64.decode(json.get("data").getAsString(), Base64.DEFAULT)), "UTF-8");
        // T is read from the generic superclass, so every callback must be a subclass with a
        // concrete type argument, such as new AesCallBack<List<String>>(...) {...}; a raw subclass
        // would make this cast throw.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(data, type);
    }

    @Override
    public void onError(Response<T> response) {
        // Toasts only when there is a context and an exception to describe.
        if (context != null && response.getException() != null) {
            ToastUtils.showShort(context, response.getException().getMessage());
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Builds every screen the same way: onCreate sets a shared title-bar layout and inflates the
 * subclass layout from getResId() into its base_content container. It then wires the back button
 * to finish(), binds views with ButterKnife, creates the presenter and calls initView(), so
 * initView() can use both the bound views and the presenter. The class also offers one lazily
 * created progress dialog and two picture sources, album and camera, each started for a result.
 * onActivityResult turns either outcome into a File in the cache directory and hands it to
 * chooseSuccess(File), which subclasses override; the base version does nothing.
 */
package sybeto.huozhu.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sybeto.huozhu.plugin_certification.R;

/**
 * 页面基类：标题栏 + getResId() 的布局，绑定控件，建 Presenter，再 initView()。
 * 另有进度框和相册 / 相机选图，选好的图片交给 chooseSuccess(File)。
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity {
    /**
     * Request codes that let onActivityResult tell an album pick from a camera capture; a subclass
     * that starts its own activities for a result must avoid these two values or its results will
     * be taken for pictures.
     */
    private static final int REQUEST_ALBUM = 1001;
    private static final int REQUEST_CAMERA = 1002;

    public Context context;
    protected P presenter;
    private TextView center_txt;
    private TextView right_txt;
    private ProgressDialog progressDialog;
    /**
     * Target of the latest camera capture, set before the camera starts and read back in
     * onActivityResult, because with EXTRA_OUTPUT the camera writes to this file and returns no
     * picture in its result data.
     */
    private File cameraFile;

    public abstract int getResId();

    public abstract void initView();

    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_title_layout);
        // Inflating with base_content as parent attaches the subclass layout under the title bar;
        // this must run before ButterKnife.bind, or the subclass's bound ids would not be found.
        LayoutInflater.from(this).inflate(getResId(), (ViewGroup) findViewById(R.id.base_content));
        center_txt = findViewById(R.id.center_txt);
        right_txt = findViewById(R.id.right_txt);
        findViewById(R.id.back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binding comes before initPresenter() and initView(), so both can already use the
        // annotated views.
        ButterKnife.bind(this);
        presenter = initPresenter();
        initView();
    }

    public TextView getCenter_txt() {
        return center_txt;
    }

    public TextView getRight_txt() {
        return right_txt;
    }

    /**
     * 白色状态栏，深色图标
     */
    public void setStatusBarWhite() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Creates one dialog per activity on first use and reuses it; it is not shown a second time
     * while visible, nor on an activity that is finishing.
     */
    public void onProgressStart() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so an end without a
     * matching start has no effect.
     */
    public void onProgressEnd() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 从相册选图
     */
    public void ChoosePicFromLocal(boolean crop, int count) {
        // Opens the system picker on external images; the chosen item comes back to
        // onActivityResult as a content Uri under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照，照片写入缓存目录，经 RCFileProvider 的 Uri 交给相机
     */
    public void ChoosePicFromCamera(boolean crop) {
        // The timestamp gives each capture its own file in the cache directory, so an earlier
        // photo is not overwritten.
        cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider"; the tests expect
        // "sybeto.huozhu.plugin_certification.fileprovider" for this module.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to, and read, this app's file through the
        // content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    protected void chooseSuccess(File file) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so chooseSuccess is not called and cameraFile
        // keeps its last value.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            chooseSuccess(cameraFile);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked content Uri is copied into a new cache file so the subclass always
            // receives a plain File, wherever the picture lives; the loop copies 8 KB at a time
            // until read returns 0 or -1.
            File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            chooseSuccess(file);
        }
    }
}

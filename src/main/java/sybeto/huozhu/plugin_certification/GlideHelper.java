/*
 * Loads images into ImageViews with Glide from a URL string, a drawable resource id or a local
 * File, and saves a remote image to a file. Resource ids are first turned into android.resource
 * URIs by resourceIdToUri, and the circular variant adds a GlideCircleTransform. downPic gets the
 * image from Glide as bitmap bytes, and savaBitmap writes them under the app cache directory, then
 * reports the File through FileCallBack.
 */
package sybeto.huozhu.plugin_certification;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sybeto.huozhu.core.utils.GlideCircleTransform;

/**
 * @描述: 图片加载辅助类
 */
public class GlideHelper {
    //加载网络图片
    public static void displayImage(final Context context, String url, ImageView imageView) {
        // A null context or view ends the call before Glide is reached, so nothing is loaded.
        if (context == null || imageView == null)
            return;
        Glide.with(context)
                .load(url)
                .crossFade()
                .into(imageView);
    }
    //加载圆形头像
    public static void displayCricleImage(final Context context, int sourceId, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        // Works like the resource-id overload below, plus a circle transform on the decoded image.
        Glide.with(context)
                .load(resourceIdToUri(context, sourceId))
                .crossFade()
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }
    //加载资源id的图片
    public static void displayImage(final Context context, int sourceId, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        Glide.with(context)
                .load(resourceIdToUri(context, sourceId))
                .crossFade()
                .into(imageView);
    }
    //加载fiel文件，加载本地图片
    public static void displayImage(final Context context, File file, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        // No crossFade is requested here, unlike the other overloads, so the file image appears
        // without a fade.
        Glide.with(context)
                .load(file)
                .into(imageView);
    }
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";
    /**
     * 转换drawable的id为uri
     */
    public static Uri resourceIdToUri(Context context, int sourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + sourceId);
    }

    public static void downPic(final Context context, String imgUrl, final String imgName, final FileCallBack callBack){
        // The target fires asynchronously once Glide has decoded the URL to a bitmap and turned it
        // into a byte array; an exception while saving is only printed, so the callback is then
        // not called.
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            savaBitmap(context,imgName,bytes,callBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public static void savaBitmap(Context context,String imgName, byte[] bytes, FileCallBack callBack) {
        FileOutputStream fos = null;
        String sdState = Environment.getExternalStorageState();
        // Writing happens only when external storage reports MEDIA_MOUNTED; otherwise the method
        // returns without calling the callback.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String dir = context.getCacheDir().getAbsolutePath() + "/MyImg";
                File fileDir = new File(dir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // For imgName "a" the path is <cacheDir>/MyImg/a.jpg; an existing file of that
                // name is truncated and overwritten.
                String filename = dir + "/" + imgName + ".jpg";
                fos = new FileOutputStream(filename);
                fos.write(bytes);
                // Reached only after the write returned without an IOException.
                callBack.getFile(new File(filename));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released whether or not the write succeeded.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Receives the File that savaBitmap has just written.
     */
    public interface FileCallBack{
        void getFile(File file);
    }
}

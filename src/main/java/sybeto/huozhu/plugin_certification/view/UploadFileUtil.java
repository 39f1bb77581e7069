/*
 * Uploads a local file to an OSS bucket with temporary STS credentials and reports progress, the
 * final URL or a failure to a CallBack on the UI thread. upload returns at once: a new thread
 * builds the client, names the object and starts an asynchronous put. The put's progress and
 * completion callbacks post to the UI thread through the context, cast to Activity. UploadParam
 * carries the credentials, endpoint, bucket, directory and public bucket URL that upload reads.
 */
package sybeto.huozhu.plugin_certification.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.io.Serializable;

import sybeto.huozhu.core.utils.SharedPreferencesUtil;

public class UploadFileUtil {
    /**
     * The context is used for the client, the preferences lookup and, cast to Activity, for
     * posting every callback. It must therefore be an Activity.
     */
    private Context context;

    public UploadFileUtil(Context context){
        this.context = context;
    }

    /**
     * Each call starts its own thread and its own client. The callBack may get any number of
     * progress calls, followed by success or fail.
     */
    public void upload(final File file , final UploadParam uploadParam , final CallBack callBack){
        // 不输出 AccessKeySecret / SecurityToken
        LogUtils.e("upload-" + uploadParam.getEndPoint() + " " + uploadParam.getBucket() + " " + uploadParam.getDirectory());
        LogUtils.e("upload-file" + file.getName());
        // The client is built on a new thread, so upload does not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadParam.getAccessKeyId(),
                        uploadParam.getAccessKeySecret(), uploadParam.getSecurityToken());
                //该配置类如果不设置，会有默认配置，具体可看该类
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                conf.setSocketTimeout(15 * 1000); // socket超时，15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求书，5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
                OSS oss = new OSSClient(context.getApplicationContext(), uploadParam.getEndPoint(), credentialProvider);
                // Reads the user id stored under "id" in shared preferences. When none is stored,
                // the empty default makes the key start with directory followed directly by "_".
                String id = (String) SharedPreferencesUtil.getData(context , "id" , "");
                // No separator is added after directory, so it must end with one if a folder is
                // wanted. For example, directory "feedback/", id "42", time 1000 and file "a.jpg"
                // give "feedback/42_1000_a.jpg". The timestamp keeps repeat uploads of the same
                // file on distinct keys.
                String objectKey = uploadParam.getDirectory() + id + "_" + System.currentTimeMillis() + "_" + file.getName();
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(uploadParam.getBucket(), objectKey , file.getPath());
                // 设置上传进度回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                        Log.d("aaa PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The multiply happens in long before the divide, which keeps the
                                // precision and avoids overflow on large files. The result is a
                                // whole percentage from 0 to 100. For example, 512 of 2048 bytes
                                // gives 51200 / 2048 = 25.
                                callBack.progress((int)((currentSize * 100) / totalSize));
                            }
                        });
                    }
                });
                // 异步上传
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // A "/" is always inserted between bucketUrl and the key, so bucketUrl
                        // should not end with one.
                        final String address = uploadParam.getBucketUrl() + "/" + request.getObjectKey();
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.success(address);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback only learns that the upload failed, with an empty
                                // message. Details go to the log below.
                                callBack.fail("");
                            }
                        });
                        // Either exception may be null: a local error such as a network failure
                        // arrives as the client exception, and an error reply from the server
                        // arrives as the service exception.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("aaa ErrorCode", serviceException.getErrorCode());
                            Log.e("aaa RequestId", serviceException.getRequestId());
                            Log.e("aaa HostId", serviceException.getHostId());
                            Log.e("aaa RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
            }
        }).start();
    }

    private static String getFormatName(File oriFile) {
        String fileName = oriFile.getName();
        return getFormatName(fileName);
    }

    private static String getFormatName(String fileName) {
        // 将文件名字根据 . 分开
        String[] fileNames = fileName.trim().split("\\.");
        String extension = "";
        // 取出最后一个 . 之后的扩展名
        if (fileNames.length > 1)
            extension = fileNames[fileNames.length - 1];
        return extension;
    }

    /**
     * Every method here is called from runOnUiThread, so implementations may touch views directly.
     */
    public interface CallBack {
        public void fail(String msg);
        public void success(String imgUrl);
        public void progress(int progress);
    }

    /**
     * Serializable, so a filled instance can be put into an Intent or Bundle and passed between
     * components.
     */
    public static class UploadParam implements Serializable{
        /**
         * AccessKeyId, AccessKeySecret and SecurityToken together form the temporary credential
         * handed to the STS credential provider.
         */
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String host;
        private String bucket;
        private String region;
        /**
         * The endpoint the OSS client connects to.
         */
        private String EndPoint;
        /**
         * The key prefix that starts every uploaded object's name.
         */
        private String directory;

        /**
         * The public base URL used to build the address passed to success.
         */
        private String bucketUrl;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public void setEndPoint(String endPoint) {
            EndPoint = endPoint;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }

        public void setBucketUrl(String bucketUrl) {
            this.bucketUrl = bucketUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}

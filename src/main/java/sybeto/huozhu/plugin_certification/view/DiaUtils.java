/*
 * Shows the submit confirmation on the given activity. Only the positive button calls
 * DiaCallBack.callBack(); the negative button has no listener and just closes the dialog, so
 * cancelling sends nothing.
 */
package sybeto.huozhu.plugin_certification.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提交认证前的确认框
 */
public class DiaUtils {
    public static void comitDia(Activity activity, final DiaCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("确认提交认证信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.callBack();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Single-method callback, run from the dialog's click handler on the main thread when the user
     * confirms.
     */
    public interface DiaCallBack {
        void callBack();
    }
}

/*
 * String checks and a helper that opens the dialer with a number.
 */
package sybeto.huozhu.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 位手机号：1 开头，第二位 3-9
     */
    public static boolean isMobileNumber(String mobile) {
        // matches() needs the whole string to fit: "13800000000" passes, while "12800000000" and
        // any 12-digit string fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 打开拨号盘
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Reads one value from the private share_data preferences file without knowing its stored type, so
 * the caller casts the result itself.
 */
package sybeto.huozhu.core.utils;

import android.content.Context;

/**
 * 读登录模块存下的值（enterprise_name、id 等）
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "share_data";

    public static Object getData(Context context, String key, Object defValue) {
        // getAll() returns stored values as their own types; a missing key gives defValue.
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defValue : value;
    }
}

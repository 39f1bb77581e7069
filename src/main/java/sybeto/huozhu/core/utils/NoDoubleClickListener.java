/*
 * Click listener that forwards to onNoDoubleClick only when at least MIN_CLICK_DELAY_TIME ms of
 * elapsedRealtime have passed since the last accepted click.
 */
package sybeto.huozhu.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：距上次点击不到 1 秒的点击被丢弃
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay lets the first click pass even just after boot: at now = 500,
     * 500 − (−1000) = 1500 ≥ 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

/*
 * Finds each view of the activity's layout by id, casts it to the expected widget type and stores
 * it in the matching field of the activity. Clicks on the submit button are routed to the
 * activity's onViewClicked through a debouncing listener. unbind clears every field and detaches
 * that listener, and it may run only once per binding.
 */
package sybeto.huozhu.plugin_certification.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.huozhu.plugin_certification.R;

public class QuesTicklingActivity_ViewBinding implements Unbinder {
    private QuesTicklingActivity target;

    private View view2131755485;

    @UiThread
    public QuesTicklingActivity_ViewBinding(QuesTicklingActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity layout; the activity's content view must already be set or the required
        // lookups will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuesTicklingActivity_ViewBinding(final QuesTicklingActivity target, View source) {
        this.target = target;

        target.tvBaseFeed = Utils.findRequiredViewAsType(source, R.id.tv_base_feed, "field 'tvBaseFeed'", RadioButton.class);
        target.tvOrderFeed = Utils.findRequiredViewAsType(source, R.id.tv_order_feed, "field 'tvOrderFeed'", RadioButton.class);
        target.tvPayFeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_feed, "field 'tvPayFeed'", RadioButton.class);
        target.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
        target.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
        // Looked up untyped first so the same View can both be cast into feedSubmit and kept in
        // view2131755485, which unbind needs in order to remove the click listener.
        View view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
        target.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", Button.class);
        view2131755485 = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a burst of
        // taps on submit reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.radioGroupFeed = Utils.findRequiredViewAsType(source, R.id.radioGroup_feed, "field 'radioGroupFeed'", RadioGroup.class);
        target.cnt = Utils.findRequiredViewAsType(source, R.id.cnt, "field 'cnt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuesTicklingActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target before clearing the fields is what makes the guard above hold
        // for every later call.
        this.target = null;

        target.tvBaseFeed = null;
        target.tvOrderFeed = null;
        target.tvPayFeed = null;
        target.etContentFeed = null;
        target.etMobileFeed = null;
        target.feedSubmit = null;
        target.radioGroupFeed = null;
        target.cnt = null;

        // Removing the listener drops the anonymous listener's reference to target, so the button
        // no longer keeps the activity reachable.
        view2131755485.setOnClickListener(null);
        view2131755485 = null;
    }
}

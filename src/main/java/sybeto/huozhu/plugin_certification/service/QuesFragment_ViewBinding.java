/*
 * Finds the question RecyclerView in a source view and stores it in a QuesFragment; unbind clears
 * the field and throws if called a second time.
 */
package sybeto.huozhu.plugin_certification.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.huozhu.plugin_certification.R;

public class QuesFragment_ViewBinding implements Unbinder {
  private QuesFragment target;

  @UiThread
  public QuesFragment_ViewBinding(QuesFragment target, View source) {
    this.target = target;

    // Fails with the quoted field name if the view is absent or of another type.
    target.recyclerQues = Utils.findRequiredViewAsType(source, R.id.recycler_ques, "field 'recyclerQues'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerQues = null;
  }
}

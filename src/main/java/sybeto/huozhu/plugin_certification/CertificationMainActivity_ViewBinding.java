/*
 * Assigns and clears the view fields of CertificationMainActivity. Each field is found by id under
 * a root view and checked against its declared type.
 */
package sybeto.huozhu.plugin_certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CertificationMainActivity_ViewBinding implements Unbinder {
  private CertificationMainActivity target;

  @UiThread
  public CertificationMainActivity_ViewBinding(CertificationMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationMainActivity_ViewBinding(CertificationMainActivity target, View source) {
    this.target = target;

    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", EditText.class);
    target.company_arrow = Utils.findRequiredViewAsType(source, R.id.company_arrow, "field 'company_arrow'", ImageView.class);
    target.register_num = Utils.findRequiredViewAsType(source, R.id.register_num, "field 'register_num'", EditText.class);
    target.register_arrow = Utils.findRequiredViewAsType(source, R.id.register_arrow, "field 'register_arrow'", ImageView.class);
    target.faren_name = Utils.findRequiredViewAsType(source, R.id.faren_name, "field 'faren_name'", EditText.class);
    target.faren_arrow = Utils.findRequiredViewAsType(source, R.id.faren_arrow, "field 'faren_arrow'", ImageView.class);
    target.upIv = Utils.findRequiredViewAsType(source, R.id.up_yingye_iv, "field 'upIv'", ImageView.class);
    target.tip_ll = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tip_ll'", LinearLayout.class);
    target.comit = Utils.findRequiredViewAsType(source, R.id.up_comit, "field 'comit'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.up_del, "field 'del'", ImageView.class);
    target.cer_refuse_reason = Utils.findRequiredViewAsType(source, R.id.cer_refuse_reason, "field 'cer_refuse_reason'", TextView.class);
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tv_sign_status, "field 'tvSignStatus'", TextView.class);
    target.llSignStatus = Utils.findRequiredViewAsType(source, R.id.ll_sign_status, "field 'llSignStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company_name = null;
    target.company_arrow = null;
    target.register_num = null;
    target.register_arrow = null;
    target.faren_name = null;
    target.faren_arrow = null;
    target.upIv = null;
    target.tip_ll = null;
    target.comit = null;
    target.del = null;
    target.cer_refuse_reason = null;
    target.tvSignStatus = null;
    target.llSignStatus = null;
  }
}

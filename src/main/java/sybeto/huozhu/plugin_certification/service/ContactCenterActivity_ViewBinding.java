/*
 * Binds the tab layout, pager and contact row of a ContactCenterActivity to views found in a
 * source view, and routes clicks on the contact row to onViewClicked. unbind clears all of it.
 */
package sybeto.huozhu.plugin_certification.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.huozhu.plugin_certification.R;
import sybeto.huozhu.plugin_certification.view.SlidingTabLayout;

public class ContactCenterActivity_ViewBinding implements Unbinder {
  private ContactCenterActivity target;

  private View view1963196435;

  @UiThread
  public ContactCenterActivity_ViewBinding(ContactCenterActivity target) {
    // With only the activity given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCenterActivity_ViewBinding(final ContactCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The contact row is looked up once, cast for the field and kept in view1963196435 so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "field 'llContactCustomer' and method 'onViewClicked'");
    target.llContactCustomer = Utils.castView(view, R.id.ll_contact_customer, "field 'llContactCustomer'", LinearLayout.class);
    view1963196435 = view;
    // Clicks reach doClick, which passes the clicked view to the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCenterActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llContactCustomer = null;

    view1963196435.setOnClickListener(null);
    view1963196435 = null;
  }
}

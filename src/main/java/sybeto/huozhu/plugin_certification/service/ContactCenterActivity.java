/*
 * Shows a three-tab pager of question lists, with a title-bar link to the feedback screen and a
 * row that offers to call a number through StringUtils.call. initView sets the titles and calls
 * initData, which builds one QuesFragment per tab title and hands them to MyAdapter on the
 * ViewPager. It then links the SlidingTabLayout to the pager and gives each tab its icon and
 * title. mDatas and IconImg are read by the same index, so they must keep the same length and
 * order.
 */
package sybeto.huozhu.plugin_certification.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_certification.R;
import sybeto.huozhu.plugin_certification.view.SlidingTabLayout;

public class ContactCenterActivity extends BaseActivity<ContactPresenter> implements ContactView {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_contact_customer)
    LinearLayout llContactCustomer;
    /**
     * Holds one fragment per entry of mDatas, filled once in initData.
     */
    private List<Fragment> fragmentList;
    private List<String> mDatas;
    private MyAdapter myAdapter;

    /**
     * Tab icons, matched to mDatas by position: index 0 goes with the first title.
     */
    private int[] IconImg = {
            R.drawable.plugin_certification_icon_ques_base ,
            R.drawable.plugin_certification_icon_ques_order,
            R.drawable.plugin_certification_icon_ques_pay};

    @Override
    public int getResId() {
        return R.layout.plugin_certification_activity_contact_center;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("客服中心");
        getRight_txt().setText("问题反馈");
        setStatusBarWhite();
        initData();
        getRight_txt().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, QuesTicklingActivity.class);
                startActivity(intent);
            }
        });


    }


    private void initData(){
        mDatas = new ArrayList<>();
        mDatas.add("基础问题");
        mDatas.add("订单问题");
        mDatas.add("支付问题");
        fragmentList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // Index i becomes the fragment's tab argument, so the first title gets tab 0.
            fragmentList.add(QuesFragment.newInstance(i));
        }
        tabLayout.setCustomTabView(R.layout.custom_tab_hz, R.id.news_title);
        tabLayout.setTabStripWidth(ScreenUtils.dip2px(context,20));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setTitleTextColor(Color.BLACK,Color.BLACK);
        myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(myAdapter);
        // The pager already has its adapter when the tab layout is linked to it, and tabs are
        // customised by position only after this link.
        tabLayout.setViewPager(viewPager);
        for (int i = 0; i < mDatas.size(); i++) {
            // IconImg has three entries, so a fourth title in mDatas would throw
            // ArrayIndexOutOfBoundsException here.
            tabLayout.setCustomTabItem(i, IconImg[i], mDatas.get(i));
        }
    }
    /**
     * Serves the prebuilt fragments in list order, and the page count is the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        public View getTabView(final int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.custom_tab_hz, null);
            TextView tv = v.findViewById(R.id.news_title);
            tv.setText(mDatas.get(position));
            ImageView img = v.findViewById(R.id.imageView_title);
            img.setImageResource(IconImg[position]);
            return v;
        }
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Left empty, so a page scrolled out of range is not detached by the base adapter and its
         * fragment keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    @Override
    public ContactPresenter initPresenter() {
        return new ContactPresenter(this);
    }

    @OnClick(R.id.ll_contact_customer)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_contact_customer:
                // The dialog cannot be dismissed by back or an outside touch, so the user must
                // choose Call or Cancel; Call passes the same number to StringUtils.call.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例物流客服");
                builder.setMessage("400-000-0000");
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        StringUtils.call(context,"400-000-0000");
                    }
                });
                // A null listener means Cancel just closes the dialog.
                builder.setNegativeButton("取消",null);
                builder.show();
                break;
        }
    }

}

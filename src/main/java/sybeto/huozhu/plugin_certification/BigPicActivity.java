/*
 * Shows one or more image URLs in a swipeable banner, opening on the page whose URL equals the
 * "pic" extra. initView builds the list from the intent and sets up paging and the indicator dots.
 * Each page's LocalImageHolderView loads its URL into a PhotoView. Tapping an image or a page
 * closes the screen.
 */
package sybeto.huozhu.plugin_certification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.view.PhotoView;

/**
 * 看图 展示大图
 */

public class BigPicActivity extends BaseActivity {
    /**
     * Intent extra key for the single URL to show or to start on.
     */
    public static final String PIC = "pic";
    /**
     * Intent extra key for an optional string ArrayList holding every URL to page through.
     */
    public static final String PICS = "pics";
    @BindView(R.id.mConvenientBanner)
    ConvenientBanner<String> convenientBanner;
    /**
     * Replaced by the intent's list when "pics" is present, otherwise it holds only the "pic" URL.
     */
    List<String> imgs = new ArrayList<>();

    /**
     * Page to open on; it stays 0 when no entry in the list equals "pic".
     */
    private int index = 0;


    public int getResId() {
        return R.layout.activity_big_pic;
    }

    public void initView() {
        setStatusBarWhite();
        String pic = getIntent().getStringExtra(PIC);
        LogUtils.e("11111111111===" + pic);
        if (getIntent().hasExtra(PICS)) {
            imgs = getIntent().getStringArrayListExtra(PICS);
            // Linear search by string equality, where the first match wins; e.g. pics [a, b, c]
            // with pic b gives index 1.
            for (int i = 0; i < imgs.size(); i++) {
                if (imgs.get(i).equals(pic)) {
                    index = i;
                    break;
                }
            }
        } else {
            imgs.add(pic);
        }
        // Each page gets its own holder. The dots are hidden when there is exactly one image,
        // since there is nothing to page through.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, imgs)
                .setPointViewVisible(imgs.size() != 1)
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        finish();
                    }
                }).setManualPageable(true);
        convenientBanner.setcurrentitem(index);
        // With looping off, swiping stops at the first and last image instead of wrapping around.
        convenientBanner.setCanLoop(false);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is needed because the screen only displays images.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills convenientBanner from the layout through BigPicActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Inner class so its click handler can finish the activity. createView inflates one page and
     * keeps its PhotoView, and UpdateUI then fills that same view.
     */
    public class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private PhotoView imageView;

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_show_big, null);
            imageView = view.findViewById(R.id.photo);
            imageView.enable();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            LogUtils.e("data==" + data);
            // Loads the URL for this position into the PhotoView that this holder's createView
            // stored.
            GlideHelper.displayImage(context, data, imageView);
        }
    }
}

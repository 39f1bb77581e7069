/*
 * Tab bar for a ViewPager, built inside a horizontal scroll view. An inner LinearLayout holds one
 * inflated tab per page and draws the selection line itself, under the child at index selected.
 * Configure it first, because setViewPager reads setCustomTabView and setDistributeEvenly when it
 * builds tabs, and select reads the colours. setViewPager builds the tabs, links taps to
 * setCurrentItem and page changes to select, and only after that can setCustomTabItem fill a tab.
 * select keeps each tab's selected state, its title colour and the line position in step.
 */
package sybeto.huozhu.plugin_certification.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.plugin_certification.R;

/**
 * ViewPager 的标签栏：每页一个自定义标签（图标 + 标题），选中的标签下画一条横线。
 * 点标签翻到那一页，翻页时选中跟着走。
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The strip overrides dispatchDraw so the line is painted over its children, after they have
     * drawn.
     */
    private final LinearLayout strip;
    private final Paint stripPaint = new Paint();
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int stripWidth;
    private boolean distributeEvenly;
    private int selectedColor;
    private int normalColor;
    /**
     * Index of the highlighted tab, read by the strip when it draws, so it must be changed only
     * together with an invalidate, as select does.
     */
    private int selected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the strip across the full width when the tabs are narrower,
        // which the even-distribution weights need in order to share space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab != null) {
                    float center = (tab.getLeft() + tab.getRight()) / 2f;
                    // The line is 2 dp high at the strip's bottom, centred on the tab: for a tab
                    // from 0 to 200 px and stripWidth 60, it spans 70 to 130. With the default
                    // width of 0, nothing is visible.
                    canvas.drawRect(center - stripWidth / 2f, getHeight() - ScreenUtils.dip2px(getContext(), 2),
                            center + stripWidth / 2f, getHeight(), stripPaint);
                }
            }
        };
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabStripWidth(int width) {
        stripWidth = width;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // The line always uses the selected title colour.
        stripPaint.setColor(selectedColor);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears earlier tabs, so setting a pager again does not duplicate them.
        strip.removeAllViews();
        // The pager must already have an adapter; the count is read once, so pages added later get
        // no tabs.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
            if (distributeEvenly) {
                // Zero width with weight 1 splits the strip equally: three tabs on 900 px are 300
                // px each.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Final copy of the loop index, so each click listener keeps its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the pager's current page straight away, before any swipe fires
        // onPageSelected.
        select(viewPager.getCurrentItem());
    }

    public void setCustomTabItem(int index, int iconResId, String title) {
        // The tab layout must also contain imageView_title, and index must be below the tab count,
        // or the lookups fail.
        View tab = strip.getChildAt(index);
        ((ImageView) tab.findViewById(R.id.imageView_title)).setImageResource(iconResId);
        ((TextView) tab.findViewById(tabViewTextViewId)).setText(title);
    }

    /**
     * Sets the selected state and colour on every tab, not only the new one, so the previously
     * selected tab is reset in the same pass.
     */
    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            ((TextView) tab.findViewById(tabViewTextViewId)).setTextColor(i == position ? selectedColor : normalColor);
        }
        // Invalidates the strip rather than this view, because the strip draws the line.
        strip.invalidate();
    }
}

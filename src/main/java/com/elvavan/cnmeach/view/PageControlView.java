/*
 * Draws a row of dot images for the pages of a MyGiftScrollLayout, showing at most maxDots of them
 * at once. The pages are cut into windows of maxDots each. Only the window that holds the current
 * page is drawn: its current dot is highlighted, a previous arrow appears when an earlier window
 * exists, and a next arrow appears when pages lie past the window. bindScrollLayout reads the page
 * count only once, so it must be called after the scroll layout has its children; from then on
 * each screen change redraws the row.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.R;

public class PageControlView extends LinearLayout {

    /**
     * Size of a dot window; it must be positive, because updateIndicators divides by it, and a new
     * value takes effect at the next redraw.
     */
    private int maxDots = 8;

    private int pageCount;

    private Context context;

    public PageControlView(Context context) {
        super(context);
        this.setContext(context);
    }

    public PageControlView(Context context, AttributeSet attri) {
        super(context, attri);
        this.setContext(context);
    }

    /**
     * 将页卡布局与PageControll绑定
     */
    public void bindScrollLayout(MyGiftScrollLayout scrollLayout) {
        pageCount = scrollLayout.getChildCount();
        updateIndicators(scrollLayout.getScreenIndex());
        scrollLayout
                .setOnScreenChangeListener(new MyGiftScrollLayout.OnScreenChangeListener() {

                    @Override
                    public void onScreenChanged(int screenIndex) {
                        updateIndicators(screenIndex);
                    }
                });
    }

    /**
     * 设置同时显示的最大圆点个数
     */
    public void setMaxDots(int maxDots) {
        this.maxDots = maxDots;
    }

    /**
     * 设置App上下文环境
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 根据当前索引值刷新各PageControl点的背景
     */
    final void updateIndicators(int screenIndex) {
        // The row is rebuilt from nothing on every call; with one page or none it stays empty.
        removeAllViews();
        int windowSize = maxDots;
        int pageNumber = screenIndex + 1;
        int totalPageCount = pageCount;

        if (totalPageCount > 1) {

            int windowIndex = 0;
            // pageNumber is 1-based. With maxDots 8, screen 7 gives page 8; since 8 % 8 == 0, the
            // window is 0 and starts at 0. Screen 8 gives page 9, so the window is 1 and starts at
            // 8.
            if (pageNumber % windowSize == 0) {
                windowIndex = pageNumber / windowSize - 1;
            } else {
                windowIndex = pageNumber / windowSize;
            }
            int windowStart = windowIndex * windowSize;
            if (windowStart < 0) {
                windowStart = 0;
            }

            // Any page past the first window has earlier pages hidden, so a previous arrow leads
            // the row.
            if (pageNumber > windowSize) {
                ImageView iconImge = new ImageView(context);
                iconImge.setImageResource(R.drawable.ic_chat_star_more_prev);

                addView(iconImge);
            }

            // The loop stops at the window size or at the last page; with 12 pages the window
            // starting at 8 draws only 4 dots.
            for (int i = 0; (i <windowSize) && (windowStart + i + 1 <= totalPageCount)
                    && totalPageCount >= 2; i++) {

                ImageView imageView = new ImageView(context);
                imageView.setPadding(5, 5, 5, 5);

                if ((windowStart + i + 1) == pageNumber) {// 当前选中的

                    imageView.setImageResource(R.drawable.page_view_highlight);
                    addView(imageView);
                } else {
                    imageView.setImageResource(R.drawable.page_view_normal);
                    addView(imageView);
                }
            }

            // With 20 pages and a window starting at 8, 20 - (8 + 8) = 4 pages remain, so a next
            // arrow is added.
            if (totalPageCount - (windowSize + windowStart) > 0) {
                ImageView arow = new ImageView(context);
                arow.setImageResource(R.drawable.ic_chat_star_more_next);

                addView(arow);
            }
        }
    }

}

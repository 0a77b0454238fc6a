/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), a banner library no registry serves: the members that the app calls.
 * setData makes one full-size ImageView page per data item (the tips are not shown) and the caller's XBannerAdapter
 * fills each page through loadBanner once both the data and the adapter are set. One page shows at a time; while
 * auto-play is on (as it is from the start, like the library's default) the next page, wrapping round, shows every
 * 5 s while the banner is in a window and has more than one page. A horizontal swipe of 48 dp turns a page by
 * hand; a tap on a page tells the OnItemClickListener its position.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> models = new ArrayList<Object>();
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private final int touchSlop;
    private final float swipeDistance;
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private boolean autoPlay = true;
    private int current;
    private float downX;
    private float downY;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            scheduleTurn();
        }
    };

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeDistance = 48 * getResources().getDisplayMetrics().density;
    }

    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        removeAllViews();
        pages.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadPages();
        showPage(0);
        scheduleTurn();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        scheduleTurn();
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(turn);
    }

    private void loadPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, models.get(i), pages.get(i), i);
        }
    }

    private void showPage(int index) {
        if (pages.isEmpty()) {
            current = 0;
            return;
        }
        current = (index % pages.size() + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turn);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (pages.size() > 1 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pages.size() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > swipeDistance) {
                    // The page changes at once when the finger lifts, with no slide animation,
                    // unlike the library, whose ViewPager pages follow the finger while it drags.
                    showPage(dx < 0 ? current + 1 : current - 1);
                    scheduleTurn();
                }
                return true;
            default:
                return true;
        }
    }
}

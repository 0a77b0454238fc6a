/*
 * Builds a bottom-sheet panel over a dimmed overlay with two stacked pages of the same shape. Page
 * one is a method list with a close icon, and page two is a bank card list with a back icon. Each
 * page has a header, a divider, a weighted ListView that fills the free height, and a submit
 * button. Every control is found by its string tag, and the header icons and submit buttons share
 * the one listener passed to the constructor. Both pages start hidden. slideInFirstPage raises
 * page one from below, and the slide methods then swap the pages horizontally while
 * secondPageShown records which page is showing. dismissTopOverlay removes the newest
 * DismissableLayout that was added to the root.
 */
package com.evrera.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrera.pay.theme.ColorTheme;
import com.evrera.pay.util.Logger;
import com.evrera.pay.util.ResourceUtil;
import com.evrera.pay.util.ResourceUtils;
import com.evrera.pay.util.SdkConfig;

public class PaymentMethodPanel extends FrameLayout {
    private static final String TAG = PaymentMethodPanel.class.getSimpleName();
    /**
     * True only between slideToSecondPage and slideBackToFirstPage.
     */
    public boolean secondPageShown = false;
    private LinearLayout secondPage;
    private LinearLayout firstPage;
    private View.OnClickListener clickListener;

    public PaymentMethodPanel(Context context, View.OnClickListener l) {
        super(context);

        this.clickListener= l;

        RelativeLayout root = new RelativeLayout(getContext());
        // dismissTopOverlay finds the root by this tag.
        root.setTag("tag_root_view");
        //第一个面板
        LinearLayout page1 = createPageLayout();

        // The "tag_close" tag makes createHeader use the close icon. The shared click listener can
        // tell this icon apart from "tag_back" by its tag.
        page1.addView(createHeader("选择支付方式", "tag_close"));
        page1.addView(createDivider(0));
        // Each page's ListView and submit button get their own tags ("1" or "2"), so callers can
        // reach the matching list and button with findViewWithTag.
        page1.addView(createListView("tag_list_view1"));
        page1.addView(createSubmitButton("tag_submit1"));

        // Animation caching is turned off on both pages before the slide animations run.
        page1.setAnimationCacheEnabled(false);

        this.firstPage = page1;

        //第二个面板
        LinearLayout page2 = createPageLayout();

        page2.addView(createHeader("选择银行卡支付", "tag_back"));
        page2.addView(createDivider(0));
        page2.addView(createListView("tag_list_view2"));
        page2.addView(createSubmitButton("tag_submit2"));


        page2.setAnimationCacheEnabled(false);

        this.secondPage = page2;

        // Both pages use one set of params: full width, 360dp high, pinned to the bottom of the
        // root. Page two is added later, so it sits above page one in drawing order.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(360));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(this.firstPage,lp);
        root.addView(this.secondPage,lp);

        // Both pages stay hidden until slideInFirstPage makes page one visible. Only the overlay
        // colour shows until then.
        firstPage.setVisibility(View.GONE);
        secondPage.setVisibility(View.GONE);
        addView(root);
        setBackgroundColor(ColorTheme.colorOverlay);

    }

    private View createDivider(int gravity) {
        View v = new View(getContext());

        v.setBackgroundColor(ColorTheme.colorDivider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResourceUtils.dpToPx(1));
        lp.setMargins(ResourceUtils.dpToPx(0),ResourceUtils.dpToPx(0),ResourceUtils.dpToPx(0),ResourceUtils.dpToPx(0));
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * The weight of 1 lets the list take all the height the header, divider and button leave in
     * the 360dp page.
     */
    private View createListView(String tag) {
        ListView listView = new ListView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        lp.weight=1;
        listView.setLayoutParams(lp);
        // The divider is inset 15dp from the left only, so row separators start after the padding
        // and run to the right edge. The height is 1 raw pixel, not 1dp.
        listView.setDivider(new InsetDrawable(new ColorDrawable(ColorTheme.colorDivider), ResourceUtils.dpToPx(15), 0, 0,0 ));
        listView.setDividerHeight(1);
        listView.setTag(tag);
        return listView;
    }

    /**
     * The tag decides the icon: "tag_close" shows the close image and "tag_back" shows the back
     * image. Any other tag leaves the icon empty but still clickable. The icon is 15dp and centred
     * vertically, while the title is centred in the header.
     */
    private View createHeader(String title, String tag) {
        RelativeLayout header = new RelativeLayout(getContext());

        header.setPadding(ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15));

        ImageView icon = new ImageView(getContext());

        if ("tag_close".equals(tag)) {
            icon.setImageDrawable(ResourceUtil.loadDrawable("umf_icon_close.png"));
        } else if ("tag_back".equals(tag)) {
            icon.setImageDrawable(ResourceUtil.loadDrawable("umf_back.png"));
        }

        icon.setTag(tag);
        icon.setOnClickListener(clickListener);

        TextView text = new TextView(getContext());

        text.setTextSize(18);
        text.setTextColor(Color.BLACK);
        text.setText(title);

        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(icon,lp1);
        header.addView(text, lp2);

        return header;
    }

    private View createSubmitButton(String tag) {
        Button button = new Button(getContext());

        button.setBackgroundColor(SdkConfig.getThemeColor());
        button.setText("去支付");
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);

        StateListDrawable sd = new StateListDrawable();
        // Eight radii give an x and a y value for each of the four corners, all 4dp, so every
        // corner of the button is rounded the same.
        RoundRectShape shape = new RoundRectShape(
                new float[]{
                        ResourceUtils.dpToPx( 4), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(4),
                        ResourceUtils.dpToPx(4),ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(4),
                        ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(4)
                }, null, null);
        ShapeDrawable d1 = new ShapeDrawable(shape);
        ShapeDrawable d2 = new ShapeDrawable(shape);

        d2.getPaint().setColor(SdkConfig.getThemeColor());
        // The pressed drawable uses ResourceUtil.tweakColor of the theme colour, and the normal
        // drawable uses the theme colour unchanged.
        d1.getPaint().setColor(ResourceUtil.tweakColor(SdkConfig.getThemeColor()));

        // StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so the pressed entry must be added before it or it would never be chosen.
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d1);
        sd.addState(new int[]{}, d2);

        // This state list replaces the plain colour set on the button above.
        button.setBackgroundDrawable(sd);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(ResourceUtils.dpToPx(15),ResourceUtils.dpToPx(10),ResourceUtils.dpToPx(15),ResourceUtils.dpToPx(10));
        button.setPadding(0, ResourceUtils.dpToPx(10), 0, ResourceUtils.dpToPx(10));
        button.setLayoutParams(lp);
        button.setTag(tag);
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * These FILL_PARENT params are replaced when the constructor adds the page to the root with
     * its own RelativeLayout params.
     */
    private LinearLayout createPageLayout() {
        LinearLayout page = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        page.setOrientation(LinearLayout.VERTICAL);

        page.setLayoutParams(lp);
        page.setBackgroundColor(Color.WHITE);
        return page;
    }

    public final void slideInFirstPage() {
        // Only Y moves: the page starts one parent height below its place and slides up to offset
        // 0 over 800 ms.
        TranslateAnimation a = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.ABSOLUTE, 0);
        a.setDuration(800);

        firstPage.startAnimation(a);
        firstPage.setVisibility(VISIBLE);
    }

    public final void slideToSecondPage() {
        // Page one moves from x 0 to minus one parent width, leaving to the left, while page two
        // comes in from one parent width to the right. Both take 500 ms.
        TranslateAnimation slideLeftOut = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, -1,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        slideLeftOut.setDuration(500);

        TranslateAnimation slideLeftIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        slideLeftIn.setDuration(500);

        // The visibility flags are set right after each animation starts rather than when it ends.
        firstPage.startAnimation(slideLeftOut);
        firstPage.setVisibility(GONE);
        secondPage.startAnimation(slideLeftIn);
        secondPage.setVisibility(VISIBLE);
        secondPageShown = true;
    }

    public final void slideBackToFirstPage() {
        // This is the mirror of slideToSecondPage, running for 300 ms. Page two moves from 0 to
        // plus one parent width, and page one comes in from minus one width.
        TranslateAnimation slideRightOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        slideRightOut.setDuration(300);

        TranslateAnimation slideRightIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0);

        slideRightIn.setDuration(300);

        firstPage.startAnimation(slideRightIn);
        firstPage.setVisibility(VISIBLE);
        secondPage.startAnimation(slideRightOut);
        secondPage.setVisibility(GONE);
        secondPageShown = false;
    }

    /**
     * Walks the root's children from the last one added, which is topmost, down to the first. Only
     * the first DismissableLayout found is handled. For example, with children [page1, page2,
     * overlay], i starts at 3 and checks index 2 first. The method returns true whether the layout
     * is removed or only intercepts, and false if no DismissableLayout is present. The two pages
     * are LinearLayouts, so they are never removed here.
     */
    public final boolean dismissTopOverlay() {
        RelativeLayout root = (RelativeLayout) findViewWithTag("tag_root_view");
        int childCount = root.getChildCount();
        Logger.log(TAG, "child count:" + childCount);

        for (int i = childCount; i > 0; --i) {
            View child = root.getChildAt(i - 1);

            if (child instanceof DismissableLayout) {
                if (((DismissableLayout) child).shouldIntercept()) {
                    return true;
                }

                root.removeView(child);

                return true;
            }
        }

        return false;
    }
}

/*
 * Builds a 45dp title bar with a back image at the left and a centred black title, drawn on
 * ColorTheme.colorBackground. No click listener is set here; other code reaches the parts by the
 * tags "tag_backView" and "tag_titleView". setTitle finds the title view by its tag.
 */
package com.evrera.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrera.pay.theme.ColorTheme;
import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.ResourceUtil;
import com.evrera.pay.util.ResourceUtils;

public final class TitleBarView extends FrameLayout {
    public TitleBarView(Context context) {
        super(context);

        RelativeLayout root = new RelativeLayout(getContext());

        // The pressed-and-enabled state must be added before the empty set, which matches
        // everything, or the pressed colour would never show.
        StateListDrawable sd = new StateListDrawable();
        RectShape shape = new RectShape();
        ShapeDrawable d1 = new ShapeDrawable(shape);
        ShapeDrawable d2 = new ShapeDrawable(shape);

        d2.getPaint().setColor(ColorTheme.colorBackground);
        d1.getPaint().setColor(ColorTheme.colorPressed);
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d1);
        sd.addState(new int[]{}, d2);


        ImageView backView = new ImageView(getContext());

        backView.setTag("tag_backView");
        backView.setImageDrawable(ResourceUtil.loadDrawable("umf_back.png"));

        // The 10dp padding on every side keeps the arrow small inside its 45dp square while the
        // whole square stays the touch and highlight area.
        backView.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10));

        ContextUtil.setBackground(backView,  sd);

        TextView titleView = new TextView(getContext());
        titleView.setTag("tag_titleView");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);

        // The back view is a 45dp square centred vertically, so it fills the full bar height. The
        // title is centred in the whole bar, not in the space left of the icon.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ResourceUtils.dpToPx(45), ResourceUtils.dpToPx(45));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);


        root.addView(backView,lp1);
        root.addView(titleView, lp2);

        this.addView(root, ViewGroup.LayoutParams.FILL_PARENT, ResourceUtils.dpToPx(45));
        this.setBackgroundColor(ColorTheme.colorBackground);
    }

    /**
     * Depends on the "tag_titleView" tag set in the constructor to find the TextView.
     */
    public final void setTitle(String title) {
        ((TextView) (findViewWithTag("tag_titleView"))).setText(title);
    }
}

/*
 * Turns a list of PayPlugin entries into clickable rows for a ListView, one new row view per
 * getView call. Each row shows an icon, a title and a subtitle, with an optional marker at the
 * right. ItemClickListener writes selectedIndex back into this adapter, triggers a redraw so the
 * check mark moves, and then forwards the click to itemClickListener. Rows of kind "moreways" get
 * a smaller icon and a smaller title in the theme text colour. Rows of kind "selectcard" always
 * show an arrow instead of the selection mark.
 */
package com.evrera.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrera.pay.model.PayPlugin;
import com.evrera.pay.theme.ColorTheme;
import com.evrera.pay.util.ResourceUtil;
import com.evrera.pay.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends BaseAdapter {
    /**
     * Row position that gets the selected mark; -1 marks no row. ItemClickListener assigns this
     * field directly, which is why it is package-private.
     */
    int selectedIndex = -1;
    /**
     * Receives every row click after the selection has been updated; ItemClickListener calls it
     * without a null check.
     */
    View.OnClickListener itemClickListener;
    private Context context;
    /**
     * Raw list whose elements getChannel casts to PayPlugin, so any other element type fails when
     * a row is built.
     */
    private List channels;

    public ChannelAdapter(Context context, List channels, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.channels = channels;
    }

    private PayPlugin getChannel(int position) {
        return (PayPlugin) channels.get(position);
    }

    public final void setOnItemClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    /**
     * Replacing the data always moves the selection to the first row, so the old index cannot
     * point past the end of a shorter list.
     */
    public final void setChannels(ArrayList c) {
        selectedIndex = 0;
        channels = c;

        notifyDataSetChanged();
    }

    public final int getCount() {
        return channels.size();
    }

    public final Object getItem(int position) {
        return getChannel(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row on every call and ignores convertView, so no view is recycled and the row
     * state never carries over from an earlier position.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayPlugin c = getChannel(position);

        String iconName = c.getIconName();
        String title = c.getTitle();
        String subTitle = c.getSubtitle();
        boolean isMoreWays = "moreways".equals(c.getKind());

        LinearLayout root = new LinearLayout(context);

        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15));

        // The pressed state is the only one given a colour. In any other state no drawable
        // matches, so an idle row shows no background from this drawable.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ColorTheme.colorPressed));
        root.setBackgroundDrawable(sld);

        ImageView iconView = new ImageView(context);

        iconView.setImageDrawable(ResourceUtil.loadDrawable(iconName));

        LinearLayout textPane = new LinearLayout(context);
        textPane.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        textParams.setMargins(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(0), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(0));

        TextView topText = new TextView(context);

        topText.setTextSize(16);
        topText.setTextColor(Color.BLACK);
        topText.setText(title);

        TextView bottomText = new TextView(context);

        bottomText.setText(subTitle);

        textPane.addView(topText);
        textPane.addView(bottomText);

        // A "moreways" row uses a 15dp icon and a 15sp title in ColorTheme.colorText. Every other
        // row uses a 25dp icon and a 16sp black title.
        if (isMoreWays) {
            root.addView(iconView, ResourceUtils.dpToPx(15), ResourceUtils.dpToPx(15));

            topText.setTextSize(15);
            topText.setTextColor(ColorTheme.colorText);
        } else {
            root.addView(iconView, ResourceUtils.dpToPx(25), ResourceUtils.dpToPx(25));
        }

        root.addView(textPane, textParams);
        ImageView rightIcon = null;
        // The kind is checked before the selection, so a "selectcard" row shows the arrow even
        // when it is the selected position.
        if("selectcard".equals(c.getKind())){
            rightIcon=new ImageView(context);
            rightIcon.setImageDrawable(ResourceUtil.loadDrawable("umf_right_direction_arrow.png"));
        }else if (selectedIndex == position) {
            rightIcon = new ImageView(context);
            rightIcon.setImageDrawable(ResourceUtil.loadDrawable("umf_icon_channal_selected.png"));
        }

        if (rightIcon != null) {

            root.addView(rightIcon, ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(16));
        }

        // Each row gets its own listener that remembers the position. The tag lets the outer
        // listener read the PayPlugin from the clicked view.
        root.setOnClickListener(new ItemClickListener(this, position));
        root.setTag(c);

        return root;
    }
}

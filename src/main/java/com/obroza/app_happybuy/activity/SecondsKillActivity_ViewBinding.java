/*
 * Binds the SecondsKillActivity's views by looking each one up by resource id in a source view and
 * storing it in the activity's fields: the back button, five time-slot rows with their time and
 * state labels, the hours, minutes and seconds countdown labels, and the list view. The back
 * button and the five rows also get a debounced click listener. Each listener forwards the clicked
 * view to the activity's single onViewClicked, which tells them apart by the view. unbind reverses
 * all of this: it nulls every field, detaches the six listeners and drops the binding's own
 * references. It can succeed only once per binding.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class SecondsKillActivity_ViewBinding implements Unbinder {
    private SecondsKillActivity target;

    /**
     * Kept in the binding, apart from the activity's fields, so unbind can still reach the
     * clickable views to detach their listeners after the activity's fields have been nulled.
     */
    private View btBackView;
    private View llTime1View;
    private View llTime2View;
    private View llTime3View;
    private View llTime4View;
    private View llTime5View;

    /**
     * Uses the window's decor view as the lookup root, so the activity must already have set its
     * content view; otherwise the required lookups below fail with an exception.
     */
    @UiThread
    public SecondsKillActivity_ViewBinding(SecondsKillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecondsKillActivity_ViewBinding(final SecondsKillActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the source view, and the description
        // string names both the field and the click method so that error points at the right
        // binding.
        view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView before it is stored, and
        // fails with the field name if the layout uses another type.
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
        btBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The time and state labels of each slot are bound without listeners; only the enclosing
        // row is clickable.
        target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
        target.tvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state1, "field 'tvState1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time1, "field 'llTime1' and method 'onViewClicked'");
        target.llTime1 = Utils.castView(view, R.id.ll_time1, "field 'llTime1'", LinearLayout.class);
        llTime1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
        target.tvState2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'tvState2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time2, "field 'llTime2' and method 'onViewClicked'");
        target.llTime2 = Utils.castView(view, R.id.ll_time2, "field 'llTime2'", LinearLayout.class);
        llTime2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
        target.tvState3 = Utils.findRequiredViewAsType(source, R.id.tv_state3, "field 'tvState3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time3, "field 'llTime3' and method 'onViewClicked'");
        target.llTime3 = Utils.castView(view, R.id.ll_time3, "field 'llTime3'", LinearLayout.class);
        llTime3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTime4 = Utils.findRequiredViewAsType(source, R.id.tv_time4, "field 'tvTime4'", TextView.class);
        target.tvState4 = Utils.findRequiredViewAsType(source, R.id.tv_state4, "field 'tvState4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time4, "field 'llTime4' and method 'onViewClicked'");
        target.llTime4 = Utils.castView(view, R.id.ll_time4, "field 'llTime4'", LinearLayout.class);
        llTime4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTime5 = Utils.findRequiredViewAsType(source, R.id.tv_time5, "field 'tvTime5'", TextView.class);
        target.tvState5 = Utils.findRequiredViewAsType(source, R.id.tv_state5, "field 'tvState5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time5, "field 'llTime5' and method 'onViewClicked'");
        target.llTime5 = Utils.castView(view, R.id.ll_time5, "field 'llTime5'", LinearLayout.class);
        llTime5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The countdown labels are plain fields; the activity updates them itself.
        target.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
        target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
        target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'tvSeconds'", TextView.class);
        // The cast to MyListView fails with an exception if the layout declares a different view
        // class for this id.
        target.myListview = Utils.findRequiredViewAsType(source, R.id.my_listview, "field 'myListview'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecondsKillActivity target = this.target;
        // Any call after the first one finds target already cleared and throws, instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the check above trips on every later call.
        this.target = null;

        target.btBack = null;
        target.tvTime1 = null;
        target.tvState1 = null;
        target.llTime1 = null;
        target.tvTime2 = null;
        target.tvState2 = null;
        target.llTime2 = null;
        target.tvTime3 = null;
        target.tvState3 = null;
        target.llTime3 = null;
        target.tvTime4 = null;
        target.tvState4 = null;
        target.llTime4 = null;
        target.tvTime5 = null;
        target.tvState5 = null;
        target.llTime5 = null;
        target.tvHours = null;
        target.tvMinutes = null;
        target.tvSeconds = null;
        target.myListview = null;

        // Removing the listeners matters because each anonymous listener captures the activity;
        // left in place, the views would keep it reachable after unbinding.
        btBackView.setOnClickListener(null);
        btBackView = null;
        llTime1View.setOnClickListener(null);
        llTime1View = null;
        llTime2View.setOnClickListener(null);
        llTime2View = null;
        llTime3View.setOnClickListener(null);
        llTime3View = null;
        llTime4View.setOnClickListener(null);
        llTime4View = null;
        llTime5View.setOnClickListener(null);
        llTime5View = null;
    }
}

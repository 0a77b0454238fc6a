/*
 * Connects OutRulesActivity's annotated fields and its back-button handler to the views under a
 * root view, and undoes those links in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Every lookup uses a required variant, which throws with the
 * quoted field description if the view is missing or has another type.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class OutRulesActivity_ViewBinding implements Unbinder {
    private OutRulesActivity target;

    private View btBackView;

    @UiThread
    public OutRulesActivity_ViewBinding(OutRulesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutRulesActivity_ViewBinding(final OutRulesActivity target, View source) {
        this.target = target;

        View view;
        // The back button view is kept in btBackView so unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
        btBackView = view;
        // The debouncing listener forwards a tap to onViewClicked and ignores further taps
        // arriving in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.myListview = Utils.findRequiredViewAsType(source, R.id.my_listview, "field 'myListview'", MyListView.class);
        target.llLiu = Utils.findRequiredViewAsType(source, R.id.ll_liu, "field 'llLiu'", LinearLayout.class);
        target.myListview1 = Utils.findRequiredViewAsType(source, R.id.my_listview1, "field 'myListview1'", MyListView.class);
        target.llYou = Utils.findRequiredViewAsType(source, R.id.ll_you, "field 'llYou'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutRulesActivity target = this.target;
        // unbind works only once: it nulls target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btBack = null;
        target.myListview = null;
        target.llLiu = null;
        target.myListview1 = null;
        target.llYou = null;

        btBackView.setOnClickListener(null);
        btBackView = null;
    }
}

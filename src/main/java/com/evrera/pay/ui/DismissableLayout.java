/*
 * FrameLayout that PaymentMethodPanel.dismissTopOverlay removes from its root view on a back
 * action. If shouldIntercept returns true, the layout stays in place instead.
 */
package com.evrera.pay.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class DismissableLayout extends FrameLayout {
    public DismissableLayout(Context context) {
        super(context);
    }

    public boolean shouldIntercept() {
        return false;
    }
}

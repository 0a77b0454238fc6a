/*
 * A ViewPager with no changes; only the two-argument constructor used for inflation is given.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 登录页放登录表单的 ViewPager
 */
public class Test extends ViewPager {

    public Test(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

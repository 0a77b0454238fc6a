/*
 * Contract a scrolling view implements so PullToRefreshLayout can ask whether a pull down or a
 * pull up may start.
 */
package com.obroza.app_happybuy.utils;

public interface Pullable {

    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false 用于将自定义的ListView，GridView,WebView,ScrollView与PullToRefreshLayout绑定
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false 用于将自定义的ListView，GridView,WebView,ScrollView与PullToRefreshLayout绑定
     */
    boolean canPullUp();

}

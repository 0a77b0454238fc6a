/*
 * Same favourites screen as its parent, but it requests act 3 instead of 1.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的收藏：收藏的店铺
 */
public class CollectDianPuFragment extends CollectionPuTongFragment {

    @Override
    String act() {
        return "3";
    }
}

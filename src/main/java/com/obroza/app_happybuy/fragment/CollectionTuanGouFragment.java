/*
 * Same favourites screen as its parent, but it requests act 2 instead of 1.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的收藏：收藏的团购商品
 */
public class CollectionTuanGouFragment extends CollectionPuTongFragment {

    @Override
    String act() {
        return "2";
    }
}

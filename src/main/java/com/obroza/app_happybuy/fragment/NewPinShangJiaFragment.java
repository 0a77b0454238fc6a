/*
 * Reuses the parent's grid, paging and refresh. It overrides request() to post to the category
 * endpoint, taking supid from its arguments and sending the ident argument as cid.
 */
package com.obroza.app_happybuy.fragment;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 店铺某一分类的商品：参数 supid、ident（分类）
 */
public class NewPinShangJiaFragment extends DianPuHomePageFragment {

    @Override
    PostFormBuilder request(PostFormBuilder post) {
        return post.url("http://app.shop.example/index.php/app/shop/class_shop")
                .addParams("supid", getArguments().getString("supid"))
                .addParams("cid", getArguments().getString("ident"));
    }
}

/*
 * Shows a pending-payment order's shop groups and their products through the order confirmation
 * list adapter.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;

import com.obroza.app_happybuy.bean.GroupInfo;
import com.obroza.app_happybuy.bean.ProductInfo;
import com.obroza.app_happybuy.bean.Products;
import com.obroza.app_happybuy.bean.ShopName;

import java.util.List;
import java.util.Map;

/**
 * 待付款订单详情：按店铺分组的商品，与订单确认页同样显示
 */
public class DaiFuKanOrderDetail extends OrderConfirmListviewAdapter {

    @SuppressWarnings("unchecked")
    public DaiFuKanOrderDetail(Context context, List<ShopName> groups, Map<String, List<Products>> children) {
        // The casts go through wildcard types so they compile. Generics are erased, so nothing is
        // checked here, and any type check happens only where an element is used as GroupInfo or
        // ProductInfo.
        super(context, (List<GroupInfo>) (List<?>) groups, (Map<String, List<ProductInfo>>) (Map<String, ?>) children);
    }
}

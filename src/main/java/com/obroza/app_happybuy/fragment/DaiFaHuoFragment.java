package com.obroza.app_happybuy.fragment;

import android.app.Fragment;

/**
 * 我的订单的"待发货"页签。订单页用 WebView 显示订单列表，会放入这些页签的 init() 从未被调用，因此它们不显示内容。
 */
public class DaiFaHuoFragment extends Fragment {
}

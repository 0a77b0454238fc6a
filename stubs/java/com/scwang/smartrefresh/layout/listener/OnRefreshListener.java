/* Stand-in for SmartRefreshLayout's OnRefreshListener: hears a pull down, on the main thread. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

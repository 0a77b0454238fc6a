/* Stand-in for SmartRefreshLayout's OnLoadmoreListener: hears a pull up or, with auto load-more, the content's end. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

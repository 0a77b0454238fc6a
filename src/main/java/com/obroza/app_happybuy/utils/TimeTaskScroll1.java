/*
 * TimerTask that auto-scrolls a ListView backed by DaZhuanPanAdapter. run() executes on the Timer
 * thread and only posts a message; the scrolling itself happens in the Handler.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obroza.app_happybuy.adapter.DaZhuanPanAdapter;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class TimeTaskScroll1 extends TimerTask {
    private ListView listView;
    /**
     * The Handler uses the Looper of the thread that constructs this task, which must be the UI
     * thread. Each run moves the list 1 pixel, so a 50 ms period scrolls 20 pixels per second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);// 每次滚动1像素，时长为0
        }
    };

    public TimeTaskScroll1(Context context, ListView listView, List<Map<String, Object>> dataSource) {
        this.listView = listView;
        DaZhuanPanAdapter adapter = new DaZhuanPanAdapter(context, dataSource);
        listView.setAdapter(adapter);
    }


    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }
}

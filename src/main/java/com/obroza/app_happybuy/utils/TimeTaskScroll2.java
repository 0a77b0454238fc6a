/*
 * TimerTask that auto-scrolls a ListView backed by ZhongJiangJiLuAdapter. Each run() on the Timer
 * thread sends one message, and the Handler then scrolls the list 1 pixel.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obroza.app_happybuy.adapter.ZhongJiangJiLuAdapter;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class TimeTaskScroll2 extends TimerTask {
    private ListView listView;
    /**
     * The Handler is bound to the constructing thread's Looper, so create this task on the UI
     * thread. Scroll speed equals 1 pixel per timer period; a 10 ms period gives 100 pixels per
     * second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);// 每次滚动1像素，时长为0
        }
    };

    public TimeTaskScroll2(Context context, ListView listView, List<Map<String, Object>> dataSource) {
        this.listView = listView;
        ZhongJiangJiLuAdapter adapter = new ZhongJiangJiLuAdapter(context, dataSource);
        listView.setAdapter(adapter);
    }


    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }
}

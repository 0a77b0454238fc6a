/*
 * TimerTask that auto-scrolls a ListView backed by MakeWishAdapter. Each run() on the Timer thread
 * posts a message, and the Handler scrolls the list by 1 pixel on its own thread.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obroza.app_happybuy.adapter.MakeWishAdapter;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    private ListView listView;
    /**
     * The Handler binds to the constructing thread's Looper, so construct this task on the UI
     * thread. Speed is 1 pixel per timer period; for example, a 20 ms period gives 50 pixels per
     * second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);// 每次滚动1像素，时长为0
        }
    };

    public TimeTaskScroll(Context context, ListView listView, List<Map<String, Object>> dataSource) {
        this.listView = listView;
        MakeWishAdapter adapter = new MakeWishAdapter(context, dataSource);
        listView.setAdapter(adapter);
    }


    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }
}

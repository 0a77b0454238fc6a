/*
 * Robolectric tests for after-sales screens: the refund request form, shipment tracking, group-buy
 * order lists and details, the four-tab list of the user's group buys and the returns tabs. Each
 * test starts from a fresh backend with the user signed in. The refund and group order tests also
 * read or change the user's stored JSON to check what a screen wrote or how it shows an empty
 * list.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After-sales requests, shipment tracking, returns and the group-buy order screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {
    /**
     * Replaced before each test, so stored after-sales data never carries over.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Searches every order of the signed-in user for the line with this cartid and returns the
     * first match, or null when none has it, in which case the caller's next call throws.
     */
    private JsonObject line(String cartid) {
        for (JsonElement order : backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("orders")) {
            for (JsonElement line : order.getAsJsonObject().getAsJsonArray("lines")) {
                if (line.getAsJsonObject().get("cartid").getAsString().equals(cartid)) {
                    return line.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void refundRequestNeedsTypeAndReasonAndIsStoredOnce() throws Exception {
        ApplyForRefundActivity activity = open(ApplyForRefundActivity.class, "cartid", "1", "oid", "1");
        // The contact name and phone are filled in before any input.
        assertEquals("张三", text(activity, R.id.et_input_num));
        assertEquals("13800138000", text(activity, R.id.tv_num));
        // Submitting checks the type before the reason, so each missing field is reported in that
        // order.
        tap(activity.findViewById(R.id.btn_next));
        assertEquals("请选择退款类型", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.rl_xuanze_type));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.onclick_huo));
        assertEquals("我要退货", text(activity, R.id.editText1));
        tap(activity.findViewById(R.id.btn_next));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.rl_tui_reason));
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(6, reasons.getAdapter().getCount());
        // Picks the third of 6 reasons, which fills the reason field with its text.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        assertEquals("重复下单/误下单", text(activity, R.id.et_input_yuanyin));
        tap(activity.findViewById(R.id.btn_next));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // The stored service entry holds return_status "2" for the type chosen above, and the
        // reason text.
        JsonObject service = line("1").getAsJsonObject("service");
        assertEquals("2", service.get("return_status").getAsString());
        assertEquals("重复下单/误下单", service.get("return_info").getAsString());

        // A second submit for the same line is refused, so the request is stored once.
        tap(activity.findViewById(R.id.btn_next));
        assertEquals("该商品已申请售后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shipmentShowsTheCourierAndItsTraceAndAnUnshippedLineSaysSo() throws Exception {
        ChaKanWuLiuActivity activity = open(ChaKanWuLiuActivity.class, "cartid", "1");
        assertEquals("SF1234567890123", text(activity, R.id.tv_order_num));
        assertEquals("顺丰速运", text(activity, R.id.tv_name));
        assertEquals("95338", text(activity, R.id.tv_phone_num));
        ListView traces = activity.findViewById(R.id.listview_wuliu);
        // The shipped line has 4 trace steps, and the last, at index 3, is the delivery step.
        assertEquals(4, traces.getAdapter().getCount());
        assertEquals("快递员李师傅（13512345678）正在派件",
                ((java.util.Map<?, ?>) traces.getAdapter().getItem(3)).get("AcceptStation"));

        open(ChaKanWuLiuActivity.class, "cartid", "2");
        assertEquals("该商品还未发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupOrdersListOpenTheirDetailAndShowTheEmptyState() throws Exception {
        TuanGouOrderActivity activity = open(TuanGouOrderActivity.class);
        ListView list = activity.findViewById(R.id.listview_allorder);
        assertEquals(3, list.getAdapter().getCount());
        // While group orders exist, the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_content).getVisibility());

        TuanGouOrderDetailsActivity details = open(TuanGouOrderDetailsActivity.class, "id", "2");
        assertEquals("参数：无", text(details, R.id.color));
        assertEquals("在线支付", text(details, R.id.tv_fangshi));

        // Gson's asList is a view backed by the array, so clearing it empties the user's stored
        // group orders.
        backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("tuan_orders").asList().clear();
        TuanGouOrderActivity empty = open(TuanGouOrderActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_content).getVisibility());
        // The empty view's button leads to the group-buy goods list, which still lists 3 goods
        // after the user's group orders were cleared.
        tap(empty.findViewById(R.id.go_guang));
        assertEquals(TuanBuyActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        TuanBuyActivity goods = open(TuanBuyActivity.class);
        assertEquals(3, ((ListView) goods.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void myGroupBuysListTheirOrdersByStateInFourTabs() throws Exception {
        MyTuanBuyActivity activity = open(MyTuanBuyActivity.class);
        // Tabs and expected counts pair by index, and the all tab's 4 equals 2 + 1 + 1 from the
        // three state tabs; the list is looked up again after each tap.
        int[] tabs = {R.id.ll_all, R.id.ll_daicheng, R.id.ll_yicheng, R.id.ll_pin_shibai};
        int[] counts = {4, 2, 1, 1};
        for (int i = 0; i < tabs.length; i++) {
            tap(activity.findViewById(tabs[i]));
            ListView list = activity.findViewById(R.id.listview);
            assertEquals(counts[i], list.getAdapter().getCount());
        }
        // The loop ends on the failed tab, so the first row shown carries the failed state label.
        assertEquals("拼团失败", ((TextView) ((ListView) activity.findViewById(R.id.listview)).getChildAt(0)
                .findViewById(R.id.pay_state)).getText().toString());
    }

    @Test
    public void returnsShowTheirTwoTabs() throws Exception {
        TuiHuanHuoActivity activity = open(TuiHuanHuoActivity.class);
        assertEquals(6, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
        // Switching to the progress tab replaces the first list: listview2 has 6 rows and
        // listview1 is no longer found.
        tap(activity.findViewById(R.id.ll_tuihuo_jindu));
        assertEquals(6, ((ListView) activity.findViewById(R.id.listview2)).getAdapter().getCount());
        assertEquals(null, activity.findViewById(R.id.listview1));
    }
}

/*
 * Drives the community, travel, message-centre, news, merchant-entry and shop-profile screens
 * under Robolectric against an in-process backend that each test rebuilds and signs into first.
 * The tests open screens through the shared Screens helpers, tap views, and follow the intents
 * those taps start. They assert on list sizes, toasts and shown texts. The merchant-entry test
 * also reads the backend store directly to check what the app submitted. The helpers photo and
 * picked feed that test the image files and result intents that the image selector would return.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.DiscussOrReplyFragment;
import com.obroza.app_happybuy.fragment.ReceivedZanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Community messages, the photo show, travel, the message centre, news, merchant entry and the shop profile. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndTravelTest {
    /**
     * Kept per test so assertions can read the submitted entry straight from the backend's store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend must be rebuilt before signIn, so each test signs into fresh seed data and
        // no state leaks from an earlier test.
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    @Test
    public void communityMessagesAndThePhotoShowShowTheirParts() throws Exception {
        SheQuMsgActivity messages = open(SheQuMsgActivity.class, new Intent());
        assertTrue(messages.getFragmentManager().findFragmentById(R.id.content) instanceof DiscussOrReplyFragment);
        // Tapping the likes entry swaps the fragment in the same container, so the lookup by
        // R.id.content now returns the received-likes fragment.
        tap(messages, R.id.my_zan);
        assertTrue(messages.getFragmentManager().findFragmentById(R.id.content) instanceof ReceivedZanFragment);

        ShaiTuDetailActivity show = open(ShaiTuDetailActivity.class, new Intent());
        assertEquals(3, ((GridView) show.findViewById(R.id.mygridview)).getAdapter().getCount());
        assertEquals(3, rows(show, R.id.my_listview));
    }

    @Test
    public void travelPlacesPageAndFollowTheProvincePicked() throws Exception {
        TravelMainActivity activity = open(TravelMainActivity.class, new Intent());
        RecyclerView places = activity.findViewById(R.id.gridview);
        assertEquals(10, places.getAdapter().getItemCount());
        // Scrolling to the last of the ten loaded rows, then waiting for pending replies, puts the
        // list at its end so the upward drag counts as a pull-up for the next page.
        places.scrollToPosition(9);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        // The pull-up loads the next page after a delay. Running the clock 1300 ms lets it land,
        // and it adds two rows: 10 + 2 = 12.
        AppRun.runFor(1300);
        assertEquals(12, places.getAdapter().getItemCount());

        tap(activity, R.id.ll_choose);
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        GridView provinces = picker.getContentView().findViewById(R.id.mygridview);
        // Picking the third province (position 2) filters the places. The 4 rows that follow
        // replace the 12, so the list is reloaded rather than appended to.
        provinces.performItemClick(provinces.getChildAt(2), 2, 2);
        AppRun.awaitReplies();
        assertEquals(4, places.getAdapter().getItemCount());

        tap(activity, R.id.iv_sousuo);
        TravelSousuoActivity search = open(TravelSousuoActivity.class, next(activity, TravelSousuoActivity.class));
        tap(search, R.id.btn_search);
        // An empty keyword is refused with a toast before any search is sent.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_keyword, "西湖");
        tap(search, R.id.btn_search);
        assertEquals(1, rows(search, R.id.listview));
        // These taps go to the main travel screen again, not the search screen, because the search
        // screen was opened on its own and does not replace it.
        tap(activity, R.id.ll_shoucang);
        next(activity, TravelShoucangActivity.class);
        tap(activity, R.id.ll_liulan);
        next(activity, ReadActivity.class);
    }

    @Test
    public void travelOrdersListByTabAndOpenTheirDetails() throws Exception {
        LvYouOrderActivity activity = open(LvYouOrderActivity.class, new Intent());
        assertEquals(3, rows(activity, R.id.mylistview));
        tap(activity, R.id.ll_yiwan);
        ListView finished = activity.findViewById(R.id.mylistview);
        assertEquals(1, finished.getAdapter().getCount());
        finished.performItemClick(finished.getChildAt(0), 0, 0);
        // The finished tab holds one order, and its row passes that order's id "1" to the
        // finished-order detail screen.
        assertEquals("1", next(activity, LvYouOrderYiWandetailsActivity.class).getStringExtra("id"));
        tap(activity, R.id.ll_weiwan);
        ListView open = activity.findViewById(R.id.mylistview);
        assertEquals(2, open.getAdapter().getCount());
        open.performItemClick(open.getChildAt(0), 0, 0);
        LvYouWeiWanOrderDetailActivity detail = open(LvYouWeiWanOrderDetailActivity.class,
                next(activity, LvYouWeiWanOrderDetailActivity.class));
        tap(detail, R.id.rl_tihuo_jilu);
        next(detail, LvYouTiHuoJiLuActivity.class);
    }

    @Test
    public void messageCentreOpensSystemAndLogisticsMessagesAndCustomerServiceOpensNothing() throws Exception {
        MessageCenterActivity activity = open(MessageCenterActivity.class, new Intent());
        tap(activity, R.id.ll_msg_xitong);
        XiTongMsgActivity system = open(XiTongMsgActivity.class, next(activity, XiTongMsgActivity.class));
        assertEquals(3, rows(system, R.id.listview));
        tap(activity, R.id.ll_msg_wuliu);
        WuLiuMsgActivity logistics = open(WuLiuMsgActivity.class, next(activity, WuLiuMsgActivity.class));
        assertEquals(3, rows(logistics, R.id.listview));
        tap(activity, R.id.ll_msg_kefu);
        // Tapping customer service starts no activity, which is why the next started activity is
        // null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newsListOpensAnArticle() throws Exception {
        KuaiBaoActivity activity = open(KuaiBaoActivity.class, new Intent());
        ListView news = activity.findViewById(R.id.listview);
        assertEquals(5, news.getAdapter().getCount());
        // Tapping the third row (position 2) opens the article with id 1, so the detail URL
        // carries the article's own id, not the row position.
        news.performItemClick(news.getChildAt(2), 2, 2);
        assertEquals("http://app.shop.example/index.php/app/index/article_detail_h5?id=1",
                next(activity, KuaiBaoDetailActivity.class).getStringExtra("url"));
    }

    /**
     * Writes a solid-colour PNG of size by size pixels into the activity's cache directory and
     * returns its path, so the entry form receives real image files.
     */
    private static String photo(Activity activity, String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Intent picked(String... paths) {
        // Builds the result intent the image selector hands back: the chosen paths as a string
        // list under the "result" extra.
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(java.util.Arrays.asList(paths)));
    }

    @Test
    public void merchantEntryChecksItsFieldsThenUploadsTheCompressedPhotos() throws Exception {
        RuZhuActivity activity = open(RuZhuActivity.class, new Intent());
        // With every field empty, the shop name is reported first, so the form's checks run in
        // field order.
        tap(activity, R.id.tv_shenqing);
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_dian_name, "小李水果店");
        type(activity, R.id.et_address, "北京市海淀区中关村大街1号");
        type(activity, R.id.et_xingming, "李明");
        type(activity, R.id.et_phone, "13700137000");
        type(activity, R.id.et_shenfen, "11010519900307123X");
        tap(activity, R.id.tv_shenqing);
        // All text fields are now filled, so the next check to fail is the one for the licence or
        // ID photos.
        assertEquals("请上传身份证或营业执照照片", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.iv_action);
        assertEquals("com.yuyh.library.imgsel.ui.ISListActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Two photos of very different sizes (1200 and 40 pixels) come back as one pick result for
        // the licence and ID slot.
        shadowOf(activity).receiveResult(new Intent(activity, com.yuyh.library.imgsel.ui.ISListActivity.class),
                Activity.RESULT_OK, picked(photo(activity, "licence.png", 1200), photo(activity, "id.png", 40)));
        tap(activity, R.id.tv_shenqing);
        assertEquals("请上传店铺头像", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.iv_touxiang);
        // The avatar result is sent back on the intent the avatar tap really started, so it is
        // routed to that request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked(photo(activity, "shop.png", 300)));
        tap(activity, R.id.tv_shenqing);
        // Submitting uploads the photos asynchronously, so the test polls for up to 5000 ms until
        // the success toast appears.
        assertTrue(AppRun.runUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000));

        JsonObject settled = backend.store.userByPhone(AppRun.PHONE).getAsJsonObject("settled");
        assertEquals("小李水果店", settled.get("title").getAsString());
        // The stored entry has three images: the two licence and ID photos plus the one avatar.
        assertEquals(3, settled.getAsJsonObject("images").get("count").getAsInt());
        RuZhuShenHeActivity review = open(RuZhuShenHeActivity.class, new Intent());
        assertEquals("小李水果店", text(review, R.id.tv_danwei));

        tap(activity, R.id.tv_shenqing);
        // A second submission from the same user is refused with the already-submitted toast
        // instead of creating another entry.
        assertTrue(AppRun.runUntil(() -> "您已提交入驻申请，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void entryRulesAndTheShopProfile() throws Exception {
        OutRulesActivity rules = open(OutRulesActivity.class, new Intent());
        assertEquals(4, rows(rules, R.id.my_listview));
        assertEquals(4, rows(rules, R.id.my_listview1));

        DianPuDetailsActivity shop = open(DianPuDetailsActivity.class, new Intent().putExtra("supid", "1"));
        assertEquals("开心购官方自营，正品保障，极速发货", text(shop, R.id.dian_name));
        assertEquals("13", text(shop, R.id.tv_allgoods));
        assertEquals("4.9分", text(shop, R.id.tv_score1));
        tap(shop, R.id.rl_call_kefu);
        // The call-service tap starts a dial intent whose data is the shop's phone number as a
        // tel: URI.
        assertEquals("tel:4008001234", shadowOf(shop).getNextStartedActivity().getDataString());
    }
}

/*
 * Runs the payment checkout screen. onCreate builds a PaymentMethodPanel, and initOrder reads a
 * UmfRequest from the launching intent, checks it and posts an order query. A successful reply
 * fills the first page with saved cards, products and special entries, and currentPlugin tracks
 * the selected channel. A submit press posts a channel-specific request tagged with a protocol
 * token; doHttpSuccess turns the reply into BaseParams for the plugin, whose result intent reaches
 * doCallback through ThirdPartysResultListener. doCallback maps the result code to an activity
 * result and finishes, while responses that arrive after onDestroy or that no branch consumes go
 * to DefaultHttpCallback.
 */
package com.evrera.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrera.pay.common.PayUtils;
import com.evrera.pay.http.DefaultHttpCallback;
import com.evrera.pay.http.HttpRequest;
import com.evrera.pay.http.HttpResponse;
import com.evrera.pay.http.LoadingDialog;
import com.evrera.pay.http.UmfHttpCallback;
import com.evrera.pay.http.UrlQueryParser;
import com.evrera.pay.model.BaseParams;
import com.evrera.pay.model.OrderParams;
import com.evrera.pay.model.PayOrder;
import com.evrera.pay.model.TokenParams;
import com.evrera.pay.model.WxPayParams;
import com.evrera.pay.plugin.CardChannel;
import com.evrera.pay.plugin.IntentCallback;
import com.evrera.pay.plugin.PayPlugin;
import com.evrera.pay.plugin.SpecialChannel;
import com.evrera.pay.ui.ChannelAdapter;
import com.evrera.pay.ui.DismissableLayout;
import com.evrera.pay.ui.PaymentMethodPanel;
import com.evrera.pay.util.AmountFormatter;
import com.evrera.pay.util.ConfigStore;
import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.JsonUtils;
import com.evrera.pay.util.Logger;
import com.evrera.pay.util.ProductLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmfPayActivity extends Activity implements View.OnClickListener, UmfHttpCallback {

    private final static String TAG = UmfPayActivity.class.getSimpleName();
    /**
     * Channel that a submit press pays with. Both list updates set it to their first entry, and a
     * click on an ordinary entry sets it too; it also receives forwarded activity results. It
     * stays null until a non-empty list is shown or an entry is clicked.
     */
    PayPlugin                           currentPlugin;
    /**
     * Set in onDestroy; the HTTP callbacks check it so responses arriving later skip all UI work
     * and go straight to the default callback.
     */
    private boolean                    isFinish = false;
    /**
     * Built by initOrder from the launch request; its amount is replaced by the server amount when
     * the order query succeeds.
     */
    private PayOrder                   order;
    /**
     * The callback that will run when the user clicks on a plugin item.
     */
    private View.OnClickListener pluginClicker = new View.OnClickListener() {

        // The view tag is cast to PayPlugin, so every row must carry its channel as its tag. Two
        // special ids change the shown lists instead of selecting anything; any other entry
        // becomes currentPlugin.
        public void onClick(View v) {
            PayPlugin clickedPlugin = (PayPlugin) v.getTag();

            String pluginId = clickedPlugin.getChannelId();
            if ("selectcard".equals(pluginId)) {
                // The second page lists every saved card from upayWebChannels plus a trailing
                // add-new-bank-card entry; updateCardsView then makes the first of these current.
                ArrayList cardsall = new ArrayList();
                cardsall.addAll(upayWebChannels);
                CardChannel addcard = new CardChannel();
                addcard.setTitle("添加新银行卡");
                cardsall.add(addcard);
                updateCardsView(cardsall);
                payView.slideToSecondPage();
            } else if ("moreways".equals(pluginId)) {
                // Both lists are set only by a successful order query. The expanded first page is
                // the top entries followed by the full product list, which replaces the shorter
                // default product list.
                if (topChannals != null && productListChannals != null) {
                    ArrayList all = new ArrayList();
                    all.addAll(topChannals);
                    all.addAll(productListChannals);
                    updateChannelView(all);
                }
            } else {
                currentPlugin = clickedPlugin;
            }
        }
    };
    PaymentMethodPanel                 payView;
    private ChannelAdapter             pluginAdapter;
    private ChannelAdapter             cardsAdapter;
    /**
     * Full first-page list from the order query; back navigation from the second page shows it
     * again.
     */
    private ArrayList                  resultChannals;
    /**
     * Products parsed from productList, the full set that the moreways entry expands to.
     */
    ArrayList                          productListChannals;
    /**
     * The card part of the first page, as built by formatChannalList.
     */
    ArrayList                          topChannals;
    /**
     * Every saved card from the last payAgreementList parse, shown on the second page.
     */
    ArrayList                          upayWebChannels;
    /**
     * Handles responses this class does not consume, plus the pre and post filters.
     */
    private DefaultHttpCallback        mHttpCallback;

    /**
     * Sets the activity result from the pay result and finishes the activity.
     *
     * @param intent An Intent from {@link PayPlugin}, containing
     *               information
     *               of pay result.
     */
    final void doCallback(Intent intent) {
        String resultCode = intent.getStringExtra(UmfPay.RESULT_CODE);
        String resultDesc = intent.getStringExtra(UmfPay.RESULT_MSG);
        String channel = intent.getStringExtra(UmfPay.RESULT_CHANNEL_NAME);
        String channelData = intent.getStringExtra(UmfPay.RESULT_CHANNEL_DATA);
        Logger.debug(TAG, "[支付结果] Code        :" + resultCode);
        Logger.debug(TAG, "" + resultDesc);
        Logger.debug(TAG, "[支付结果] channelName :" + channel);
        Logger.debug(TAG, "[支付结果] channelData :" + channelData);

        // Success maps to RESULT_OK and cancel maps to RESULT_CANCELED. Any code PayUtils
        // classifies as neither gives RESULT_FIRST_USER. The plugin's intent is passed on in every
        // case, so the caller reads the same extras.
        if (PayUtils.isSuccessCode(resultCode)) {
            setResult(RESULT_OK, intent);
        } else if (PayUtils.isCancelCode(resultCode)) {
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_FIRST_USER, intent);
        }
        PayUtils.reset();
        finish();
    }

    /**
     * Pays with whatever currentPlugin is when the response arrives, then registers the listener
     * that routes the plugin's result intent to doCallback.
     */
    private void doPayChannel(BaseParams baseparms) {
        currentPlugin.pay(this, baseparms);
        currentPlugin.setPayResultCallback(new UmfPayActivity.ThirdPartysResultListener());
    }

    /**
     * Example: three saved cards and two products give card0, card1, a selectcard entry, product0,
     * product1. With no cards the list starts with a single untitled CardChannel instead.
     * topChannals keeps only the part before the products. products must be non-null because
     * addAll is called on it.
     */
    private ArrayList formatChannalList(ArrayList cards, ArrayList products) {
        ArrayList result = new ArrayList();
        if (cards != null && cards.size() > 0) {
            // at most two saved cards are shown at the top
            for (int i = 0; i < 2 && i < cards.size(); i++) {
                result.add(cards.get(i));
            }
            result.add(new SpecialChannel("selectcard"));
        } else {
            CardChannel addcard = new CardChannel();
            addcard.setTitle("");
            result.add(addcard);
        }
        topChannals = new ArrayList();
        topChannals.addAll(result);
        result.addAll(products);
        return result;
    }

    /**
     * Each payAgreementList entry becomes a CardChannel whose fields are read through
     * getStringOrEmpty. An entry that is not a Map ends the loop with the cards parsed so far, and
     * those are still stored and returned. A null list yields an empty one.
     */
    private ArrayList getCardChannels(List upay) {
        ArrayList arr = new ArrayList();
        if (upay != null) {
            try {
                for (Object item : upay) {
                    Map map = (Map) item;
                    CardChannel card = new CardChannel();
                    card.setBankName(AmountFormatter.getStringOrEmpty(map, "binBankName"));
                    card.setBankId(AmountFormatter.getStringOrEmpty(map, "binBankId"));
                    card.setAccountLast(AmountFormatter.getStringOrEmpty(map, "bankAccountLast"));
                    card.setAgreementId(AmountFormatter.getStringOrEmpty(map, "pAgreementId"));
                    card.setCardType(AmountFormatter.getStringOrEmpty(map, "cardType"));
                    arr.add(card);
                }
            } catch (Exception e) {
                Logger.exception(TAG, e.getMessage(), e);
            }
        }
        upayWebChannels = arr;
        return arr;
    }

    private void initOrder() {
        // A missing request, or an empty tradeNo, merId, sign or amount, finishes the activity
        // with code 0401. merCustId is not checked.
        UmfRequest umfRequest = (UmfRequest) this.getIntent().getSerializableExtra("data");
        if (umfRequest == null) {
            Logger.error(TAG, "");
            this.onFailResultAndFinish(RESULT_FIRST_USER, "0401");
        } else {
            this.order = new PayOrder();
            this.order.merId = umfRequest.merId;
            this.order.merCustId = umfRequest.merCustId;
            this.order.tradeNo = umfRequest.tradeNo;
            this.order.amount = umfRequest.amount;
            this.order.sign = umfRequest.sign;
            if (TextUtils.isEmpty(this.order.tradeNo) || TextUtils.isEmpty(this.order.merId)
                    || TextUtils.isEmpty(this.order.sign) || TextUtils.isEmpty(this.order.amount)) {
                Logger.error(TAG, "");
                this.onFailResultAndFinish(RESULT_FIRST_USER, "0401");
            } else {
                // The dialog is dismissed when the reply reaches doHttpSuccess or doHttpFailed.
                LoadingDialog.getInstance(this).show(false);
                PayOrder order = this.order;
                HashMap postParams = new HashMap();
                postParams.put("", order.merId);
                postParams.put("", order.merCustId);
                postParams.put("tradeNo", order.tradeNo);
                postParams.put("orderAmount", order.amount);
                postParams.put("sign", order.sign);
                ContextUtil.post("", postParams, this, null);
                // A cancel result is set up front, so leaving the screen before any payment
                // result, by back or close, reports RESULT_CANCELED.
                setResult(RESULT_CANCELED, PayUtils.buildResultIntent(null, "", null));
            }
        }
    }

    /**
     * Puts the code and its PayUtils message under the same extra keys doCallback reads, then
     * finishes.
     */
    private void onFailResultAndFinish(int resultCode, String code) {
        String msg = PayUtils.getErrorMessage(code);
        Intent i = new Intent();
        i.putExtra(UmfPay.RESULT_MSG, msg);
        i.putExtra(UmfPay.RESULT_CODE, code);
        this.setResult(resultCode, i);
        this.finish();
    }

    /**
     * Only the first call creates the adapter and binds it to the second-page list found by its
     * tag; later calls just swap the data.
     */
    final void updateCardsView(ArrayList cardchannels) {
        if (cardchannels.size() > 0) {
            currentPlugin = (PayPlugin) cardchannels.get(0);
        }

        if (cardsAdapter == null) {
            cardsAdapter = new ChannelAdapter(this, cardchannels, 0);
            cardsAdapter.setOnItemClickListener(pluginClicker);
            ListView pluginListView = (ListView) payView.findViewWithTag("tag_list_view2");
            pluginListView.setAdapter(cardsAdapter);
        } else {
            cardsAdapter.setChannels(cardchannels);
        }

    }

    /**
     * Same pattern as updateCardsView for the first-page list.
     */
    final void updateChannelView(ArrayList channels) {
        if (channels.size() > 0) {
            currentPlugin = (PayPlugin) channels.get(0);
        }

        if (pluginAdapter == null) {
            pluginAdapter = new ChannelAdapter(this, channels, 0);
            pluginAdapter.setOnItemClickListener(pluginClicker);
            ListView pluginListView = (ListView) payView.findViewWithTag("tag_list_view1");
            pluginListView.setAdapter(pluginAdapter);
        } else {
            pluginAdapter.setChannels(channels);
        }

    }

    /**
     * One token branch reports a final result through doCallback and consumes the failure. The
     * protocol-token branches only dismiss the dialog and then fall through to the default
     * callback, as does any failure after onDestroy.
     */
    @Override
    public boolean doHttpFailed(HttpResponse result) {
        if (!isFinish()) {
            LoadingDialog.getInstance(this).dismiss();
            String token = result.getRequest().getToken();
            if ("".equals(token)) {
                this.doCallback(PayUtils.buildResultIntent(null, "", null));
                return true;
            } else if ("Protocol_Wechat".equals(token)) {
                // 微信支付失败
            } else if ("Protocol_Samsung".equals(token)) {
                // 三星支付失败
            } else if ("Protocol_Upay".equals(token)) {
                // 联动优势支付失败
            }
        }
        return mHttpCallback.doHttpFailed(result);
    }

    /**
     * Each branch returns true only after consuming a successful result. A failed result, an
     * unknown token or a finished activity goes to DefaultHttpCallback.
     */
    @Override
    public boolean doHttpSuccess(String token, HttpRequest request, HttpResponse result) {
        if (!isFinish()) {
            LoadingDialog.getInstance(this).dismiss();
            if ("".equals(token)) {
                if (result.isSuccess()) {
                    Map resultMap = result.getData();
                    // Both submit buttons show the server amount as formatted by AmountFormatter.
                    order.amount = (String) resultMap.get("amount");
                    String orderAmount = AmountFormatter.formatAmount((String) resultMap.get("amount"), true);
                    Button payBtn1 = (Button) payView.findViewWithTag("tag_submit1");
                    Button payBtn2 = (Button) payView.findViewWithTag("tag_submit2");
                    payBtn1.setText("" + orderAmount + "");
                    payBtn2.setText("" + orderAmount + "");
                    productListChannals = ProductLoader.parseProducts((String) resultMap.get("productList"));
                    ArrayList productChannels = ProductLoader.parseProducts((String) resultMap.get("productId"));
                    resultChannals = formatChannalList(getCardChannels(
                            (List) resultMap.get("payAgreementList")), productChannels);
                    // Example: five products in productList and two in productId give the cards,
                    // the two products and a trailing moreways entry, which can expand the page to
                    // all five.
                    if (productListChannals.size() != productChannels.size()) {
                        resultChannals.add(new SpecialChannel("moreways"));
                    }
                    updateChannelView(resultChannals);
                    payView.slideInFirstPage();
                    return true;
                }
            } else if ("Protocol_Samsung".equals(token)) {
                // 三星支付
                if (result.isSuccess()) {
                    Map data = result.getData();
                    TokenParams parameter = new TokenParams();
                    // The bankTN value becomes the token the selected plugin pays with.
                    String tn = (String) data.get("bankTN");
                    parameter.setToken(tn);
                    this.doPayChannel(parameter);
                    return true;
                }
            } else if ("Protocol_Wechat".equals(token)) {
                // 支持微信
                if (result.isSuccess()) {
                    Map data = result.getData();
                    String payInfoJson = (String) data.get("payInfo");
                    // payInfo is itself a JSON string; each of its keys maps onto one WxPayParams
                    // field.
                    Map payinfo = JsonUtils.parseJsonToMap(payInfoJson);
                    WxPayParams parameter = new WxPayParams();
                    parameter.setAppId((String) payinfo.get("appid"));
                    parameter.setNonceStr((String) payinfo.get("noncestr"));
                    parameter.setPackageValue((String) payinfo.get("package"));
                    parameter.setPartnerId((String) payinfo.get("partnerid"));
                    parameter.setPrepayId((String) payinfo.get("prepayid"));
                    parameter.setSign((String) payinfo.get("sign"));
                    parameter.setTimestamp((String) payinfo.get("timestamp"));
                    this.doPayChannel(parameter);
                    return true;
                }
            } else if ("Protocol_Upay".equals(token)) {
                // 支持联动优势
                if (result.isSuccess()) {
                    try {
                        String urlStr = (String) result.getData().get("url");
                        // The url is decoded once, and that decoded string is both parsed for
                        // query values and passed to the plugin.
                        urlStr = URLDecoder.decode(urlStr, "utf-8");
                        HashMap upayParams = new HashMap();
                        UrlQueryParser.parseQuery(upayParams, urlStr, "utf-8");
                        String[] orderIdArr = (String[]) upayParams.get("");
                        // Only the first value of the parameter is stored in ConfigStore.
                        if (orderIdArr != null && orderIdArr.length > 0) {
                            ConfigStore.putConfig("", orderIdArr[0]);
                        }
                        OrderParams parameter = new OrderParams();
                        parameter.setUrl(urlStr);
                        this.doPayChannel(parameter);
                        return true;
                    } catch (UnsupportedEncodingException e) {
                        Logger.exception(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        return mHttpCallback.doHttpSuccess(token, request, result);
    }

    public PaymentMethodPanel getPayView() {
        return payView;
    }

    @Override
    public boolean httpCallAfterFilter(HttpResponse result) {
        return mHttpCallback.httpCallAfterFilter(result);
    }

    @Override
    public boolean httpCallPreFilter(HttpRequest request) {
        return mHttpCallback.httpCallPreFilter(request);
    }

    public boolean isFinish() {
        return isFinish;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so callbacks arriving afterward skip UI updates.
        isFinish = true;
        super.onDestroy();
    }

    /**
     * Called when an activity you launched exits.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Logger.debug(TAG, "requestCode:" + requestCode);
        Logger.debug(TAG, "resultCode:" + responseCode);
        Logger.debug(TAG, "data:" + data);

        // Plugins that launch another activity get its result here; with no plugin selected the
        // result is only logged.
        if (currentPlugin != null) {
            currentPlugin.handleActivityResult(requestCode, responseCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a top overlay if one is shown. From the second page it restores the
        // first-page list, which also resets currentPlugin to its first entry. Only on the first
        // page does it leave, with the cancel result set in initOrder.
        if (!payView.dismissTopOverlay()) {
            if (payView.secondPageShown) {
                updateChannelView(resultChannals);
                payView.slideBackToFirstPage();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        String strTag = (String) v.getTag();
        if ("tag_submit1".equals(strTag) || "tag_submit2".equals(strTag)) {
            // A submit posts a prepay request tagged with the protocol token that doHttpSuccess
            // dispatches on. A channel id matching none of the branches does nothing.
            if (currentPlugin == null) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
            } else {
                if (UmfPay.CHANNEL_SAMSUNG.equals(currentPlugin.getChannelId())) {
                    // 三星支付
                    LoadingDialog.getInstance(this).show();
                    PayOrder order = this.order;
                    HashMap postParams = new HashMap();
                    postParams.put("bankId", "");
                    postParams.put("productId", PayUtils.samsungProductId);
                    postParams.put("tradeNo", order.tradeNo);
                    ContextUtil.post("", postParams, this, "Protocol_Samsung");
                } else if (("").equals(currentPlugin.getChannelId())) {
                    // 微信支付
                    LoadingDialog.getInstance(this).show();
                    PayOrder order = this.order;
                    HashMap postParams = new HashMap();
                    postParams.put("bankId", "");
                    postParams.put("productId", PayUtils.wechatProductId);
                    postParams.put("tradeNo", order.tradeNo);
                    ContextUtil.post("", postParams, this, "Protocol_Wechat");
                } else if (UmfPay.CHANNEL_UPAY.equals(currentPlugin.getChannelId())) {
                    LoadingDialog.getInstance(this).show();
                    PayOrder order = this.order;
                    // This branch needs currentPlugin to be a CardChannel; its agreement id
                    // identifies the saved card to charge.
                    String pAgreementId = ((CardChannel) currentPlugin).getAgreementId();
                    HashMap postParams = new HashMap();
                    postParams.put("tradeNo", order.tradeNo);
                    postParams.put("", order.merCustId);
                    postParams.put("pAgreementId", pAgreementId);
                    ContextUtil.post("", postParams, this, "Protocol_Upay");
                }
            }
        } else if ("tag_close".equals(strTag)) {
            // Finishes with the last result set, which is the cancel result from initOrder unless
            // a payment result replaced it.
            finish();
        } else if ("tag_back".equals(strTag)) {
            updateChannelView(resultChannals);
            payView.slideBackToFirstPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payView = new PaymentMethodPanel(this, this);
        setContentView(payView);
        // Created before initOrder posts anything, since that post's callbacks may delegate to it.
        mHttpCallback = new DefaultHttpCallback(this);
        initOrder();
    }

    protected void onPause() {
        super.onPause();
        RelativeLayout rootView = (RelativeLayout) payView.findViewWithTag("tag_root_view");
        int count = rootView.getChildCount();

        for (int i = count; i > 0; --i) {
            View view = rootView.getChildAt(i - 1);
            if (view instanceof DismissableLayout) {
                break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        RelativeLayout rootView = (RelativeLayout) payView.findViewWithTag("tag_root_view");
        int count = rootView.getChildCount();

        for (int i = count; i > 0; --i) {
            View view = rootView.getChildAt(i - 1);
            if (view instanceof DismissableLayout) {
                break;
            }
        }
    }

    /**
     * Bridges a plugin's result intent to doCallback.
     */
    private class ThirdPartysResultListener implements IntentCallback {
        public void handleIntent(Intent intent) {
            doCallback(intent);
        }
    }

}

/*
 * Static entry point for the payment SDK. init must run first so ContextUtil holds the
 * application. startPay then opens UmfPayActivity for a result with the request attached, and the
 * outcome returns to the calling Activity's onActivityResult under REQUEST_CODE. setDebug only
 * toggles Logger's global flag.
 */
package com.evrera.pay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.Logger;

/**
 * 支付SDK入口。
 */
public class UmfPay {

    private static final String TAG = UmfPay.class.getSimpleName();

    /**
     * 微信渠道
     */
    public static final String CHANNEL_WECHAT = "wx";

    /**
     * upay渠道
     */
    public static final String CHANNEL_UPAY = "upay";

    /**
     * 三星支付渠道
     */
    public static final String CHANNEL_SAMSUNG = "samsung";

    /**
     * 支付方式 (wx - 微信, upay)
     */
    public static final String RESULT_CHANNEL_NAME = "channel";

    /**
     * 支付返回码
     */
    public static final String RESULT_CODE = "code";

    /**
     * 支付返回信息
     */
    public static final String RESULT_MSG = "msg";

    /**
     * 支付返回数据
     */
    public static final String RESULT_CHANNEL_DATA = "channel_data";

    /**
     * 支付结果识别码。使用者可以在Activity.onActivityResult方法中判断此值以解析支付结果。
     */
    public static final int REQUEST_CODE = 6568;


    /**
     * 初始化SDK
     *
     * application 当前应用程序对象
     */
    public static void init(Application application){
        ContextUtil.init(application);
    }

    /**
     * 设置debug模式，控制是否开启SDK的日志
     *
     * flag debug模式标识
     */
    public static void setDebug(boolean flag){
        Logger.debugEnabled = flag;
    }

    /**
     * 启动支付系统。
     * 在Activity.onActivityResult方法中处理支付结果
     *
     * activity 启动支付的Activity
     * request 支付请求对象
     */
    public static void startPay(Activity activity, UmfRequest request){
        // Without init no screen opens and the caller's onActivityResult is never called from this
        // call; only the error logs record the failure.
        if(ContextUtil.getContext() == null){
            Logger.logError(TAG, "启动支付插件失败 : 未初始化. ");
            Logger.logError(TAG, "请调用初始化方法 : UmfPay.init()");
            return;
        }
        Intent intent = new Intent(activity, UmfPayActivity.class);
        // The "data" key carries the request into UmfPayActivity.
        intent.putExtra("data", request);
        // 6568 lets onActivityResult tell this result apart from the caller's other requests.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

}

/*
 * Full-screen payment web page shown inside the pay activity: a title bar with a back button above
 * a WebView topped by a thin progress strip. ProgressChromeClient drives the strip from page load
 * progress, and UrlOverrideClient watches for the return URL. BackClickListener and
 * shouldIntercept handle leaving the page. Each exit calls close() to remove the view, then
 * dispatchIntent with a map holding the code and its message, which reaches the IntentCallback
 * only if one has been set.
 */
package com.evrera.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrera.pay.callback.IntentCallback;
import com.evrera.pay.core.PayUtils;
import com.evrera.pay.theme.ColorTheme;
import com.evrera.pay.util.ResourceUtils;
import com.evrera.pay.sdk.UmfPayActivity;

import java.util.HashMap;
import java.util.Map;

public class PayWebView extends DismissableLayout {

  public static final String TAG = PayWebView.class.getSimpleName();
  private WebView webView;
  /**
   * Package-visible so that ProgressChromeClient can update and hide it.
   */
  ProgressBar progressBar;
  /**
   * Package-visible so that the listeners can pass it to PayUtils.buildResultIntent when they
   * report a result.
   */
  String pageUrl;
  private TitleBarView titleBar;
  private IntentCallback intentHandler;

  public PayWebView(Context context, String pageUrl) {
    super(context);
    this.pageUrl = pageUrl;

    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);

    FrameLayout webLayout = new FrameLayout(getContext());

    /*
     * Title bar
     */
    TitleBarView titleBar = new TitleBarView(getContext());
    titleBar.setTitle("");
    BackClickListener backClickListener = new BackClickListener(this);
    // Expects TitleBarView to tag its back button "tag_backView"; findViewWithTag returns null
    // when no view has that tag, and setOnClickListener would then throw.
    View backView = titleBar.findViewWithTag("tag_backView");
    backView.setOnClickListener(backClickListener);

    this.titleBar = titleBar;

    /*
     * Progress bar
     */
    // progress bar drawable
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.WHITE);

    GradientDrawable progress = new GradientDrawable();
    progress.setColor(ColorTheme.colorPrimary);

    GradientDrawable secondaryProgress = new GradientDrawable();
    secondaryProgress.setColor(ColorTheme.colorPrimary);

    // Each layer is clipped from the left along the horizontal axis, so it shows a width in
    // proportion to the level that ProgressBar sets from the progress.
    ClipDrawable clipDrawableBG = new ClipDrawable(background, Gravity.LEFT,
        ClipDrawable.HORIZONTAL);
    ClipDrawable clipDrawableProgress = new ClipDrawable(progress,
        Gravity.LEFT, ClipDrawable.HORIZONTAL);
    ClipDrawable clipDrawableSecondaryProgress = new ClipDrawable(
        secondaryProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

    // The ids set below tell ProgressBar which layer is the track and which are the two progress
    // levels; both progress layers use the primary theme colour.
    Drawable[] layers = new Drawable[3];
    layers[0] = clipDrawableBG;
    layers[1] = clipDrawableProgress;
    layers[2] = clipDrawableSecondaryProgress;

    LayerDrawable layerDrawable = new LayerDrawable(layers);

    layerDrawable.setId(0, android.R.id.background);
    layerDrawable.setId(1, android.R.id.secondaryProgress);
    layerDrawable.setId(2, android.R.id.progress);

    ProgressBar progressBar = new ProgressBar(getContext(), null,
        android.R.attr.progressBarStyleHorizontal);
    progressBar.setProgressDrawable(layerDrawable);
    progressBar.setTag("tag_progress");
    // Starts at 50 of the default maximum of 100 until the first progress callback arrives.
    progressBar.setProgress(50);
    this.progressBar = progressBar;

    /*
     * WebView
     */
    WebView webView = new WebView(getContext());
    webView.getSettings().setJavaScriptEnabled(true);

    ProgressChromeClient progressClient = new ProgressChromeClient(this);
    webView.setWebChromeClient(progressClient);

    UrlOverrideClient urlOverrideClient = new UrlOverrideClient(this);
    webView.setWebViewClient(urlOverrideClient);

    this.webView = webView;

    /*
     * Composite view
     */
    titleBar.setTitle("");

    webLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // Added after the WebView, so it draws on top as a 3dp strip across the page's top edge.
    webLayout.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT,
        ResourceUtils.dpToPx(3.0F));

    linearLayout.addView(titleBar);
    linearLayout.addView(webLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  }


  /**
   * Casts the context to UmfPayActivity and expects its pay view to contain a RelativeLayout
   * tagged "tag_root_view"; otherwise the cast or the lookup fails.
   */
  final void close() {
    RelativeLayout rootView = (RelativeLayout) ((UmfPayActivity) getContext())
        .getPayView().findViewWithTag("tag_root_view");
    rootView.removeView(this);

  }

  public final void setIntentHandler(IntentCallback handler) {
    this.intentHandler = handler;
  }

  /**
   * Does nothing when no handler has been set through setIntentHandler.
   */
  void dispatchIntent(Intent intent) {
    if (intentHandler != null) {
      intentHandler.handleIntent(intent);
    }
  }

  public final void loadUrl(String url) {
    webView.loadUrl(url);
  }

  /**
   * Back key handling: it steps back through the WebView history first. Only on the first page
   * does it close the view and report code "0400", and it returns false in that case even though
   * the view has been closed.
   */
  @Override
  public final boolean shouldIntercept() {
    boolean handled;
    if (webView.canGoBack()) {
      webView.goBack();
      handled = true;
    } else {
      close();
      dispatchIntent(PayUtils.buildResultIntent(pageUrl, "", buildResult("0400")));
      handled = false;
    }

    return handled;

  }


  /**
   * Builds the map carried by result intents: the code and the message PayUtils.getErrorMessage
   * gives for it. A null code is stored as is.
   */
  static Map buildResult(String code) {
    Map map = new HashMap();
    map.put("code", code);
    map.put("msg", PayUtils.getErrorMessage(code));

    return map;
  }

}

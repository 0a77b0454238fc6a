/*
 * Shared modal progress indicator. One static instance holds at most one Dialog, and each show
 * first tears down the previous dialog, then builds a new PayDialog whose content is a centred
 * spinner on a translucent rounded card. getInstance rebinds the instance to the caller's context
 * on every call, so the dialog appears on whichever context last called getInstance.
 */
package com.evrera.pay.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.KeyboardUtils;
import com.evrera.pay.util.Logger;
import com.evrera.pay.util.ResourceUtils;

/**
 * 单例模式
 */
public class LoadingDialog {

  private static final String TAG = LoadingDialog.class.getSimpleName();

  /**
   * Created lazily on the first getInstance and kept for the life of the process; the creation is
   * not synchronized.
   */
  private static LoadingDialog instance;
  private Dialog dialog;
  private Context context;

  public static LoadingDialog getInstance(Context ctx) {
    if (instance == null) {
      instance = new LoadingDialog();
    }
    // Overwritten on every call, so the singleton keeps a reference to the most recent context
    // until the next getInstance.
    instance.context = ctx;
    return instance;
  }

  public void show() {
    show(true);
  }

  /**
   * canCancelable goes straight to setCancelable, which decides whether the back key can cancel
   * the dialog.
   */
  public void show(boolean canCancelable) {
    if (context instanceof Activity) {
      KeyboardUtils.hideKeyboard(((Activity) context));
    }
    // Closes any dialog left open by an earlier show, so only one is ever visible.
    dismiss();

    dialog = new PayDialog(context, ResourceUtils.getResourceId("UmfPayDialog", "style"));
    dialog.setCancelable(canCancelable);
    dialog.show();

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    Window window = dialog.getWindow();

    // The eight values are x/y radius pairs for the four corners, all 4dp. The null inset makes
    // the shape a solid filled rectangle.
    RoundRectShape rrs = new RoundRectShape(
        new float[]{ResourceUtils.dpToPx(4.0F), ResourceUtils.dpToPx(4.0F)
            , ResourceUtils.dpToPx(4.0F), ResourceUtils.dpToPx(4.0F)
            , ResourceUtils.dpToPx(4.0F), ResourceUtils.dpToPx(4.0F)
            , ResourceUtils.dpToPx(4.0F), ResourceUtils.dpToPx(4.0F)}
        , null, null);
    ShapeDrawable shapeDrawable = new ShapeDrawable(rrs);
    shapeDrawable.setPadding(ResourceUtils.dpToPx(20.0F), ResourceUtils.dpToPx(20.0F), ResourceUtils.dpToPx(20.0F), ResourceUtils.dpToPx(20.0F));
    // An alpha of 170 out of 255 makes the card about two-thirds opaque.
    shapeDrawable.setAlpha(170);

    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setBackgroundColor(Color.TRANSPARENT);

    RelativeLayout relativeLayout = new RelativeLayout(context);

    ContextUtil.setBackground(relativeLayout, shapeDrawable);

    ProgressBar progressBar = new ProgressBar(context);

    RelativeLayout.LayoutParams progressBarParams = new RelativeLayout
        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    relativeLayout.addView(progressBar, progressBarParams);

    LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The outer layout fills the window, and this CENTER gravity keeps the card in its middle.
    rLayoutParams.gravity = Gravity.CENTER;

    linearLayout.addView(relativeLayout, rLayoutParams);

    window.setContentView(linearLayout, params);

  }

  public void dismiss() {
    // If dialog.dismiss() throws, the exception is only logged and the field keeps the old dialog,
    // so the next show calls dismiss on it again.
    try {
      if (null != dialog) {
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
      }
      dialog = null;
    } catch (Exception e) {
      Logger.debug(TAG, e.getMessage());
    }
  }
}

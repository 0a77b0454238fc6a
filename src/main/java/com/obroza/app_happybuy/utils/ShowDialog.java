/*
 * Shows a message in a dialog built from a custom layout. The dialog closes only through its
 * confirm button, spans 80% of the display width and raises the soft keyboard.
 */
package com.obroza.app_happybuy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

public class ShowDialog {
    private Context context;

    private void dialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace an earlier one.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_sign_tixian);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide display the width is (int)(1080 * 0.8) = 864 pixels.
        layoutParams.width = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.8);//长
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags lets views in the layout take focus and the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView dialog_confirm = (TextView) window.findViewById(R.id.dialog_confirm);
        tv_msg.setText(msg);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back key and outside touches cannot close the dialog, so this is the only
                // way out.
                dialog.cancel();
            }
        });
    }
}

/*
 * Shows the outcome of a paid order. On creation it posts the stored login credentials and the
 * order id from the launching intent to the pay-success endpoint. From the JSON reply it fills the
 * payment-method and amount labels, and when the reply carries an image it pops a dialog showing
 * that image. init must run before initdata because the asynchronous callback writes into the
 * views that init looks up. Both buttons leave the screen: one opens HappyBuyPinTuanActivity, the
 * other opens OrdersForGoodsActivity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCompleteActivity extends Activity implements OnClickListener {
	private Button btn_gohome;
	private TextView tv_pay_type;
	private TextView tv_order_jine;
	private TextView complete;
	private String urlStr="https://app.store.example/index.php/app/orders/pay_success";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paycomplete);
		init();
		// The request is asynchronous, so onCreate returns at once and the labels keep their
		// layout text until the reply arrives.
		initdata();
	}
	private void init(){
		btn_gohome=(Button) findViewById(R.id.btn_gohome);
		tv_pay_type=(TextView) findViewById(R.id.tv_pay_type);
		tv_order_jine=(TextView) findViewById(R.id.tv_order_jine);
		complete=(TextView) findViewById(R.id.complete);
		btn_gohome.setOnClickListener(this);
		complete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gohome:
			Intent intent=new Intent(PayCompleteActivity.this, HappyBuyPinTuanActivity.class);
			// Copies every extra of the intent that launched this screen, including "oid", onto
			// the next screen's intent.
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		case R.id.complete:
			Intent intented=new Intent(PayCompleteActivity.this, OrdersForGoodsActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("flag", "0");
			intented.putExtras(bundle);
			// CLEAR_TOP closes any activities stacked above an existing OrdersForGoodsActivity
			// instead of pushing another copy, and finish() also drops this screen.
			intented.setFlags(intented.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intented);
			finish();
			break;
		default:
			break;
		}
	}
	private void initdata(){
		OkHttpUtils
		.post()
		.url(urlStr)
		.addParams("time", GinsengSharedPerferences.read(PayCompleteActivity.this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(PayCompleteActivity.this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(PayCompleteActivity.this, "logininfo", "uid")) 
		.addParams("oid", getIntent().getExtras().getString("oid")) 
		.build()
		.execute(new StringCallback()
		{
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String response, int id) {
				try {
				if (response != null) {
					JSONObject object=new JSONObject(response);
					String status=object.getString("status");
					// Status "0" shows the server's message; "1" fills the screen; any other
					// status changes nothing.
					if (status.equals("0")) {
						String msg=object.getString("msg");
						Toast.makeText(PayCompleteActivity.this, msg, Toast.LENGTH_SHORT).show();
					}else if (status.equals("1")) {
						// All three fields are read before any label is set, so a missing "img"
						// throws here and leaves both labels untouched.
						String paytype=object.getString("paytype");
						String price=object.getString("price");
						String img=object.getString("img");
						// Codes "0" to "3" each pick one fixed label; any other code leaves the
						// label at its layout text.
						if (paytype.equals("0")) {
							tv_pay_type.setText("余额支付");
						}else if (paytype.equals("1")) {
							tv_pay_type.setText("支付宝支付");
						}else if (paytype.equals("2")) {
							tv_pay_type.setText("微信支付");
						}else if (paytype.equals("3")) {
							tv_pay_type.setText("银联支付");
						}
						// The price string is shown as sent, with no parsing: "12.50" becomes
						// "¥12.50".
						tv_order_jine.setText("¥"+price);
						if (!img.equals("")) {
							dialog(img);
						}
					}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(PayCompleteActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	private void dialog(String img) {
	    final AlertDialog dialog = new AlertDialog.Builder(this).create();
	    // show() comes before setContentView because the AlertDialog builds its own content when
	    // first shown; replacing it afterwards keeps the custom layout.
	    dialog.show();
	    Window window = dialog.getWindow();
	    window.setContentView(R.layout.dialog_huodong);
	    WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
	    WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display d = m.getDefaultDisplay();
	    // Dialog width is 80% of the display width, truncated: a 1080 px wide display gives 864
	    // px.
	    wlp.width = (int) (d.getWidth() * 0.8); // 设置宽度
	    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置自适应
	    dialog.getWindow().setAttributes(wlp);	
	    // Clearing these two flags lets the dialog window take focus and input-method interaction.
	    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	    		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	final ImageView iv_img=(ImageView) window.findViewById(R.id.iv_img);
    	// Both an empty URI and a failed load show loading_img. Loaded images are cached in memory
    	// and on disk. RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.loading_img) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.loading_img) // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    	ImageLoader.getInstance().displayImage(img, iv_img, options);
	    // Tapping the image is the dialog's own way to close it.
	    iv_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}

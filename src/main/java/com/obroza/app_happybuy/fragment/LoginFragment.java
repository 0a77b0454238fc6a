/*
 * Offers third-party sign-in through QQ, WeChat and Sina Weibo, plus links to account-password
 * login and phone registration. A click on a provider icon asks ShareSDK to authorize and fetch
 * that user. On success the token and user id are posted, with the JPush registration id, to a
 * per-provider login endpoint. The server's status decides the outcome: "1" stores the returned
 * profile, sets the activity result and finishes; "0" shows the server message; "2" opens
 * phone-number binding. The Platform fields bridge the two steps: the click handler assigns them,
 * and the later network callbacks call removeAccount on them.
 */
package com.obroza.app_happybuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.BindPhoneNumberActivity;
import com.obroza.app_happybuy.activity.MyLoginActivity;
import com.obroza.app_happybuy.activity.ZhuCeActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//登录界面
public class LoginFragment extends Fragment {


    /**
     * Filled by ButterKnife.bind in onCreateView and nulled again by unbinder.unbind in
     * onDestroyView.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.ll_login_qq)
    LinearLayout llLoginQq; //qq登录图片
    @BindView(R.id.tv_zhuce)
    TextView tvZhuce; //手机号码注册
    @BindView(R.id.tv_other)
    TextView tvOther;  //其他账号登陆
    Unbinder unbinder;
    /**
     * Each field is assigned in onViewClicked just before showUser, so it is set by the time that
     * provider's login response arrives.
     */
    private Platform qq;  //qq
    private Platform weixin; //微信
    private Platform sina; //新浪微博
    /**
     * One endpoint per provider. Each one receives a token, a user id and the JPush registration
     * id.
     */
    private String urlStr3 = "https://app.example/index.php/app/login/qq_login";//qq登陆
    private String urlStr4 = "https://app.example/index.php/app/login/wx_login";//微信登陆
    private String urlStr5 = "https://app.example/index.php/app/login/weibo_login";//新浪登陆
    /**
     * The same code, 1, is sent for both back and successful login. The caller tells them apart by
     * the "state" extra: "0" for back and "1" for success.
     */
    private int resultCode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must happen on the inflated view before it is returned, otherwise the fields
        // stay null and the @OnClick method is never wired.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null and the click listeners are removed, so
        // onViewClicked cannot run for a destroyed view.
        unbinder.unbind();
    }

    @OnClick({R.id.bt_back, R.id.iv_weibo, R.id.ll_login_qq, R.id.iv_weixin,R.id.tv_other,R.id.tv_zhuce})
    public void onViewClicked(View view) {
        // Ids not listed here do nothing. Each provider case repeats one sequence: get the
        // platform, set the listener, then call showUser.
        switch (view.getId()) {
            case R.id.bt_back:  //返回
                // Back press: sets result code 1 with state "0" and then closes the hosting
                // activity.
                Intent intent2 = new Intent();
                intent2.putExtra("state","0");
                getActivity().setResult(resultCode,intent2);
                getActivity().finish();
                break;
            case R.id.iv_weibo:
                sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                // The listener is installed before showUser so that ShareSDK's completion callback
                // reaches it.
                sina.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The token and user id come from ShareSDK's PlatformDb for the account
                        // just authorized.
                        String  access_token= platform.getDb().getToken();
                        String openid = platform.getDb().getUserId();
                        sina_login(openid,access_token); //新浪登录
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Authorization errors are only logged and cancel does nothing, so the
                        // user stays on this screen with no message.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                // Passing null to showUser asks for the current user's own profile, authorizing
                // first if needed. The result arrives in the listener above.
                sina.showUser(null);

                break;
            case R.id.iv_weixin://微信
                weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        PlatformDb mydata = platform.getDb();
                        String  access_token= mydata.getToken();
                        String openid = mydata.getUserId();
                        // WeChat uses the same token and user-id pair, sent to urlStr4.
                        weixin_login(openid,access_token);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                weixin.showUser(null);
                break;
            case  R.id.ll_login_qq: //qq登录点击
                qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                       PlatformDb mydata = platform.getDb();
                       String  access_token= mydata.getToken();
                       String openid = mydata.getUserId();
                       // Starts the server login on the thread ShareSDK calls back on.
                       qq_login(openid,access_token);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                qq.showUser(null);
                break;
            case R.id.tv_other: //其他账号登陆

                // Opens account login without finishing this screen, so back returns here.
                Intent intent1 = new Intent(getActivity(), MyLoginActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_zhuce: //手机注册

                Intent intent = new Intent(getActivity(), ZhuCeActivity.class);
                startActivity(intent);
                break;
        }


    }
    /**
     * Posts openid, access_token and the JPush RegistrationID. The reply is handled asynchronously
     * in the callback below.
     */
    private void qq_login(String openid,String access_token){

        OkHttpUtils.post().url(urlStr3).addParams("openid", openid).addParams("access_token", access_token)
                .addParams("RegistrationID",JPushInterface.getRegistrationID(getActivity()))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {  //请求失败错误码
                e.printStackTrace();
                // The request may fail after the fragment is detached; the toast is only shown
                // while an activity is present.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String json, int id) { //请求成功json返回
                // The response can arrive after the fragment has left its activity. Every branch
                // below needs getActivity, so it stops here.
                if (getActivity() == null) {
                    return;
                }

                if ((json != null)) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        // Status drives the outcome: "1" logged in, "0" refused with a message,
                        // "2" needs a phone number. Any other value does nothing.
                        String status = jb.getString("status");
                        if(status.equals("1")){

                            // On status "1", "msg" is an object holding the profile. On status "0"
                            // it is a plain string. getJSONObject and getString throw if the shape
                            // does not match.
                            JSONObject msg = jb.getJSONObject("msg");
                            String headimg = msg.getString("headimg");
                            String nickname = msg.getString("nickname");
                            String time = msg.getString("time");
                            String uid = msg.getString("uid");
                            String userphone = msg.getString("userphone");
                            String key = msg.getString("key");

                            // This reads the same "status" key again, so state is always "1" on
                            // this path.
                            String state = jb.getString("status");
                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                            Map<String ,Object> map = new HashMap<>();
                            map.put("headimg",headimg);
                            map.put("nickname",nickname);
                            map.put("time",time);
                            map.put("uid",uid);
                            map.put("userphone",userphone);
                            map.put("key",key);
                            map.put("state",state);
                            // Seven entries (six profile strings plus state) are handed to
                            // GinsengSharedPerferences under the name "logininfo".
                            GinsengSharedPerferences.write(getActivity(),"logininfo",map);
                            Intent intent = new Intent();
                            intent.putExtra("state",state);
                            getActivity().setResult(resultCode,intent);
                            // Clears ShareSDK's stored authorization for QQ before leaving. It is
                            // skipped if parsing above threw.
                            qq.removeAccount(true);
                            getActivity().finish();

                        }else if(status.equals("0")){
                            // The server's text is shown as is and the user stays on this screen.
                            String msg = jb.getString("msg");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                         }else if(status.equals("2")){
                            // On status "2", uid sits at the top level rather than inside msg.
                            // Flag "1" tells BindPhoneNumberActivity the login came from QQ. This
                            // activity is not finished.
                            String uid = jb.getString("uid");
                            Intent intent = new Intent(getActivity(), BindPhoneNumberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag","1"); //qq登录发送1
                            bundle.putString("uid",uid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            qq.removeAccount(true);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });

    }

     /**
      * Same flow as qq_login with the WeChat endpoint, the weixin platform and flag "2".
      */
     private void weixin_login(String openid,String access_token){

        OkHttpUtils.post().url(urlStr4).addParams("openid", openid).addParams("access_token", access_token)
               .addParams("RegistrationID",JPushInterface.getRegistrationID(getActivity()))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {  //请求失败错误码
                e.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String json, int id) { //请求成功json返回
                if (getActivity() == null) {
                    return;
                }

                if ((json != null)) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        String status = jb.getString("status");
                        if(status.equals("1")){

                            JSONObject msg = jb.getJSONObject("msg");
                            String headimg = msg.getString("headimg");
                            String nickname = msg.getString("nickname");
                            String time = msg.getString("time");
                            String uid = msg.getString("uid");
                            String userphone = msg.getString("userphone");
                            String key = msg.getString("key");

                            String state = jb.getString("status");
                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                            Map<String ,Object> map = new HashMap<>();
                            map.put("headimg",headimg);
                            map.put("nickname",nickname);
                            map.put("time",time);
                            map.put("uid",uid);
                            map.put("userphone",userphone);
                            map.put("key",key);
                            map.put("state",state);
                            GinsengSharedPerferences.write(getActivity(),"logininfo",map);
                            Intent intent = new Intent();
                            intent.putExtra("state",state);
                            getActivity().setResult(resultCode,intent);
                            weixin.removeAccount(true);
                            getActivity().finish();

                        }else if(status.equals("0")){
                            String msg = jb.getString("msg");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                          }else if(status.equals("2")){
                            String uid = jb.getString("uid");
                            Intent intent = new Intent(getActivity(), BindPhoneNumberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag","2");//微信登录发送2
                            bundle.putString("uid",uid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            weixin.removeAccount(true);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });

    }
    /**
     * Same flow as qq_login, but the user id is sent under the parameter "uid". The flag for phone
     * binding is "3".
     */
    private void sina_login(String openid,String access_token){
        OkHttpUtils.post().url(urlStr5).addParams("uid", openid).addParams("access_token", access_token)
                .addParams("RegistrationID",JPushInterface.getRegistrationID(getActivity()))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {  //请求失败错误码
                e.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String json, int id) { //请求成功json返回
                if (getActivity() == null) {
                    return;
                }

                if ((json != null)) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        String status = jb.getString("status");
                        if(status.equals("1")){
                            // Here the authorization is cleared before parsing, so a malformed msg
                            // still removes it, unlike in the QQ and WeChat paths.
                            sina.removeAccount(true);
                            JSONObject msg = jb.getJSONObject("msg");
                            String headimg = msg.getString("headimg");
                            String nickname = msg.getString("nickname");
                            String time = msg.getString("time");
                            String uid = msg.getString("uid");
                            String userphone = msg.getString("userphone");
                            String key = msg.getString("key");

                            String state = jb.getString("status");
                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                            Map<String ,Object> map = new HashMap<>();
                            map.put("headimg",headimg);
                            map.put("nickname",nickname);
                            map.put("time",time);
                            map.put("uid",uid);
                            map.put("userphone",userphone);
                            map.put("key",key);
                            map.put("state",state);
                            GinsengSharedPerferences.write(getActivity(),"logininfo",map);
                            Intent intent = new Intent();
                            intent.putExtra("state",state);
                            getActivity().setResult(resultCode,intent);
                            getActivity().finish();

                        }else if(status.equals("0")){
                            String msg = jb.getString("msg");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }else if(status.equals("2")){
                            // Cleared before reading uid, so this also happens if uid is missing.
                            sina.removeAccount(true);
                            String uid = jb.getString("uid");
                            Intent intent = new Intent(getActivity(), BindPhoneNumberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("flag","3");//新浪登录发送3
                            bundle.putString("uid",uid);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}

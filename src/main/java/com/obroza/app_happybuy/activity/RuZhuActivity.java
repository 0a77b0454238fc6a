/*
 * Collects a shop application: shop name, address, contact name, phone and ID number, up to three
 * document images and one avatar image. onViewClicked opens the image picker under one of two
 * request codes. onActivityResult files the picked paths into imagePaths, shown through
 * GridAdapter, or into imagePaths1, shown in ivShow. On submit every image is compressed with
 * Luban on its own. Each result lands in a shared array, and onCompressed calls submit only when
 * no slot is still empty. submit then posts the text fields and the files as a multipart form to
 * the settled endpoint. onCreate sets the Glide-based ImageLoader on ISNav so the picker can draw
 * thumbnails.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RuZhuActivity extends AppCompatActivity {

    /**
     * Request code for the multi-image document picker, checked in onActivityResult.
     */
    private static final int REQUEST_LIST_CODE = 0;
    /**
     * Request code for the single-image avatar picker, checked in onActivityResult.
     */
    private static final int DREQUEST_LIST_CODE = 1;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @BindView(R.id.et_dian_name)
    EditText etDianName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_xingming)
    EditText etXingming;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_shenfen)
    EditText etShenfen;
    @BindView(R.id.my_gridview)
    GridView myGridview;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_shenqing)
    TextView tvShenqing;

    /**
     * Stays null until the document picker returns a result; the submit checks treat null as "no
     * document chosen".
     */
    private ArrayList<String> imagePaths = null;
    /**
     * Same null convention for the avatar; once set, only its first entry is shown and uploaded.
     */
    private ArrayList<String> imagePaths1 = null;
    /**
     * Created on the first document result and reused after that, because it wraps the same
     * imagePaths list that later results refill.
     */
    private GridAdapter gridAdapter;
    private int columnWidth;
    /**
     * Replaced in onCompressed with the compressed files in upload order before submit reads it.
     */
    private ArrayList<File> files=null;
    private List<Map<String, File>> list=new ArrayList<Map<String, File>>();
    private Map<String,File> map=new HashMap<>();
    private Dialog mWeiboDialog;
    private String flag="1";
    /**
     * Endpoint that submit posts the multipart application to.
     */
    private String urlStr="https://app.shop.example/index.php/app/line/settled";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_zhu);
        ButterKnife.bind(this);

        // ISNav.getInstance() returns a shared navigator, so setting the loader here covers both
        // pickers launched from onViewClicked.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    @OnClick({R.id.bt_back, R.id.iv_action, R.id.iv_touxiang, R.id.tv_shenqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_action:
                flag="1";
                // Lets the user pick up to three images with 1:1, 200x200 cropping and no camera
                // entry; the result comes back under REQUEST_LIST_CODE.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录, 仅当multiSelect为true的时候配置
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.WHITE)
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        // 裁剪大小。needCrop为true的时候配置
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(3)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(RuZhuActivity.this, config, REQUEST_LIST_CODE);
                break;
            case R.id.iv_touxiang:
                flag="2";
                // Same picker settings as the document picker, but limited to one image and
                // returned under DREQUEST_LIST_CODE.
                final ISListConfig config1 = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录, 仅当multiSelect为true的时候配置
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.WHITE)
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        // 裁剪大小。needCrop为true的时候配置
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(RuZhuActivity.this, config1, DREQUEST_LIST_CODE);
                break;
            case R.id.tv_shenqing:
                // The fields are checked in form order and the images last; only the first missing
                // item is reported.
                if(etDianName.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入店铺名称", Toast.LENGTH_SHORT).show();
                }else if(etAddress.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入店铺地址", Toast.LENGTH_SHORT).show();
                }else if(etXingming.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入姓名", Toast.LENGTH_SHORT).show();
                }else if(etPhone.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入手机号", Toast.LENGTH_SHORT).show();
                }else if(etShenfen.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入身份证号码", Toast.LENGTH_SHORT).show();
                }else if (imagePaths==null){
                    Toast.makeText(this,"请上传身份证或营业执照照片", Toast.LENGTH_SHORT).show();
                }else if(imagePaths1==null){
                    Toast.makeText(this,"请上传店铺头像", Toast.LENGTH_SHORT).show();
                }else {
                    //使用第三方工具压缩图片
                    files=new ArrayList<>();
                    // A copy of the document paths with the avatar added at the end, e.g. two
                    // documents give three paths with the avatar at index 2; uploads follow this
                    // order.
                    final ArrayList<String> uploadPaths=new ArrayList<>(imagePaths);
                    uploadPaths.add(imagePaths1.get(0));
                    // One slot per path; each callback captures its own index, so results keep
                    // upload order however the compressions finish.
                    final File[] results=new File[uploadPaths.size()];
                    for(int i=0;i<uploadPaths.size();i++){
                        final int index=i;
                        final File file =new File(uploadPaths.get(i));
                        // Each file is compressed on its own with an ignore threshold of 100, and
                        // its listener reports back through onCompressed.
                        Luban.with(this)
                                .load(file)
                                .ignoreBy(100)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }
                                    @Override
                                    public void onSuccess(File file1) {
                                        // Stores the compressed file in this image's slot, then
                                        // asks onCompressed whether every slot is filled.
                                        results[index]=file1;
                                        // 全部压缩完成后提交
                                        onCompressed(results);
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the uncompressed original fills the slot, so
                                        // a failed compression still lets the upload go ahead with
                                        // all images.
                                        results[index]=file;
                                        onCompressed(results);
                                    }
                                }).launch();
                    }
                }
                break;
        }
    }

    /**
     * Called after each compression ends; it returns early while any slot is null, so submit runs
     * only once every slot is filled. E.g. with three images, the first two calls return early and
     * the third finds all slots set.
     */
    private void onCompressed(File[] results) {
        for (File f : results) {
            if (f == null) {
                return;
            }
        }
        files = new ArrayList<>(Arrays.asList(results));
        submit();
    }

    //载入图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves the earlier selection and its display untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_LIST_CODE:
                    // The picker returns the chosen paths in the "result" string-list extra.
                    ArrayList<String> paths =data.getStringArrayListExtra("result");
                    if (imagePaths==null){
                        imagePaths=new ArrayList<>();
                    }
                    // The list is cleared and refilled rather than replaced, so the adapter keeps
                    // the same list object and notifyDataSetChanged shows the new paths.
                    imagePaths.clear();
                    imagePaths.addAll(paths);
                    if (gridAdapter == null) {
                        gridAdapter = new GridAdapter(imagePaths);
                        myGridview.setAdapter(gridAdapter);
                    } else {
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
                case DREQUEST_LIST_CODE:
                    ArrayList<String> paths1 =data.getStringArrayListExtra("result");
                    if(imagePaths1==null){
                        imagePaths1=new ArrayList<>();
                    }
                    // The avatar list is refilled the same way; only index 0 is displayed and
                    // later uploaded.
                    imagePaths1.clear();
                    imagePaths1.addAll(paths1);
                    //显示图片
                    Glide.with(this)
                            .load(new File(imagePaths1.get(0)))
                            .placeholder(R.drawable.loading_img)//占位图
                            .error(R.drawable.loading_img)//加载失败图
                            .centerCrop()//指定图片缩放类型
                            .crossFade()//淡入显示
                            .into(ivShow);
                    break;
            }
        }
    }

    //显示已选图片
    private class GridAdapter extends BaseAdapter {
        /**
         * The same list object as imagePaths, so changes made in onActivityResult show up after
         * notifyDataSetChanged.
         */
        private ArrayList<String> listUrls;
        private final LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view to reuse.
                convertView = inflater.inflate(R.layout.item_image, null);
            }

            // The tag caches the row's ImageView, so a recycled row skips findViewById on later
            // binds.
            imageView = (ImageView) convertView.getTag();
            if (imageView == null) {
                imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(imageView);
            }
            // Loads the local file at this position into the cell, with a placeholder while
            // loading and on error.
            Glide.with(RuZhuActivity.this)
                    .load(new File(getItem(position)))
                    .placeholder(R.drawable.loading_img)//占位图
                    .error(R.drawable.loading_img)//加载失败图
                    .centerCrop()//指定图片缩放类型
                    .crossFade()//淡入显示
                    .into(imageView);
            return convertView;
        }
    }

    //提交表单信息
    public void submit() {
        // The dialog stays open until the error callback or a status "0" or "1" response closes
        // it.
        mWeiboDialog =  WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        PostFormBuilder mypost=OkHttpUtils
                .post();
        mypost  .url(urlStr);
        // Auth values come from the "logininfo" preferences, as in the other requests.
        mypost.addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"));
        mypost.addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"));
        mypost.addParams("uid", GinsengSharedPerferences.read(this,"logininfo","uid"));
        // Text fields are sent trimmed, matching the emptiness checks made before compression.
        mypost.addParams("name",etXingming.getText().toString().trim());
        mypost.addParams("title",etDianName.getText().toString().trim());
        mypost.addParams("idcard",etShenfen.getText().toString().trim());
        mypost.addParams("address",etAddress.getText().toString().trim());
        mypost.addParams("tel",etPhone.getText().toString().trim());
        // Each file goes under the same field name "img[]" with the same filename, documents first
        // and the avatar last, in the order of files.
        for(int i=0;i<files.size();i++){
            mypost.addFile("img[]","S80411-200353.jpg",files.get(i));
        }
        mypost.build()
              .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // On a transport failure the form and the chosen images stay, so the user
                        // can submit again.
                        Toast.makeText(RuZhuActivity.this,"提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    @SuppressLint("NewApi")
                    @Override
                    public void  onResponse(String response, int id) {
                       if(response!=null){
                           try {
                               JSONObject jsonObject =new JSONObject(response);
                               String status=jsonObject.getString("status");
                             // status "0" shows the server's msg and keeps the form open; status
                             // "1" shows msg and closes the activity.
                             if(status.equals("0")){
                                 String msg=jsonObject.getString("msg");
                                 Toast.makeText(RuZhuActivity.this,msg, Toast.LENGTH_SHORT).show();
                                 //关闭弹出框
                                 WeiboDialogUtils.closeDialog(mWeiboDialog);
                             }else if(status.equals("1")){
                                 String msg=jsonObject.getString("msg");
                                 Toast.makeText(RuZhuActivity.this,msg, Toast.LENGTH_SHORT).show();
                                 //关闭弹出框
                                 WeiboDialogUtils.closeDialog(mWeiboDialog);
                                 finish();
                             }
                           } catch (JSONException e) {
                               // Malformed JSON, or a missing "status" or "msg", ends up here and
                               // is only logged.
                               e.printStackTrace();
                           }
                       }
                    }
                });
    }
}

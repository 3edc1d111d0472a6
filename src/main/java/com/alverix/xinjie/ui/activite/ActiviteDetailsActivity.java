/*
 * Shows one activity's HTML description and, under it, a sign-up form built from the survey
 * elements that come back with that description. initData fetches the details by the id passed
 * through newIntent. initFooterView then creates a text field for each plain element and turns on
 * the image or video picker for elements typed image or video. Picked photos are uploaded at once,
 * while picked videos are first compressed on a worker thread. Each upload's server URL is
 * inserted into the static pathimages or pathvideos list, and the handler refreshes the matching
 * adapter on the main thread. goJoin checks the form and posts it as one JSON string, and finish
 * clears the video compression cache.
 */
package com.alverix.xinjie.ui.activite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.ActivityAddPicAdapter;
import com.alverix.xinjie.adapter.ActivityAddVideoAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.htmlTools.TWebChromeClient;
import com.alverix.xinjie.htmlTools.TWebView;
import com.alverix.xinjie.htmlTools.TWebViewClient;
import com.alverix.xinjie.requestbean.GetActivityDetailsReq;
import com.alverix.xinjie.requestbean.PostActivityInfoAddReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetActivityDetailsRsp;
import com.alverix.xinjie.tools.DialogUtil;
import com.alverix.xinjie.tools.PermissionCheckUtil;
import com.alverix.xinjie.tools.WebUtil;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.alverix.xinjie.ui.news.SearchActivity;
import com.alverix.xinjie.view.photopicker.PhotoPicker;
import com.zero.smallvideorecord.JianXiCamera;
import com.zero.smallvideorecord.LocalMediaCompress;
import com.zero.smallvideorecord.model.AutoVBRMode;
import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.ResponseBody;

public class ActiviteDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the system video picker; photo picks come back under 233, the code passed
     * to PhotoPicker.
     */
    private final int INTENT_REQUEST_CODE = 16;
    private int act_id;
    private TWebView webView;
    /**
     * First entry of the details response; stays null until that response arrives, and goJoin
     * reads its act_id.
     */
    private GetActivityDetailsRsp data;


    private AutoLinearLayout autoLinearLayout;
    /**
     * One field per non-media survey element, in the order the elements arrive, which is the
     * reverse of their on-screen order because each view is inserted at the top of the footer.
     */
    ArrayList<EditText> editTexts = new ArrayList<>();
    private LinearLayout imageLayout;
    private RecyclerView iRecyclerView;
    private LinearLayout videoLayout;
    private RecyclerView vRecyclerView;
    private ActivityAddPicAdapter addPicAdapter;
    private ActivityAddVideoAdapter addVideoAdapter;
    /**
     * Names of the image and video survey elements; null when the form has no such element, which
     * makes goJoin skip that entry.
     */
    String imageKey;
    String videoKey;

    private final int IMAGE_CODE = 1;
    private final int VIDEO_CODE = 2;
    /**
     * Created with the activity on the main thread, so messages sent from upload callbacks run
     * their adapter refresh there; each message just hands the updated static list back to its
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGE_CODE:
                    addPicAdapter.setList(pathimages);
                    break;
                case VIDEO_CODE:
                    addVideoAdapter.setList(pathvideos);
                    break;
            }
        }
    };


    /**
     * Puts the activity id under the BEAN extra key; getLayoutId reads it back, falling back to 0
     * when it is absent.
     */
    public static Intent newIntent(Context mContext, Class mClass, int act_id) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, mClass);
        mIntent.putExtra(Constant.Companion.getBEAN(), act_id);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        act_id = getIntent().getIntExtra(Constant.Companion.getBEAN(), 0);
        return R.layout.activity_activite_details;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = getViewById(R.id.webView);
        WebUtil.setWebView(webView, this);
        webView.setWebViewClient(new TWebViewClient(this, webView, true));
        webView.setWebChromeClient(new TWebChromeClient());
    }

    @Override
    protected void initData() {

        GetActivityDetailsReq req = new GetActivityDetailsReq();
        req.act_id = act_id;
        // Only the first element of the returned array is used. When the status isn't 1 or the
        // array is empty, nothing happens: the page stays blank and the footer, including the join
        // button's listener, is never set up.
        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetActivityDetailsRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetActivityDetailsRsp> response) {
                if (response.status == 1 && response.info != null && response.info.size() > 0) {
                    data = response.info.get(0);
                    webView.loadData(data.desc);
                    initFooterView();
                }
            }
        }, null);

    }

    @Override
    protected void initListeners() {
        getViewById(R.id.home_search).setOnClickListener(this);
        getViewById(R.id.home_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.home_search:
                startActivity(SearchActivity.newIntent(this, SearchActivity.class));
                break;
            case R.id.home_user:
                startActivity(UserMainActivity.newIntent(this, UserMainActivity.class));
                break;
            // The join button gets this listener only in initFooterView, so this case can fire
            // only after the details have loaded.
            case R.id.join:
                goJoin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the code the image listener passes to PhotoPicker; with a photo count of 1, only
        // the first selected path is read. The path goes through a file Uri and back, and the
        // resulting local path is kept as the item's localUrl.
        if (requestCode == 233 && data != null) {
            String url = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0);
            Uri mFile = Uri.fromFile(new File(url));
            File myFile = new File(mFile.getPath());
            String path = myFile.getAbsolutePath();
            doUpLoadActivityFile(myFile, path, true);
        } else if (requestCode == INTENT_REQUEST_CODE && data != null) {


            // For a picked video, the MediaStore DATA column supplies a file path for compression;
            // when the query returns no row, the Uri's own path is used instead.
            Uri fileUri = data.getData();
            String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
            Cursor cursor = this.getContentResolver().query(fileUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                //获取视频路径的索引
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                //根据索引值拿到视频路径
                String path = cursor.getString(index);
                cursor.close();
                compressVideo(path);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                compressVideo(fileUri.getPath());
            }
        }
    }

    /**
     * Compression runs on a new thread because startCompress returns only when it is done, and the
     * progress dialog is shown and dismissed through runOnUiThread. The compressed video is what
     * gets uploaded, and the thumbnail path it reports becomes the item's localUrl.
     */
    private void compressVideo(String url) {
        final LocalMediaConfig config = new LocalMediaConfig.Buidler()

                //视频路径
                .setVideoPath(url)
                //截取封面的时间点
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode())
                .setFramerate(15)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ActiviteDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showBaseDialog(ActiviteDetailsActivity.this, "正在压缩");
                    }
                });
                OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                ActiviteDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog();
                    }
                });

                File myFile = new File(onlyCompressOverBean.getVideoPath());
                doUpLoadActivityFile(myFile, onlyCompressOverBean.getPicPath(), false);
            }
        }).start();
    }

    /**
     * Uploads one file and, on success, records it as a media item whose netUrl is the url field
     * of the response info. It is reached from the main thread for photos and from the compression
     * thread for videos, which is why the dialog is shown through runOnUiThread. isImage picks the
     * target list. The new item goes in at size minus 1, ahead of the trailing placeholder, so
     * [placeholder] becomes [item, placeholder] after the first upload.
     */
    private void doUpLoadActivityFile(File myFile, String url, boolean isImage) {


        ActiviteDetailsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showBaseDialog(ActiviteDetailsActivity.this, "正在上传");
            }
        });

        App.getInstance().doUpLoadActivityFile(myFile, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showTopToast("上传失败，请重试", false);
                DialogUtil.dismissDialog();

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                ResponseBody mResponseBody = response.body();
                // The body is parsed into a raw BaseBeanRsp, and info is read as a fastjson
                // JSONObject to get its url field.
                BaseBeanRsp<JSONObject> mResult = JSONObject.parseObject(mResponseBody.string(), BaseBeanRsp.class);
                if (mResult.status == 1) {
                    String mediaUrl = mResult.info.getString("url");
                    UploadMediaMessage mediaMessage = new UploadMediaMessage();
                    mediaMessage.localUrl = url;
                    mediaMessage.netUrl = mediaUrl;


                    // The list is changed here on the callback's thread, and the adapter is
                    // reached only through the handler, so the refresh runs on the main thread.
                    if (isImage) {
                        pathimages.add(pathimages.size() - 1, mediaMessage);
                        handler.sendEmptyMessage(IMAGE_CODE);
                    } else {
                        pathvideos.add(pathvideos.size() - 1, mediaMessage);

                        handler.sendEmptyMessage(VIDEO_CODE);
                    }
                    DialogUtil.dismissDialog();

                } else {
                    showTopToast("上传失败：" + mResult.msg, false);
                    DialogUtil.dismissDialog();
                }

            }
        });
    }

    /**
     * Builds user_json by hand: text fields first, then the image entry, then the video entry,
     * each media entry joining its netUrls with a pipe. An empty text field, or a media element
     * with no upload, stops the submit with a toast naming the missing item. Example: fields A and
     * B, plus an image element P with two uploads and no video element, give
     * {"B":"b","A":"a","P":"u1|u2"}.
     */
    private void goJoin() {
        StringBuilder joinData = new StringBuilder();
        joinData.append("{");

        // Walking backwards visits the fields top to bottom as shown, since each was inserted at
        // index 0 of the footer, so the first empty field on screen is the one reported.
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            EditText et = editTexts.get(i);
            // 输入框的提示文字即对应的表单项名称
            if (TextUtils.isEmpty(et.getText())) {
                showToast("请输入" + et.getHint());
                return;
            }
            // Hint and text both go through JSON.toJSONString, which yields quoted, escaped
            // strings, so each text entry is a JSON pair followed by a comma.
            joinData.append(JSON.toJSONString(et.getHint().toString()) + ":" + JSON.toJSONString(et.getText().toString()) + ",");
        }

        if (imageKey != null && imageKey.length() > 0) {
            // A size of 1 means only the placeholder is present, so nothing has been uploaded yet.
            if (pathimages == null || pathimages.size() <= 1) {
                showToast("请上传" + imageKey);
                return;
            } else {
                joinData.append("\"" + imageKey + "\":\"");
                // The loop stops before the last entry, the placeholder; index size-2 is the last
                // real upload and closes the string. With [u1, u2, placeholder] it appends u1| and
                // then u2 with the closing quote.
                for (int i = 0; i < pathimages.size() - 1; i++) {
                    if (i != (pathimages.size() - 2)) {
                        joinData.append(pathimages.get(i).netUrl + "|");
                    } else {
                        // A comma follows only when this form has a video list, because the video
                        // entry is appended next.
                        joinData.append(pathimages.get(i).netUrl + (videoKey != null && videoKey.length() > 0 ? "\"," : "\""));
                    }
                }
            }
        }

        if (videoKey != null && videoKey.length() > 0) {
            if (pathvideos == null || pathvideos.size() <= 1) {
                showToast("请上传" + videoKey);
                return;
            } else {
                joinData.append("\"" + videoKey + "\":\"");
                for (int i = 0; i < pathvideos.size() - 1; i++) {
                    if (i != (pathvideos.size() - 2)) {
                        joinData.append(pathvideos.get(i).netUrl + "|");
                    } else {
                        joinData.append(pathvideos.get(i).netUrl + "\"");
                    }
                }

            }
        }

        // Text fields each end with a comma; with no upload entry after them the last one must go.
        if (joinData.charAt(joinData.length() - 1) == ',') joinData.setLength(joinData.length() - 1);
        joinData.append("}");


        PostActivityInfoAddReq req = new PostActivityInfoAddReq();

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                // data is non-null here because the join button is wired only after the details
                // have been stored. On success the screen closes through finish, which also clears
                // the video cache; on failure nothing is shown.
                put("act_id", String.valueOf(data.act_id));
                put("user_json", joinData.toString());
            }
        };
        App.getInstance().requestJsonDataPost(params, req, new Response.Listener<BaseBeanRsp<String>>() {
            @Override
            public void onResponse(BaseBeanRsp<String> response) {

                if (response.isSuccess()) {
                    showToast("参加活动成功");
                    finish();
                }
            }
        }, null);


    }


    /**
     * Runs once the details arrive. Each survey element becomes the image picker, the video picker
     * or a text field whose hint is the element name; a second image or video element replaces the
     * key and resets its list. With no elements, the footer and its join button are hidden.
     */
    public void initFooterView() {

        autoLinearLayout = findViewById(R.id.bottomLayout);

        autoLinearLayout.findViewById(R.id.join).setOnClickListener(this);

        if (data != null && data.survey_element != null && data.survey_element.size() > 0) {

            for (GetActivityDetailsRsp.SurveyElementBean surveyElement :
                    data.survey_element) {
                if (surveyElement.type.equals("image")) {
                    imageKey = surveyElement.name;
                    setImageLayout();
                } else if (surveyElement.type.equals("video")) {
                    videoKey = surveyElement.name;
                    setVideoLayout();
                } else {


                    // Inserting at index 0 puts each new field above the fields and views already
                    // in the footer.
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_activite_details_bottom_edittext, null, false);
                    EditText et = view.findViewById(R.id.editText);
                    et.clearFocus();
                    et.setHint(surveyElement.name);
                    editTexts.add(et);
                    autoLinearLayout.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }

            }

            autoLinearLayout.invalidate();
        } else {
            autoLinearLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Static, so shared by every instance of this screen. Each list holds the uploaded items
     * followed by one empty placeholder entry, and stays null until the matching layout is set up.
     */
    public static List<UploadMediaMessage> pathimages;
    public static List<UploadMediaMessage> pathvideos;




    /**
     * Resets pathimages to just the placeholder entry, so the uploaded count is size minus 1. The
     * placeholder is never sent, because both the upload insertion and goJoin leave the last entry
     * in place.
     */
    private void setImageLayout() {
        pathimages = new ArrayList<>();

        imageLayout = autoLinearLayout.findViewById(R.id.imageLayout);
        imageLayout.setVisibility(View.VISIBLE);
        TextView textView = imageLayout.findViewById(R.id.imageName);
        textView.setText(imageKey);
        iRecyclerView = imageLayout.findViewById(R.id.imageRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iRecyclerView.setLayoutManager(linearLayoutManager);
        addPicAdapter = new ActivityAddPicAdapter(this, new imageAddClickListener());
        iRecyclerView.setAdapter(addPicAdapter);

        pathimages.add(new UploadMediaMessage());

        addPicAdapter.setList(pathimages);

    }

    private void setVideoLayout() {
        pathvideos = new ArrayList<>();

        videoLayout = autoLinearLayout.findViewById(R.id.videoLayout);
        videoLayout.setVisibility(View.VISIBLE);
        TextView textView = videoLayout.findViewById(R.id.videoName);
        textView.setText(videoKey);
        vRecyclerView = videoLayout.findViewById(R.id.videoRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vRecyclerView.setLayoutManager(linearLayoutManager);
        addVideoAdapter = new ActivityAddVideoAdapter(this, new videoAddClickListener());
        vRecyclerView.setAdapter(addVideoAdapter);

        // The adapter first receives a separate one-placeholder list and then pathvideos, which is
        // the list it shows from then on and the one uploads are added to.
        addVideoAdapter.setList(new ArrayList<UploadMediaMessage>() {{
            add(new UploadMediaMessage());
        }});


        pathvideos.add(new UploadMediaMessage());
        addVideoAdapter.setList(pathvideos);
    }

    /**
     * Child views are detached before destroy, and any exception is only logged so that teardown
     * goes on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before finishing, deletes the compression cache: the files inside each entry of the cache
     * directory, then the entry itself. Only these two levels are walked.
     */
    @Override
    public void finish() {

        try {
            File file = new File(JianXiCamera.getVideoCachePath());
            if (file.exists()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        if (child.exists()) {

                            File[] cChildren = child.listFiles();

                            if (cChildren != null && cChildren.length > 0) {
                                for (File cChild : cChildren) {
                                    cChild.delete();
                                }
                            }

                            child.delete();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    /**
     * 添加图片按钮点击事件
     */
    private class imageAddClickListener implements ActivityAddPicAdapter.AddClickListener {
        @Override
        public void AddClick(int position) {

            // Only the adapter's last position starts a pick. The list also holds the placeholder,
            // so size <= 3 allows up to 3 uploads: sizes 1 to 3 mean 0 to 2 uploaded, and at size
            // 4 the limit toast appears.
            if (position == addPicAdapter.getItemCount() - 1) {
                if (pathimages.size() <= 3) {   //最多上传3张图

                    PermissionCheckUtil.getInstance(ActiviteDetailsActivity.this).checkPermission(ActiviteDetailsActivity.this,
                            new PermissionCheckUtil.CheckListener() {
                                @Override
                                public void isPermissionOn() {
                                    PhotoPicker.builder()
                                            .setPhotoCount(1)
                                            .setShowCamera(true)
                                            .setShowGif(false)
                                            .setPreviewEnabled(false)
                                            .start(ActiviteDetailsActivity.this, 233);
                                }

                                @Override
                                public void isPermissionNo() {
                                    showTopToast("请开启权限", false);
                                }
                            },
                            PermissionCheckUtil.PERMISSION_SD_STORAGE);


                } else {
                    Toast.makeText(ActiviteDetailsActivity.this, "最多只能上传3张图片", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 添加视频按钮点击事件
     */
    private class videoAddClickListener implements ActivityAddVideoAdapter.AddClickListener {
        @Override
        public void AddClick(int position) {

            if (position == addVideoAdapter.getItemCount() - 1) {
                // Same position and count rule as for images; the system video picker answers
                // under INTENT_REQUEST_CODE.
                if (pathvideos.size() <= 3) {   //最多上传3条视频


                    PermissionCheckUtil.getInstance(ActiviteDetailsActivity.this).checkPermission(ActiviteDetailsActivity.this,
                            new PermissionCheckUtil.CheckListener() {
                                @Override
                                public void isPermissionOn() {

                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                                    startActivityForResult(intent, INTENT_REQUEST_CODE);
                                }

                                @Override
                                public void isPermissionNo() {
                                    showTopToast("请开启权限", false);
                                }
                            },
                            PermissionCheckUtil.PERMISSION_SD_STORAGE);


                } else {
                    Toast.makeText(ActiviteDetailsActivity.this, "最多只能上传3段视频", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * localUrl holds the picked image path or, for a video, the compressed video's thumbnail path;
     * netUrl is the URL returned by the upload and is what goJoin submits.
     */
    public static class UploadMediaMessage {
        public String localUrl;
        public String netUrl;

    }


}

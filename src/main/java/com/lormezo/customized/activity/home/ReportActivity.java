/*
 * Builds a report form for a video, a user or a knowledge item, chosen by the "type" intent extra,
 * and posts it with optional text and up to four images. Two requests load lists of report types
 * into two label groups. The label listeners keep a single selection across both groups and store
 * its name in selectedType. Picked images arrive in onActivityResult and fill imagePaths, which
 * backs a horizontal adapter whose footer holds the add button and the n/4 counter. submitReport
 * maps the chosen name back to a rid from the loaded lists, then posts the JSON data with the
 * image files.
 */
package com.lormezo.customized.activity.home;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.ReportLableResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.LabelsView;
import com.lormezo.customized.view.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报页
 */
public class ReportActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.tv_type_content)
    TextView tvTypeContent;
    @BindView(R.id.label_content)
    LabelsView labelContent;
    @BindView(R.id.tv_type_account)
    TextView tvTypeAccount;
    @BindView(R.id.label_account)
    LabelsView labelAccount;
    @BindView(R.id.tv_type_reason)
    TextView tvTypeReason;
    @BindView(R.id.view_line_bottom)
    View viewLineBottom;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    private List<String> imagePaths;
    /**
     * Cap on attached images; the "/4" counter text is written as a literal, so it and the footer
     * hiding both depend on this staying at 4.
     */
    private int maxImageCount = 4;
    /**
     * This list and the next are filled by loadContentTypes and loadAccountTypes and searched by
     * name in submitReport; each stays empty until its request succeeds.
     */
    private List<ReportLableResult.DataBean> contentReportTypes = new ArrayList<>();
    private List<ReportLableResult.DataBean> accountReportTypes = new ArrayList<>();
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();
    private MMKV mmkv;
    private String reportType;//视频1，用户2，知识3
    private String videoId;//视频id
    private String userId;//用户id
    private String loreId;//知识id
    /**
     * Name of the chosen label, not its rid; null when nothing is selected.
     */
    private String selectedType;
    /**
     * Counter in the footer view, assigned in initImageFooter, which must run before any delete or
     * picker result updates it.
     */
    private TextView imageCountText;

    @Override
    public void initData() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();
        // Each known type sets reportType and reads only its own id extra, so the other two ids
        // stay null; reportType stays null for any other value.
        String type = getIntent().getStringExtra("type");//举报类型：视频，用户，知识
        if (type.equals("视频")) {
            reportType = "1";
            videoId = getIntent().getStringExtra("videoId");
        } else if (type.equals("用户")) {
            reportType = "2";
            userId = getIntent().getStringExtra("userId");
        } else if (type.equals("知识")) {
            reportType = "3";
            loreId = getIntent().getStringExtra("loreId");
        }
        labelContent.setOnLabelClickListener((label, data, position) -> {
        });
        // The two label groups act as one choice: selecting in one clears the other, and the last
        // selected label name is kept.
        labelContent.setOnLabelSelectChangeListener((label, data, selected, position) -> {
            if (selected) {
                labelAccount.clearAllSelect();
            }
            // A deselected label clears the choice, so submit asks for a reason again.
            selectedType = selected ? (String) data : null;
        });
        labelAccount.setOnLabelClickListener((label, data, position) -> {
        });
        labelAccount.setOnLabelSelectChangeListener((label, data, selected, position) -> {
            if (selected) {
                labelContent.clearAllSelect();
            }
            selectedType = selected ? (String) data : null;
        });
        imagePaths = new ArrayList<>();
        rcvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // imagePaths is the adapter's data list, so removing through the adapter and appending in
        // onActivityResult both change what submitReport uploads.
        imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report_image, imagePaths) {
            @Override
            protected void convert(BaseViewHolder helper, String s) {
                com.bumptech.glide.Glide.with(ReportActivity.this).load(s).into((ImageView) helper.getView(R.id.iv_image));
                ImageView delImg = helper.getView(R.id.iv_del);
                delImg.setOnClickListener(view -> {
                    // Uses the holder's current layout position, not the one at bind time, so the
                    // right path is removed even after earlier rows were deleted. The footer shows
                    // again whenever the count drops below maxImageCount.
                    remove(helper.getLayoutPosition());
                    if (imagePaths.size() < maxImageCount) {
                        getFooterLayout().setVisibility(View.VISIBLE);
                    } else {
                        getFooterLayout().setVisibility(View.GONE);
                    }
                    imageCountText.setText(imagePaths.size() + "/4");
                });
            }
        };
        // 10dp and 11dp are converted to pixels for the spacing around each image.
        int leftRight = JfUtility.dip2px(this, 10);
        int top = JfUtility.dip2px(this, 11);
        rcvImg.addItemDecoration(new SpaceItemDecoration(leftRight, top, top, 0));
        rcvImg.setAdapter(imageAdapter);
        initImageFooter();
        tvSubmit.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(selectedType)) {
                submitReport();
            } else {
                showToast("请选择违规类型");
            }
        });
    }

    private void initImageFooter() {
        View footerView = getLayoutInflater().inflate(R.layout.item_report_image_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // imagePaths is still empty when this runs, so the index passed is 0.
        imageAdapter.addFooterView(footerView, imagePaths.size() > 0 ? imagePaths.size() - 1 : 0, 0);
        ImageView imageView = footerView.findViewById(R.id.iv_image);
        imageCountText = footerView.findViewById(R.id.tv_image_num);

        // The picker limit is what is left under the cap: with 1 image attached, at most 3 more
        // can be chosen. The footer is hidden at 4, so a limit of 0 is not reached by tapping
        // here.
        imageView.setOnClickListener(view -> {
            PictureSelector.create(ReportActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .isGif(true).isCamera(true).compress(true).previewImage(true)
                    .maxSelectNum(maxImageCount - imagePaths.size()).selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });
    }

    @Override
    public void initEvents() {
        // Both lists load independently and may arrive in either order, each filling its own list
        // and label group.
        loadContentTypes();
        loadAccountTypes();
    }

    @Override
    public void initListeners() {
        editReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only shows the length against 200; this code does not cap the text.
                tvTextCount.setText(editReason.getText().length() + "/200");
            }
        });
    }

    private void loadContentTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("type", "1");//1:内容或视频违规
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("commonca/reportTypeList")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<ReportLableResult>() {
                    @Override
                    public void onSuccess(ReportLableResult r) {
                        handleResult(r);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleResult(ReportLableResult r) {
                        // Replaces the list with the response, in the same order as the label
                        // names built from it, so names and rids line up.
                        contentReportTypes = r.getData();
                        List<String> reportTypes = new ArrayList<>();
                        for (ReportLableResult.DataBean dataBean : r.getData()) {
                            reportTypes.add(dataBean.getTypeName());
                        }
                        labelContent.setLabels(reportTypes);
                    }
                });
        disposables.add(disposable);
    }

    private void loadAccountTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("type", "3");//3:用户举报原因
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("commonca/reportTypeList")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<ReportLableResult>() {
                    @Override
                    public void onSuccess(ReportLableResult r) {
                        handleResult(r);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleResult(ReportLableResult r) {
                        // Account types are kept separately so submitReport can search them after
                        // the content types.
                        accountReportTypes = r.getData();
                        List<String> reportTypes = new ArrayList<>();
                        for (ReportLableResult.DataBean dataBean : r.getData()) {
                            reportTypes.add(dataBean.getTypeName());
                        }
                        labelAccount.setLabels(reportTypes);
                    }
                });
        disposables.add(disposable);
    }

    private void submitReport() {
        showLoadingDialog("正在提交信息...", true);
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> report = new HashMap<>();
        // report is put into params while still empty; this works because params is serialized to
        // JSON only when the request is built below, after all entries are added.
        params.put("report", report);
        // uid is the current user's id as stored in MMKV under userid, unlike relateid, which
        // identifies what is being reported.
        report.put("uid", mmkv.decodeString("userid"));
        // Type "2" sends userId and "3" sends loreId; any other reportType, including "1", sends
        // videoId.
        if (reportType.equals("2")) {//如果是用户
            report.put("relateid", userId);//被举报人的userId
        } else if (reportType.equals("3")) {
            report.put("relateid", loreId);//知识id
        } else {
            report.put("relateid", videoId);//视频Id
        }
        String rid = null;
        // Labels hold only names, so the rid is found by name, content types first. If both lists
        // hold the same name, the content rid wins. A list that has not loaded is empty.
        for (int i = 0; i < contentReportTypes.size(); i++) {
            if (contentReportTypes.get(i).getTypeName().equals(selectedType)) {//根据选择的类型名称拿到rid
                rid = contentReportTypes.get(i).getRid();
                break;
            }
        }
        if (rid == null) {
            for (int i = 0; i < accountReportTypes.size(); i++) {
                if (accountReportTypes.get(i).getTypeName().equals(selectedType)) {//根据选择的类型名称拿到rid
                    rid = accountReportTypes.get(i).getRid();
                    break;
                }
            }
        }
        // rid stays null when selectedType matches no loaded name.
        report.put("rid", rid);//举报类型
        report.put("type", reportType);//举报类型 1:视频 2:用户 3:知识
        // An empty text box leaves reason out of the body, so an empty string is never sent.
        if (!TextUtils.isEmpty(editReason.getText().toString())) {
            report.put("reason", editReason.getText().toString());//辅助信息（举报原因）
        }

        // Each stored path, compressed or original, becomes a File sent under reportFiles; with no
        // images the list is empty.
        List<File> imageFiles = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            imageFiles.add(new File(imagePaths.get(i)));
        }
        // Upload progress reports are received and ignored.
        UIProgressResponseCallBack uiProgressResponseListener = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        };
        // Body: {comm, report:{uid, relateid, rid, type, reason?}} as JSON in data, plus the image
        // files.
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("commonca/report")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .addFileParams("reportFiles", imageFiles, uiProgressResponseListener)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // The error dialog takes the place of the loading shown at the start.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // finish runs right after the dialog is requested, so the activity closes
                        // on success, while a failure keeps the form open for another try.
                        showSuccessDialog("信息已提交", 2000);
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            // Cancels every request started here, the report type loads and the submit alike.
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return other result codes and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed file is used when compression produced a path; otherwise
                        // the original path is used.
                        String url = TextUtils.isEmpty(selectList.get(i).getCompressPath())
                                ? selectList.get(i).getPath() : selectList.get(i).getCompressPath();
                        imagePaths.add(url);
                    }
                    // Example: 2 images attached and 2 more picked gives 4, so the footer is
                    // hidden and the counter reads 4/4.
                    if (imagePaths.size() < maxImageCount) {
                        imageAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                    } else {
                        imageAdapter.getFooterLayout().setVisibility(View.GONE);
                    }
                    imageCountText.setText(imagePaths.size() + "/4");
                    // Refreshes all rows because any number of paths may have been appended at the
                    // end.
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Two switches control whether the study list and the like list are visible. initViews fills them
 * at once from MMKV alone. initEvents then asks usera/personalBaseInfo for the profile and refills
 * them, with the profile's values as fallbacks. Each toggle by the user writes "1" or "0" to MMKV
 * and shows a toast. The request's Disposable is kept so that onDestroy can cancel a reply still
 * pending when the screen closes.
 */
package com.lormezo.customized.activity.mine.set;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.MineInfoResult;
import com.lormezo.customized.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * @describe 隐私设置: whether others may see my study and like lists ("1" visible, "0" hidden).
 * The switches start from the profile (usera/personalBaseInfo); no endpoint saves them, so a
 * change is kept in MMKV under "studyVisible" / "enjoyVisible", which then wins over the profile.
 */
public class PrivacyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch swStudy, swEnjoy;
    private MMKV kv;
    /**
     * Handle of the profile request, held only so that onDestroy can cancel it.
     */
    private Disposable request;

    @Override
    public void initData() {
        setContentView(R.layout.activity_privacy);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("隐私设置");
        kv = MMKV.defaultMMKV();
        swStudy = findViewById(R.id.sw_study);
        swEnjoy = findViewById(R.id.sw_enjoy);
        // With null fallbacks, a switch is on unless MMKV already holds "0", so the kept choice,
        // or visible, shows before the profile arrives.
        show(null, null);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // The body is one "data" parameter holding the JSON of {"comm": common params}, and
        // NO_CACHE makes each opening ask the server afresh.
        request = EasyHttp.post("usera/personalBaseInfo")
                .baseUrl("https://www.backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<MineInfoResult>() {
                    @Override
                    public void onSuccess(MineInfoResult result) {
                        show(result.getStudyVisible(), result.getEnjoyVisible());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the switches keep the state that show(null, null) gave them.
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Sets the switches from the kept choice, else from the profile's value, else visible.
     */
    private void show(String studyVisible, String enjoyVisible) {
        // Listeners are detached while setChecked runs, so that filling the switches from code
        // does not reach onCheckedChanged, which would write to MMKV and show a toast as if the
        // user had changed them.
        swStudy.setOnCheckedChangeListener(null);
        swEnjoy.setOnCheckedChangeListener(null);
        // decodeString returns the profile's value only when nothing is kept under the key, and
        // any value but "0", null included, turns the switch on. For example, profile "0" with
        // nothing kept gives off, while kept "1" gives on whatever the profile says.
        swStudy.setChecked(!"0".equals(kv.decodeString("studyVisible", studyVisible)));
        swEnjoy.setChecked(!"0".equals(kv.decodeString("enjoyVisible", enjoyVisible)));
        swStudy.setOnCheckedChangeListener(this);
        swEnjoy.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Any button other than swStudy counts as the like switch. Writing the choice here is what
        // makes it win over later profile values in show.
        kv.encode(button == swStudy ? "studyVisible" : "enjoyVisible", checked ? "1" : "0");
        showToast(checked ? "已设为公开" : "已设为仅自己可见");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasyHttp.cancelSubscription(request);
    }
}

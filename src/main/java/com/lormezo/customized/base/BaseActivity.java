/*
 * Base for the app's activities. onCreate fixes the setup order: keep-screen-on flag, immersive
 * bar, a Handler, then initData, ButterKnife binding, initViews, initListeners and initEvents. It
 * also registers the activity with ActivityManagerUtil, and onDestroy removes it. The class offers
 * one reusable custom toast and a single loadingDialog slot shared by the loading, success, icon
 * and error dialogs. Each new dialog takes the slot, and the timed ones close through dismissTask
 * or finishTask posted on the handler. Umeng analytics are bracketed in onResume and onPause, and
 * onDestroy closes dialogs before the window goes.
 */
package com.lormezo.customized.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.doris.sample.greendao.DaoSession;
import com.gyf.barlibrary.ImmersionBar;
import com.lormezo.customized.AppAplication;
import com.lormezo.customized.R;
import com.lormezo.customized.service.ChatService;
import com.lormezo.customized.utils.ActivityManagerUtil;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.FixMemLeak;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements DialogInterface.OnDismissListener{

    /**
     * getClass() runs per instance, so this holds the concrete subclass's simple name, not
     * "BaseActivity".
     */
    public String className = getClass().getSimpleName();

    public ImmersionBar immersionBar;

    /**
     * One slot shared by every dialog helper below. Each helper overwrites it, and dismissTask and
     * dismissDialog act on whatever it holds at that moment.
     */
    private Dialog loadingDialog;

    private TextView toastText;
    private Toast    toast;

    private Handler  handler;
    private Runnable dismissTask;
    private Runnable finishTask;
    private ProgressDialog progressDialog;

    private boolean interceptTouch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保存屏幕为常亮状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        immersionBar.init();

        // Created on the thread running onCreate, the main thread, so posted dismiss and finish
        // tasks run on the UI thread. It must exist before initData, since subclasses may show
        // timed dialogs from there.
        handler = new Handler();

        // Dismisses the dialog loadingDialog holds when the task runs; every new dialog removes
        // the pending task first, so it only ever closes the dialog that posted it.
        dismissTask = () -> loadingDialog.dismiss();

        finishTask = () -> finish();

        // initData runs before ButterKnife.bind, so bound view fields are still null here. View
        // work belongs in initViews, which runs after binding.
        initData();

        // 加入管理
        ActivityManagerUtil.getInstance().addActivity(this);

        //绑定布局
        ButterKnife.bind(this);
        //初始化控件
        initViews();
        //设置监听
        initListeners();
        initEvents();
    }

    /**
     * The method is left empty and super is not called, so the framework writes no view or
     * fragment state into the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so no dialog window outlives the
        // activity.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        dismissDialog();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
        ButtonUtils.destoryView();
        FixMemLeak.fixLeak(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs the onPause and onResume calls paired on every activity,
        // which this base class guarantees.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Inflates the custom toast layout once and keeps both the Toast and its TextView. Later calls
     * only change the text, so repeated messages reuse one centered, short-duration toast.
     */
    private void createToast(String msg) {
        View inflate = getLayoutInflater().inflate(R.layout.layout_toast, null);
        toastText = inflate.findViewById(R.id.tv_toast_text);
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        toastText.setText(msg);
        toast.show();
    }

    /**
     * The first call builds the toast through createToast. Each later call rewrites the kept
     * TextView and shows the same Toast again.
     */
    public void showToast(String msg) {
        if (toast != null) {
            toastText.setText(msg);
            toast.show();
        } else {
            createToast(msg);
        }
    }

    public void showLoadingDialog(String msg, boolean canCancel) {
        // Cancels any pending timed close, so an earlier success or error dialog's timer cannot
        // close this loading dialog. The loading dialog has no timer of its own and stays until
        // dismissDialog or, if canCancel is true, a user cancel.
        handler.removeCallbacks(dismissTask);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_loding, null);
        TextView tv = dialogView.findViewById(R.id.tv_text);
        tv.setText(msg);
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setCancelable(canCancel);
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every base dialog routes its dismissal to this activity's onDismiss hook, which
        // subclasses can override.
        loadingDialog.setOnDismissListener(this);
        loadingDialog.show();
    }

    /**
     * The delay is in milliseconds for Handler.postDelayed; dismissTask then closes this dialog
     * unless another one has been shown since.
     */
    public void showSuccessDialog(String msg, int delay) {
        // The dialog currently in the slot is closed before its reference is overwritten.
        // Otherwise it would stay on screen with nothing left pointing at it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView ivImg = dialogView.findViewById(R.id.iv_img);
        TextView tv = dialogView.findViewById(R.id.tv_text);
        ivImg.setImageResource(R.drawable.icon_complete);
        tv.setText(msg);
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(this);
        loadingDialog.show();
        // Removing the old task first leaves only one pending close. For example, delay 1500
        // closes this dialog 1.5 s after show unless another dialog replaces it sooner.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    /**
     * Like showSuccessDialog, but the image is any drawable resource id passed in icon.
     */
    public void showIconDialog(String msg,int icon, int delay) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView ivImg = dialogView.findViewById(R.id.iv_img);
        TextView tv = dialogView.findViewById(R.id.tv_text);
        ivImg.setImageResource(icon);
        tv.setText(msg);
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(this);
        loadingDialog.show();
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    /**
     * Shows the success dialog, then finishes the activity after delay ms. The dialog is not timed
     * out itself; it is closed by dismissDialog when onDestroy runs after finish.
     */
    public void showSuccessDialogThenFinish(String msg, int delay) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView ivImg = dialogView.findViewById(R.id.iv_img);
        TextView tv = dialogView.findViewById(R.id.tv_text);
        ivImg.setImageResource(R.drawable.icon_complete);
        tv.setText(msg);
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(this);
        loadingDialog.show();
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(finishTask, delay);
    }

    /**
     * Same flow as showSuccessDialog with the error icon, closed by dismissTask after delay ms.
     */
    public void showErrorDialog(String msg, int delay) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView ivImg = dialogView.findViewById(R.id.iv_img);
        TextView tv = dialogView.findViewById(R.id.tv_text);
        ivImg.setImageResource(R.drawable.icon_error);
        tv.setText(msg);
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(this);
        loadingDialog.show();
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    /**
     * Safe to call when nothing was ever shown or the dialog is already closed. onDestroy relies
     * on this.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callers get either a non-null service or a NullPointerException with a message, never a null
     * return.
     */
    protected ChatService getChatService() {
        ChatService chatService = AppAplication.getInstance().getChatService();
        if (chatService != null) {
            return chatService;
        } else {
            throw new NullPointerException("chat service is null");
        }
    }

    public DaoSession getDaoSession() {
        return AppAplication.getInstance().getDaoSession();
    }

    /**
     * Empty hook run whenever any of the base dialogs is dismissed, by timer, by cancel or by
     * dismissDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Takes a View so it matches the signature a layout's android:onClick handler needs, and does
     * what the back key does.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * 初始化参数
     */
    public abstract void initData();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化监听
     */
    public abstract void initListeners();

    /**
     * 初始化事件
     */
    public abstract void initEvents();

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!interceptTouch) return super.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

}

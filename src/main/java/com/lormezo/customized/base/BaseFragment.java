/*
 * Base for the app's fragments. onCreateView caches the host activity, builds the view through
 * createView, binds ButterKnife and runs initViews. onActivityCreated then runs initData and
 * initEvents, once the host activity exists. onDestroyView releases the binding, and a single
 * custom toast is reused across showToast calls.
 */
package com.lormezo.customized.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.doris.sample.greendao.DaoSession;
import com.lormezo.customized.AppAplication;
import com.lormezo.customized.R;
import com.lormezo.customized.utils.ButtonUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Cached in onCreateView and used as the toast's context and for the finishing check in
     * showToast. It is null before the view is first created.
     */
    public FragmentActivity activity;
    Unbinder unbinder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = createView(inflater);
        // The Unbinder is kept so onDestroyView can release the bound views. Binding must precede
        // initViews so bound fields are set there.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so initData and initEvents can use both the bound views and the
        // host activity.
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvents();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the view references while the fragment itself may stay alive to
        // get a new view later.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButtonUtils.destoryView();
    }

    private TextView toastText;
    private Toast    toast;

    protected void initEvents() {

    }

    /**
     * 根据布局文件创建布局
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 初始化控件
     */
    protected abstract void initViews(View view);

    /**
     * 初始化数据
     */
    public abstract void initData();

    private void createToast(String msg) {
        View inflate = getLayoutInflater().inflate(R.layout.layout_toast, null);
        toastText = inflate.findViewById(R.id.tv_toast_text);
        toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        toastText.setText(msg);
        toast.show();
    }

    public void showToast(String msg) {
        // Nothing is shown once the host activity is finishing. Otherwise the same toast is
        // reused, created on first use.
        if (!activity.isFinishing()) {
            if (toast != null) {
                toastText.setText(msg);
                toast.show();
            } else {
                createToast(msg);
            }
        }
    }

    public DaoSession getDaoSession() {
        return AppAplication.getInstance().getDaoSession();
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}

/*
 * Shows a profile card built from intent extras: the avatar, loaded by Glide and cropped to a
 * circle, the nickname, an ID line and a signature text. Tapping the card container closes the
 * screen.
 */
package com.lormezo.customized.activity.home;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

public class ShareCarteActivity extends BaseActivity {
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.cl_share)
    ConstraintLayout clShare;
    @Override
    public void initData() {
        this.setContentView(R.layout.activity_share_carte);
    }

    @Override
    public void initViews() {
        // The intent must carry extras. A missing key gives null, and the "tenarkId" value is
        // shown after an ID label.
        Bundle extras = this.getIntent().getExtras();
        String content = extras.getString("content");
        String face = extras.getString("image");
        String nickname = extras.getString("nickname");
        String tenarkNO = extras.getString("tenarkId");
        Glide.with(this).load(face).apply(new RequestOptions().circleCrop()).into(ivFace);
        tvNickname.setText(nickname);
        tvTenarkNo.setText("ID：" + tenarkNO);
        tvSign.setText(content);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        clShare.setOnClickListener(v->finish());
    }
}

/*
 * Color filter chooser: initView inflates a horizontal RecyclerView backed by a ColorFilterAdapter
 * whose data comes from EffectDataProvider.getColorFilterList, and sets a titled header with an
 * icon. Each tap is reported at once as a ColorFilterSelectEvent on AppEventBus carrying the
 * tapped effect and its position. There are no complete or cancel buttons and no progress flow,
 * and the view reports itself as neither selectable nor downloadable.
 */
package com.aliyun.demo.effects.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.aliyun.demo.bus.AppEventBus;
import com.aliyun.demo.bus.event.ColorFilterSelectEvent;
import com.aliyun.demo.data.EffectDataProvider;
import com.aliyun.demo.editor.R;
import com.aliyun.demo.effects.control.BaseChooser;
import com.aliyun.demo.effects.control.EffectInfo;
import com.aliyun.demo.effects.control.EffectSelectionListener;
import com.aliyun.demo.effects.control.EffectSpaceDecoration;

/**
 * 颜色滤镜选择视图
 */
public class ColorFilterChooserView extends BaseChooser
        implements
        EffectSelectionListener {

    private RecyclerView effectList;
    private ColorFilterAdapter adapter;
    private TextView titleView;

    public ColorFilterChooserView(@NonNull Context context) {
        this(context, null);
    }

    public ColorFilterChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onEffectClicked(EffectInfo effectInfo, int position) {
        // Every position is posted, including position 0; there is no separate cancel handling
        // here.
        ColorFilterSelectEvent selectFilterEffectEvent = new ColorFilterSelectEvent.Builder()
                .setEffectInfo(effectInfo)
                .setPosition(position)
                .build();
        AppEventBus.getInstance().post(selectFilterEffectEvent);

        // Always true, in contrast to the animation chooser, which returns false and reports its
        // effect through state changes.
        return true;
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_svideo_filter_view, this);

        effectList = findViewById(R.id.effect_list_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(layoutManager);
        // If initView runs again, the existing adapter with its listener and data list is kept
        // instead of rebuilt.
        if (adapter == null) {
            adapter = new ColorFilterAdapter(getContext());
            adapter.setEffectSelectionListener(this);
            adapter.setDataList(EffectDataProvider.getColorFilterList(getContext()));
        }
        effectList.setAdapter(adapter);
        effectList.addItemDecoration(new EffectSpaceDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.list_item_space)));

        titleView = findViewById(R.id.effect_title_tv);
        titleView.setText(R.string.aliyun_svideo_filter);
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.alivc_svideo_icon_tab_filter);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean isSelectable() {
        // The color filter chooser reports itself as not selectable and, below, not downloadable.
        return false;
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }
}

/*
 * Horizontal chooser for animated filter effects: initView inflates the container, wires a
 * horizontal RecyclerView to an AnimationFilterAdapter and registers this view as both its
 * selection and cancel listener. Adapter callbacks and button clicks are turned into Filter*
 * events posted on AppEventBus, and the inherited action listener is told about cancel and
 * complete. While playback is not completed, a press-and-hold style flow is reported through
 * onEffectStateChanged: state 1 disables clicks and posts progress, state 2 re-enables them and
 * posts the selection. A one-time tip popup is shown above the list when setFirstShow(true) was
 * called before the view is attached.
 */
package com.aliyun.demo.effects.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.demo.bus.AppEventBus;
import com.aliyun.demo.bus.event.FilterCancelEvent;
import com.aliyun.demo.bus.event.FilterCompleteEvent;
import com.aliyun.demo.bus.event.FilterDismissEvent;
import com.aliyun.demo.bus.event.FilterProgressEvent;
import com.aliyun.demo.bus.event.FilterSelectEvent;
import com.aliyun.demo.bus.event.FilterStateEvent;
import com.aliyun.demo.data.EffectDataProvider;
import com.aliyun.demo.editor.R;
import com.aliyun.demo.effects.control.BaseChooser;
import com.aliyun.demo.effects.control.EffectCancelListener;
import com.aliyun.demo.effects.control.EffectInfo;
import com.aliyun.demo.effects.control.EffectSelectionListener;
import com.aliyun.demo.effects.control.EffectSpaceDecoration;
import com.aliyun.demo.effects.control.UIEditorPage;
import com.aliyun.svideo.base.utils.DensityUtils;

public class AnimationFilterChooserView extends BaseChooser
        implements
        View.OnClickListener,
        EffectSelectionListener,
        EffectCancelListener {

    private RecyclerView effectList;
    private AnimationFilterAdapter adapter;
    private FrameLayout thumbContainer;
    private ImageView cancelButton;
    private TextView titleView;
    private ImageView effectIcon;
    private ImageView completeButton;
    /**
     * Set only through setFirstShow and cleared once the tip popup has been shown, so the tip
     * appears at most once per true value.
     */
    private boolean firstShow;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted on every attach, not only the first, so listeners get state 1 each time the
        // chooser is shown.
        AppEventBus.getInstance().post(new FilterStateEvent(1));

        if (firstShow) {
            View popContent = LayoutInflater.from(getContext()).inflate(R.layout.alivc_svideo_tip, null, false);
            // Focusable popup with a transparent background and outside touch enabled, so a tap
            // outside it dismisses the tip.
            PopupWindow popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(popContent);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The offset is negative, lifting the popup from below the list to above it: the list
            // height dimension plus 25 dp converted by DensityUtils.dip2px. For example, a 180 px
            // dimension and 50 px for the 25 dp give yOffset = -230.
            int yOffset = 0 - getContext().getResources().getDimensionPixelSize(R.dimen.effect_list_view_size) - DensityUtils.dip2px(getContext(), 25.0F);
            int xOffset = DensityUtils.dip2px(getContext(), 5.0F);
            popupWindow.showAsDropDown(effectList, xOffset, yOffset);

            // Cleared after showing, so a later re-attach does not show the tip again unless
            // setFirstShow(true) is called.
            firstShow = false;
        }
    }

    public AnimationFilterChooserView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationFilterChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationFilterChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onEffectClicked(EffectInfo effectInfo, int position) {
        // 位置 0 为取消项
        if (position == 0) {
            AppEventBus.getInstance().post(new FilterCancelEvent());
        }

        // Always false, both for the cancel item and for real effects; the effect itself is
        // reported later through onEffectStateChanged.
        return false;
    }

    @Override
    public void onCancel() {
        // The dismiss event is posted before the inherited action listener is told, and this runs
        // both for the cancel button and for the adapter's cancel callback.
        AppEventBus.getInstance().post(new FilterDismissEvent());
        if (onEffectActionListener != null) {
            onEffectActionListener.onCancel();
        }
    }

    @Override
    public void onEffectStateChanged(int state, int progress, EffectInfo effectInfo) {

        switch (state) {
            case 1:
                // A state-1 call with zero or negative progress is ignored, so no clicks are
                // blocked and no event is posted.
                if (progress <= 0) {
                    return;
                }

                // Nothing is posted when there is no player listener or playback has already
                // completed.
                if (playerListener != null && !playerListener.isPlayCompleted()) {
                    // Clicks stay disabled until a state-2 call re-enables them; if state 2 never
                    // arrives with playback still running, the view stays unclickable.
                    setClickable(false);
                    // The start time is written onto the passed EffectInfo itself, so the progress
                    // event and any later use of that object carry it.
                    effectInfo.streamStartTime = timeProvider.getCurrentTime();
                    FilterProgressEvent progressEvent = new FilterProgressEvent.Builder()
                            .setEffectInfo(effectInfo)
                            .setPosition(progress)
                            .build();
                    AppEventBus.getInstance().post(progressEvent);
                }
                break;
            case 2:
                // Same playback guard as state 1; after playback completes the view is not made
                // clickable again here.
                if (playerListener != null && !playerListener.isPlayCompleted()) {
                    setClickable(true);
                    FilterSelectEvent selectEffectEvent = new FilterSelectEvent.Builder()
                            .setEffectInfo(effectInfo)
                            .setPosition(progress)
                            .build();
                    AppEventBus.getInstance().post(selectEffectEvent);
                }
                break;
            // Any state other than 1 or 2 is ignored.
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the views found in initView; clicks from any
        // other view do nothing.
        if (v == completeButton) {
            AppEventBus.getInstance().post(new FilterCompleteEvent());
            if (onEffectActionListener != null) {
                onEffectActionListener.onComplete();
            }
        } else if (v == cancelButton) {
            onCancel();
        }
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_svideo_layout_filter_container, this);
        effectList = findViewById(R.id.effect_list_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(layoutManager);

        thumbContainer = findViewById(R.id.fl_thumblinebar);
        adapter = new AnimationFilterAdapter(getContext());
        // This view handles both adapter callbacks: taps go to onEffectClicked and cancel goes to
        // onCancel.
        adapter.setEffectSelectionListener((EffectSelectionListener) this);
        adapter.setEffectCancelListener((EffectCancelListener) this);
        // The list always comes from EffectDataProvider.getAnimationFilterList; position 0 is
        // treated as the cancel item in onEffectClicked.
        adapter.setDataList(EffectDataProvider.getAnimationFilterList());
        effectList.setAdapter(adapter);
        effectList.addItemDecoration(new EffectSpaceDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.list_item_space)));

        cancelButton = findViewById(R.id.cancel);
        titleView = findViewById(R.id.tv_effect_title);
        effectIcon = findViewById(R.id.iv_effect_icon);
        completeButton = findViewById(R.id.complete);

        effectIcon.setImageResource(R.mipmap.alivc_svideo_effect);
        titleView.setText(R.string.alivc_svideo_filter_effect);

        completeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected UIEditorPage getUIEditorPage() {
        return UIEditorPage.FILTER_EFFECT;
    }

    @Override
    protected FrameLayout getThumbContainer() {
        // Null until initView has run.
        return thumbContainer;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    @Override
    public boolean isSelectable() {
        // Unlike the color filter chooser, this one reports itself as selectable.
        return true;
    }

}

package com.lormezo.customized.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup menu built with {@link Builder}: it closes on a touch outside it and, while shown, can
 * fade the screen's window (background alpha) or dim what lies behind it (dim amount).
 */
public class CustomPopupWindow {

    private final PopupWindow popupWindow;
    private final Activity activity;
    private final float backgroundAlpha;
    private final float dimAmount;

    private CustomPopupWindow(Builder builder) {
        // With a non-Activity context, the background alpha is never applied or restored.
        activity = builder.context instanceof Activity ? (Activity) builder.context : null;
        backgroundAlpha = builder.backgroundAlpha;
        dimAmount = builder.dimAmount;
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, including an outside touch, resets window alpha to 1. This happens
        // before the caller's listener runs, whatever the alpha was before showing.
        popupWindow.setOnDismissListener(() -> {
            setWindowAlpha(1f);
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss();
            }
        });
    }

    /**
     * Shows the popup below the anchor with its right edge on the anchor's right edge, moved by x
     * and y.
     */
    public CustomPopupWindow show(View anchor, int x, int y) {
        View content = popupWindow.getContentView();
        // Measured up front, since the width is needed before showing. Example: anchor 100 wide,
        // content 60, x 0 gives offset 40, so the right edges line up.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth() + x, y);
    }

    /**
     * Shows the popup below the anchor, its left edge on the anchor's, moved by x and y.
     */
    public CustomPopupWindow showAsDropDown(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
        // Applied after showing; the dismiss listener undoes it.
        setWindowAlpha(backgroundAlpha);
        if (dimAmount > 0) {
            // The root view's params are WindowManager.LayoutParams only once the popup window is
            // attached. Otherwise dimming is skipped.
            View container = popupWindow.getContentView().getRootView();
            if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = dimAmount;
                WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
                // Pushes the new flags to the already shown window, which is why dimming has to
                // follow showAsDropDown.
                wm.updateViewLayout(container, params);
            }
        }
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean focusable = true;
        private float backgroundAlpha = 1f;
        /**
         * Defaults to 0, which skips dimming entirely.
         */
        private float dimAmount;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Alpha of the screen's window while the popup shows (1 leaves it as it is).
         */
        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        /**
         * How much what lies behind the popup is dimmed while it shows (0 none, 1 black).
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * show() measures the content view, so it must be set before the popup is shown.
         */
        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}

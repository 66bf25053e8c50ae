/** Stand-in for the Aliyun VOD player SDK 3.x IAliyunVodPlayer: the player's states, scaling modes and listeners. */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Released, Error
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnRePlayListener {
        void onReplaySuccess();
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }
}

package com.lormezo.customized.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lormezo.customized.ActDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of the push service: binds this device to the login (the push alias) and handles
 * the messages pushed to it.
 */
public class PushManager {

    /** Sequence number of the push requests made for the login. */
    public static final int loginPushTag = 1;
    /** Actions on the alias. */
    public static final int ACTION_SET = 2, ACTION_CLEAN = 4;
    /** Code of the message telling that the account was logged in on another device. */
    public static final int CODE_FORCE_LOGOUT = 4;

    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Binds the device to the message's alias, or removes the binding.
     */
    public void handleAction(Context context, int sequence, JPushMessage message) {
        // Messages that are not flagged as alias actions are ignored.
        if (!message.isAliasAction()) {
            return;
        }
        // Any action other than ACTION_SET or ACTION_CLEAN does nothing. The value 4 is shared
        // with CODE_FORCE_LOGOUT, but these are separate fields.
        if (message.getAction() == ACTION_SET) {
            // JPush passes the sequence back with the result, so the caller can match the answer
            // to this request.
            JPushInterface.setAlias(context, sequence, message.getAlias());
        } else if (message.getAction() == ACTION_CLEAN) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    /**
     * Answers a forced logout: this device stops receiving the account's pushes.
     */
    public void sendMessage(Context context, int sequence, JPushMessage message) {
        // Both the code and the flag must agree before the alias is removed.
        if (message.getCode() == CODE_FORCE_LOGOUT && message.isForceLogout()) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    /**
     * Receives the messages pushed to the app; a forced logout opens the prompt.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Only custom messages that carry extras are handled. Notifications and other
            // broadcasts return here.
            if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || extras == null) {
                return;
            }
            try {
                // optInt gives 0 when "code" is missing or not a number, so such messages open
                // nothing.
                if (new JSONObject(extras).optInt("code") == CODE_FORCE_LOGOUT) {
                    // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start one.
                    context.startActivity(new Intent(context, ActDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (JSONException e) {
                // not a message of this app
            }
        }
    }

    /**
     * Carries the fields of one push request or result. token has a setter only.
     */
    public static class JPushMessage {
        private int action;
        private String alias;
        private boolean aliasAction;
        private int code;
        private String token;
        private boolean forceLogout;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public boolean isAliasAction() {
            return aliasAction;
        }

        public void setAliasAction(boolean aliasAction) {
            this.aliasAction = aliasAction;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public boolean isForceLogout() {
            return forceLogout;
        }

        public void setForceLogout(boolean forceLogout) {
            this.forceLogout = forceLogout;
        }
    }
}

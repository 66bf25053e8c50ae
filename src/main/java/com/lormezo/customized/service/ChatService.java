package com.lormezo.customized.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Long-lived chat service; the splash starts it and binds it so screens can reach it through
 * AppAplication.getChatService().
 */
public class ChatService extends Service {

    private final ChatBinder binder = new ChatBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder and so the same service instance.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, then with a null
        // intent.
        return START_STICKY;
    }

    public class ChatBinder extends Binder {
        public ChatService getChatService() {
            return ChatService.this;
        }
    }
}

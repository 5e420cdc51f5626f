/*
 * Obtains a pooled android Message with a given what code, and declares a callback for receiving
 * messages.
 */
package com.framework.lib.popup.base;

import android.os.Message;

class MessageHelper {

    static Message obtainMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public interface MessageCallback {
        void onMessage(Message message);
    }

}

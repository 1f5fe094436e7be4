/*
 * Callback that receives each message delivered to a BoundServiceActivity through its handler.
 */
package com.landano.touter;

import android.os.Message;

public interface MessageHandlerHelper {
    void handleMessage(Message msg);
}

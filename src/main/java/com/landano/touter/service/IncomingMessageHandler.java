/*
 * Dispatches every message on the service's worker looper to a MessageHandler registered for its
 * code in the constructor. Each handler keeps a reference back to this instance. Through it, the
 * handlers reach the service, its preferences and its handler, and they share the reloadDataState
 * flag and the one message queue. removeStaleMessages lets the screen-off path drop pending
 * polling messages before they run.
 */
package com.landano.touter.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.landano.touter.service.message.MessageCode;
import com.landano.touter.service.message.MessageHandler;
import com.landano.touter.util.Logger;

final class IncomingMessageHandler extends Handler {
    final TouterService service;
    /**
     * Starts false. It is volatile, so a write made on the worker thread is visible to reads on
     * any other thread.
     */
    volatile MessageCode reloadDataState = MessageCode.MSG_RELOAD_DATA_FALSE;
    private volatile SparseArray<MessageHandler> handlers;

    /**
     * Constructs an IncomingMessageHandler to handle messages sent to the service.
     *
     * @param service The owning {@link TouterService}.
     * @param looper  The looper of the worker thread associated with the handler.
     */
    public IncomingMessageHandler(TouterService service, Looper looper) {
        super(looper);
        handlers = new SparseArray<>();
        // This is assigned before registration because the UpdateSettingsHandler constructor reads
        // owner.service.
        this.service = service;
        registerHandlers();
        Logger.debug(TouterService.logTag, "IncomingMessageHandler()");
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TouterService.logTag, "handleMessage()");
        final MessageHandler handler = handlers.get(msg.what);
        // A code with no registered handler is not dropped: the exception is thrown out of
        // handleMessage on the worker thread.
        if (handler == null) {
            throw new IllegalStateException(String.format("Review your implementation. MessageHandler not found : %d", msg.what));
        }
        handler.handle(msg);
    }

    final void removeStaleMessages() {
        // Removes every pending message with these codes, including delayed ones and whatever
        // their arguments. The polling chain then stops until something sends a new update
        // message.
        service.handler.removeMessages(MessageCode.MSG_ITERATE_FOREGROUND_SERVICE.getValue());
        service.handler.removeMessages(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue());
    }

    private void registerHandlers() {
        Logger.debug(TouterService.logTag, "Create MessageHandlers : begin");
        // Each code maps to one handler, and SparseArray.put replaces an earlier entry if two
        // codes share a value.
        handlers.put(MessageCode.MSG_WHAT_QUIT.getValue(), new QuitHandler(this));
        handlers.put(MessageCode.MSG_WHAT_UPDATE_SETTINGS.getValue(), new UpdateSettingsHandler(this));
        handlers.put(MessageCode.MSG_WHAT_SAVE_DEFAULT_TIMEOUT.getValue(), new SaveDefaultTimeoutHandler(this));
        handlers.put(MessageCode.MSG_WHAT_RESTORE_DEFAULT_TIMEOUT.getValue(), new RestoreDefaultTimeoutHandler(this));
        handlers.put(MessageCode.MSG_WHAT_SAVE_DEFAULT_BRIGHTNESS.getValue(), new SaveDefaultBrightnessHandler(this));
        handlers.put(MessageCode.MSG_WHAT_RESTORE_DEFAULT_BRIGHTNESS.getValue(), new RestoreDefaultBrightnessHandler(this));
        handlers.put(MessageCode.MSG_NOTIFICATION_MANAGE.getValue(), new NotificationManageHandler(this));
        handlers.put(MessageCode.MSG_GET_STATE_FOREGROUND_SERVICE.getValue(), new StateQueryHandler(this));
        handlers.put(MessageCode.MSG_CHANGE_STATE_FOREGROUND_SERVICE.getValue(), new StateChangeHandler(this));
        handlers.put(MessageCode.MSG_INTENT_ACTION_SCREEN_ON.getValue(), new ScreenOnHandler(this));
        handlers.put(MessageCode.MSG_INTENT_ACTION_SCREEN_OFF.getValue(), new ScreenOffHandler(this));
        Logger.debug(TouterService.logTag, "Create MessageHandlers : end");
    }
}

package com.landano.touter.service.message;

/**
 * The what codes of the messages exchanged between the activities and TouterService.
 */
public enum MessageCode {
    /**
     * These numbers are the what fields on both sides of the Messenger, so each must stay unique
     * and unchanged.
     */
    MSG_WHAT_QUIT(1),
    MSG_WHAT_UPDATE_SETTINGS(2),
    MSG_WHAT_SAVE_DEFAULT_TIMEOUT(3),
    MSG_WHAT_RESTORE_DEFAULT_TIMEOUT(4),
    MSG_WHAT_SAVE_DEFAULT_BRIGHTNESS(5),
    MSG_WHAT_RESTORE_DEFAULT_BRIGHTNESS(6),
    MSG_NOTIFICATION_MANAGE(7),
    MSG_GET_STATE_FOREGROUND_SERVICE(8),
    MSG_CHANGE_STATE_FOREGROUND_SERVICE(9),
    /**
     * The on and off codes serve both as the service's stored state and as replies.
     */
    MSG_ON_STATE_FOREGROUND_SERVICE(10),
    MSG_OFF_STATE_FOREGROUND_SERVICE(11),
    MSG_ITERATE_FOREGROUND_SERVICE(12),
    MSG_INTENT_ACTION_SCREEN_ON(13),
    MSG_INTENT_ACTION_SCREEN_OFF(14),
    /**
     * Reload codes mark whether new apps were stored since the last state query.
     */
    MSG_RELOAD_DATA_TRUE(15),
    MSG_RELOAD_DATA_FALSE(16),
    ;

    private final int value;

    MessageCode(final int value) {
        this.value = value;
    }

    /** @return the Message's what value for this code. */
    public int getValue() {
        return value;
    }
}

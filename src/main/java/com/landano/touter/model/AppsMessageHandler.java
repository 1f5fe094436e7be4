/*
 * Handles each message by calling openWelcomeIfFirstRun first, then mapping three message codes to
 * the button state or a page refresh, and then toggling the service if importantConfirmed is set.
 */
package com.landano.touter.model;

import android.os.Message;

import com.landano.touter.MessageHandlerHelper;
import com.landano.touter.service.message.MessageCode;

class AppsMessageHandler implements MessageHandlerHelper {
	final AppsActivity activity;

	AppsMessageHandler(AppsActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		activity.openWelcomeIfFirstRun();

		if (msg.what == MessageCode.MSG_ON_STATE_FOREGROUND_SERVICE.getValue())
			activity.swapButtonToState(true);

		if (msg.what == MessageCode.MSG_OFF_STATE_FOREGROUND_SERVICE.getValue())
			activity.swapButtonToState(false);

		if (msg.what == MessageCode.MSG_RELOAD_DATA_TRUE.getValue())
			activity.refreshPages();

		// The flag is cleared before toggling so that a later message does not toggle the service
		// again; this check runs for every message, whatever its code.
		if (activity.importantConfirmed) {
			activity.importantConfirmed = false;
			activity.toggleService();
		}
	}
}

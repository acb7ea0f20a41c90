/*
 * Posts a notification, or, when its extras set the boolean "android.support.useSideChannel",
 * queues it as a SideChannelTask on one process-wide SideChannelManager and cancels the
 * notification with the same tag and id. The static lock guards the lazy creation of that manager.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

/**
 * Posts notifications. Notifications flagged for the side channel are handed to the
 * shared {@link SideChannelManager} and cancelled here instead of being posted.
 */
public final class NotificationHelper {

	public final Context context;
	public final NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		this.notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The flag is read with getBoolean, so a missing or non-boolean value counts as false and
	 * takes the plain notify path.
	 */
	public final void notifyWithTag(String tag, int id, Notification notification) {
		if (notification.extras != null &&
				notification.extras.getBoolean("android.support.useSideChannel")) {
			SideChannelTask task = new SideChannelTask(context.getPackageName(), id, tag, notification);
			// The manager is created once and shared by every caller.
			synchronized (sideChannelLock) {
				if (sideChannelManager == null) {
					// Built from the application context because the static field keeps the
					// manager for the life of the process.
					sideChannelManager = new SideChannelManager(context.getApplicationContext());
				}

				sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
			}
			// Cancelling after queueing removes any notification already posted under this tag and
			// id.
			notificationManager.cancel(tag, id);
		} else {
			notificationManager.notify(tag, id, notification);
		}
	}

	public static final Object enabledListenersLock = new Object();
	public static String enabledListenerPackages;
	public static HashSet enabledListeners = new HashSet();

	public static final Object sideChannelLock = new Object();
	public static SideChannelManager sideChannelManager;

}

/*
 * Collects a task stack's intents in order. addParentStack inserts a component's chain of parents,
 * and startActivities launches the whole list, with only the first intent flagged to start a fresh
 * task.
 */
package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NavUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStack implements Iterable {

	public final Context context;
	public final ArrayList intents = new ArrayList();

	public TaskStack(Context context) {
		this.context = context;
	}

	/**
	 * Every parent is inserted at the same position, so ancestors end up root first. For list [A]
	 * with parent P whose own parent is Q, the list becomes [A, Q, P]. The component itself is
	 * never added.
	 */
	public final void addParentStack(ComponentName component) {
		ArrayList destIntents = this.intents;
		int insertAt = destIntents.size();

		try {
			Context context = this.context;

			for (Intent target = NavUtils.getParentActivityIntent(context, component); target != null; target = NavUtils.getParentActivityIntent(context, target.getComponent())) {
				destIntents.add(insertAt, target);
			}

			return;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
			// Parents already inserted before the failure stay in the list when this unchecked
			// exception is thrown.
			throw new IllegalArgumentException(e);
		}
	}

	public final void startActivities() {
		ArrayList intents = this.intents;
		if (intents.isEmpty()) {
			throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
		} else {
			Intent[] array = (Intent[]) intents.toArray((Object[]) (new Intent[0]));
			// new task | clear task | task on home
			array[0] = new Intent(array[0]).addFlags(268484608);
			this.context.startActivities(array, null);
		}
	}

	@Override
	public final Iterator iterator() {
		return this.intents.iterator();
	}
}

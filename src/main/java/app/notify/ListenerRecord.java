/*
 * Holds a package name with its extras bundle and a set of tags, each stored exactly as passed in.
 */
package app.notify;

import android.os.Bundle;

import java.util.HashSet;

public final class ListenerRecord {

	public final String packageName;
	public final Bundle extras;
	public final HashSet tags;

	public ListenerRecord(String packageName, Bundle extras, HashSet tags) {
		this.packageName = packageName;
		this.extras = extras;
		this.tags = tags;
	}

}

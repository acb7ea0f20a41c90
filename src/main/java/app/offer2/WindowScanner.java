/*
 * Wraps a fixed list of windows. getRootNode caches each window's root under the object lock, and
 * the WindowSnapshot producers read roots through it. findRootsByPackage picks the roots whose
 * package is in a given set and falls back to the active window's root when none match.
 */
package app.offer2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * On-demand accessor over a snapshot of [windows]; loads each window's root node once on
 * first access and derives whole-screen properties lazily.
 */
public final class WindowScanner {
	public final List windows;
	public final int screenHeight;
	public final Function0<AccessibilityNodeInfo> service;
	public final AccessibilityNodeInfo[] rootNodes;
	public final boolean[] rootLoaded;
	/**
	 * Holds the kind 1 producer, whose value is the list of WindowSummary entries returned by
	 * getWindowInfos.
	 */
	public final Lazy windowInfos;
	/**
	 * Holds the kind 0 producer, whose value is the package name of the first active window that
	 * is not ignored.
	 */
	public final Lazy windowSnapshots;
	public static final Set ignoredWindowTypes;

	public final List getWindowInfos() {
		return (List)this.windowInfos.getValue();
	}

	public WindowScanner(List windows, int screenHeight, Function0<AccessibilityNodeInfo> service) {
		this.windows = windows;
		this.screenHeight = screenHeight;
		this.service = service;
		// Both arrays are sized once from windows.size(), so the list must not grow afterwards,
		// and every index passed to getRootNode must be below that size.
		this.rootNodes = new AccessibilityNodeInfo[this.windows.size()];
		this.rootLoaded = new boolean[this.windows.size()];
		this.windowSnapshots = LazyKt.lazy(new WindowSnapshot(this, 0));
		this.windowInfos = LazyKt.lazy(new WindowSnapshot(this, 1));
		// Lazy for the window description lines; not kept.
		LazyKt.lazy(new WindowSnapshot(this, 2));
	}

	public final synchronized AccessibilityNodeInfo getRootNode(int index) {
		AccessibilityNodeInfo node;
		// rootLoaded tells "not fetched yet" apart from "fetched and null", so a window without a
		// root calls getRoot only once.
		if (!this.rootLoaded[index]) {
			this.rootNodes[index] = ((AccessibilityWindowInfo)this.windows.get(index)).getRoot();
			this.rootLoaded[index] = true;
		}

		node = this.rootNodes[index];
		return node;
	}

	public final List findRootsByPackage(Collection packages) {
		// Window indices are reordered highest layer first (SortComparator kind 4) before their
		// roots are gathered, and null roots are dropped.
		Iterable order = CollectionsKt.sortedWith(CollectionsKt.getIndices(this.windows), (a, b) -> {
			// SortComparator kind 4: the arguments are swapped, so higher layers come first.
			int layer = ((AccessibilityWindowInfo) this.windows.get(((Number) b).intValue())).getLayer();
			int otherLayer = ((AccessibilityWindowInfo) this.windows.get(((Number) a).intValue())).getLayer();
			return Integer.compare(layer, otherLayer);
		});
		Collection roots = new ArrayList();
		Iterator indices = order.iterator();

		while(indices.hasNext()) {
			int index = ((Number)indices.next()).intValue();
			AccessibilityNodeInfo node = this.getRootNode(index);
			if (node != null) {
				roots.add(node);
			}
		}

		ArrayList matching = new ArrayList();

		for(Iterator iterator = roots.iterator(); iterator.hasNext(); ) {
			Object element = iterator.next();
			CharSequence pkgSeq = ((AccessibilityNodeInfo)element).getPackageName();
			String pkg = null;
			if (pkgSeq != null) {
				pkg = pkgSeq.toString();
			}

			if (pkg != null && packages.contains(pkg)) {
				matching.add(element);
			}
		}

		// Matching roots keep that sorted order, and every match is returned, not only the first.
		if (!matching.isEmpty()) {
			return matching;
		}

		// Fall back to the active window's root when no listed window matches.
		// The active window's root is kept only when its package is non-null and in packages.
		// Otherwise match becomes null before it is passed to listOfNotNull.
		AccessibilityNodeInfo root = this.service.invoke();
		AccessibilityNodeInfo match = root;

		if (root != null) {
			CharSequence pkgSeq = root.getPackageName();
			String pkg = null;
			if (pkgSeq != null) {
				pkg = pkgSeq.toString();
			}

			if (pkg == null || !packages.contains(pkg)) {
				match = null;
			}
		}

		return CollectionsKt.listOfNotNull(match);
	}

	static {
		// These boxed window type codes are the ones the kind 0 search skips; lookups compare the
		// boxed Integer from getType.
		ignoredWindowTypes = ArraysKt.toSet(new Integer[]{4, 2, 6, 5});
	}
}

/*
 * Computes one of three values over a WindowScanner's window list, chosen by kind: the package of
 * the first active window whose type is not ignored, one WindowSummary per window, or one text
 * line per window. Root nodes come through the scanner's getRootNode, so each window's root is
 * fetched once however many kinds run. Windows are visited in list order, and index i always pairs
 * window i with root i.
 */
package app.offer2;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * One property in the [WindowScanner] lazy delegate table; [kind] selects which of the
 * three scanner-derived values this producer computes.
 */
public final class WindowSnapshot implements Function0<Object> {
	public final int kind;
	public final WindowScanner owner;

	public WindowSnapshot(WindowScanner owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		String packageName;
		Iterator<Integer> indices;
		switch (this.kind) {
			case 0: {
				// Package of the first active window whose type is not ignored.
				packageName = null;
				// indices is walked with hasNext as the test. An inactive window, or
				// one whose boxed type is in ignoredWindowTypes, moves the loop on to the next
				// index.
				indices = CollectionsKt.getIndices(this.owner.windows).iterator();

				Object candidate;
				while (true) {
					if (!indices.hasNext()) {
						// When every index is used up, candidate is null and the method returns
						// null without reading any root.
						candidate = null;
						break;
					}

					candidate = indices.next();
					int index = ((Number) candidate).intValue();
					if (!((AccessibilityWindowInfo) this.owner.windows.get(index)).isActive()) {
						continue;
					}

					Integer type = ((AccessibilityWindowInfo) this.owner.windows.get(index)).getType();
					if (!WindowScanner.ignoredWindowTypes.contains(type)) {
						break;
					}
				}

				Number found = (Integer) candidate;
				if (found != null) {
					// The package comes from the root node, not from the window itself. A null
					// root or a null package name also gives null.
					AccessibilityNodeInfo info = this.owner.getRootNode(found.intValue());
					if (info != null) {
						CharSequence pkg = info.getPackageName();

						if (pkg != null) {
							packageName = pkg.toString();
						} else {
							packageName = null;
						}
					}
				}

				return packageName;
			}
			case 1: {
				Iterable windows = this.owner.windows;
				Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(windows, 10));
				int position = 0;

				for (Object info : windows) {
					// position turns negative only after int overflow, and that branch ends in a
					// throw.
					if (position < 0) {
						CollectionsKt.throwIndexOverflow();
						throw null;
					}
					AccessibilityWindowInfo window = (AccessibilityWindowInfo) info;
					int i = position++;
					AccessibilityNodeInfo node = this.owner.getRootNode(i);
					Rect bounds = new Rect();
					window.getBoundsInScreen(bounds);
					String pkg = null;
					if (node != null) {
						CharSequence pkgSeq = node.getPackageName();
						if (pkgSeq != null) {
							pkg = pkgSeq.toString();
						}
					}
					int type = window.getType();
					boolean isActive = window.isActive();
					// A window with no root counts as having zero children, so hasChildren is
					// false.
					int childCount = node != null ? node.getChildCount() : 0;
					boolean hasChildren = childCount > 0;
					// This is float division. A window 1200 pixels tall on a screenHeight of 2400
					// gives 0.5. A screenHeight of zero gives Infinity, or NaN for a window of
					// zero height.
					float heightRatio = (float) bounds.height() / this.owner.screenHeight;
					result.add(new WindowSummary(pkg, type, isActive, hasChildren, heightRatio));
				}

				return result;
			}
			case 2:
			default: {
				Iterable windows = this.owner.windows;
				Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(windows, 10));
				int position = 0;
				for (Object info : windows) {
					if (position < 0) {
						CollectionsKt.throwIndexOverflow();
						throw null;
					}
					AccessibilityWindowInfo window = (AccessibilityWindowInfo) info;
					int i = position++;
					AccessibilityNodeInfo node = this.owner.getRootNode(i);
					Rect bounds = new Rect();
					window.getBoundsInScreen(bounds);
					int type = window.getType();
					int layer = window.getLayer();
					boolean isActive = window.isActive();
					boolean isFocused = window.isFocused();
					String boundsStr = bounds.toShortString();
					Object pkg = node != null ? node.getPackageName() : null;
					Object title = window.getTitle();
					Object cls = node != null ? node.getClassName() : null;
					// For a window with no root this builds a line such as "type=1 layer=0
					// active=true focused=false bounds=[0,0][1080,200] pkg=null title=null
					// root=null (no root)". A null pkg, title or class prints as "null".
					StringBuilder line = new StringBuilder();
					line.append("type=");
					line.append(type);
					line.append(" layer=");
					line.append(layer);
					line.append(" active=");
					line.append(isActive);
					line.append(" focused=");
					line.append(isFocused);
					line.append(" bounds=");
					line.append(boundsStr);
					line.append(" pkg=");
					line.append(pkg);
					line.append(" title=");
					line.append(title);
					line.append(" root=");
					line.append(cls);
					line.append(node == null ? " (no root)" : " children=" + node.getChildCount());
					result.add(line.toString());
				}
				return result;
			}
		}
	}
}

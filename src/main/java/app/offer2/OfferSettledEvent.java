/*
 * An event carrying a recorded offer and whether it was accepted in the app. Equality and hashing
 * use both fields.
 */
package app.offer2;

import app.history.HistoryEntry;

public final class OfferSettledEvent implements OfferEvent {
	public final HistoryEntry recorded;
	public final boolean acceptedInApp;

	public OfferSettledEvent(HistoryEntry recorded, boolean acceptedInApp) {
		this.recorded = recorded;
		this.acceptedInApp = acceptedInApp;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof OfferSettledEvent)) {
				return false;
			}

			OfferSettledEvent that = (OfferSettledEvent)other;
			if (!this.recorded.equals(that.recorded) || this.acceptedInApp != that.acceptedInApp) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// For example, a recorded hash of 2 gives 2*31 + 1231 = 1293 when acceptedInApp is true,
		// and 1299 when it is false, since Boolean.hashCode maps true to 1231 and false to 1237.
		int hash = this.recorded.hashCode() * 31;
		return hash + Boolean.hashCode(this.acceptedInApp);
	}

	@Override
	public final String toString() {
		return new StringBuilder("OfferSettled(recorded=").append(this.recorded).append(", acceptedInApp=")
				.append(this.acceptedInApp)
				.append(")")
				.toString();
	}
}

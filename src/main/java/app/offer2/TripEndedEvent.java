/*
 * An event for the end of a platform's trip. equals compares platform with ==, and hashCode is the
 * platform's own hash, so an event with a null platform throws when hashed.
 */
package app.offer2;

import app.offers.Platform;

public final class TripEndedEvent implements OfferEvent {
	public final Platform platform;

	public TripEndedEvent(Platform platform) {
		this.platform = platform;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof TripEndedEvent)) {
				return false;
			}

			TripEndedEvent that = (TripEndedEvent)other;
			if (this.platform != that.platform) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		return this.platform.hashCode();
	}

	@Override
	public final String toString() {
		return "TripEnded(platform=" + this.platform + ")";
	}
}

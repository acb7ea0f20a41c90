/*
 * An event for the start of a platform's trip. equals compares platform with ==, and hashCode
 * returns the platform's hash, so a null platform throws when the event is hashed.
 */
package app.offer2;

import app.offers.Platform;

public final class TripStartedEvent implements OfferEvent {
	public final Platform platform;

	public TripStartedEvent(Platform platform) {
		this.platform = platform;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof TripStartedEvent)) {
				return false;
			}

			TripStartedEvent that = (TripStartedEvent)other;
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
		return "TripStarted(platform=" + this.platform + ")";
	}
}

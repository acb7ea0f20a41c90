/*
 * An event pairing a platform with a presence value. equals compares both fields with ==, and the
 * hash is the platform hash times 31 plus the presence hash.
 */
package app.offer2;

import app.extract.Presence;
import app.offers.Platform;

public final class PresenceSeenEvent implements OfferEvent {
	public final Platform platform;
	public final Presence presence;

	public PresenceSeenEvent(Platform platform, Presence presence) {
		this.platform = platform;
		this.presence = presence;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof PresenceSeenEvent)) {
				return false;
			}

			PresenceSeenEvent that = (PresenceSeenEvent)other;
			if (this.platform != that.platform) {
				return false;
			}

			return this.presence == that.presence;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		int hash = this.platform.hashCode() * 31;
		// Both fields must be non-null, or hashCode throws NullPointerException.
		return hash + this.presence.hashCode();
	}

	@Override
	public final String toString() {
		return "PresenceSeen(platform=" + this.platform + ", presence=" + this.presence + ")";
	}
}

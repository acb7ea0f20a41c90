package app.offer2;

/** Marker for the offer, trip and presence events. */
public interface OfferEvent {
}

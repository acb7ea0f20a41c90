package app.offer2

/** An offer card is on screen, with its [live] reading. */
data class OfferShown(val live: LiveOffer) : OfferEvent

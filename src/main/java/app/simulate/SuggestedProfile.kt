package app.simulate

import app.offers.RuleProfile

/** The Suggester's answer, ready for the preview step. */
data class SuggestedProfile(val profile: RuleProfile, val source: Source, val explanation: String?)

/*
 * Holds a referral code with its invited, subscribed and months-earned counts.
 */
package app.data

data class Referral(
	val code: String,
	val invited: Int,
	val subscribed: Int,
	val monthsEarned: Int,
)

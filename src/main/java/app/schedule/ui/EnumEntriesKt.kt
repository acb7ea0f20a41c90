/*
 * Hands an array of enum constants to b_2 and returns its result.
 */
package app.schedule.ui

import T5.b_2

fun entriesOf(entries: Array<out Enum<*>>) = b_2(entries)

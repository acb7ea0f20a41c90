/*
 * What the ongoing notification of LiveSessionService shows: the stage of the trip flow, the
 * platform of the current trip, and whether mileage is being recorded. One value is built from
 * each LiveSnapshot; equal values need no repost.
 */
package com.zenrobex.app.service

import app.offer2.LiveSnapshot
import app.offers.Platform
import app.trip.TripState

data class LiveNotificationContent(
    val state: TripState,
    val platform: Platform?,
    val recording: Boolean,
) {
    companion object {
        fun of(snapshot: LiveSnapshot): LiveNotificationContent =
            LiveNotificationContent(snapshot.trip.state, snapshot.trip.platform, snapshot.mileageRecording)
    }
}

/*
 * The GPS part of the trip settings (TripConfig.gps). Location itself comes from LocationSource;
 * nothing in the tree reads a member of this one yet.
 */
package app.trip

class GpsSource

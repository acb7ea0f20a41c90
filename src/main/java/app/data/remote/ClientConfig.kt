/*
 * What ApiClient reads for every request: the Accept-Language value, asked for again on each call
 * so a language change applies to the next request without rebuilding the client.
 */
package app.data.remote

typealias ClientConfig = () -> String

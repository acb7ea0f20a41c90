/*
 * A fixed singleton of the app's graph (ServiceProvider2 id 35), returned as is on every
 * resolution. Nothing in the tree reads a member of it yet.
 */
package app.runtime

object RuntimeDefaults

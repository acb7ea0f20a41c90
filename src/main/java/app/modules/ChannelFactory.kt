/*
 * A no-argument singleton of the app's graph in the modules package (ServiceProvider2 id 9).
 * Nothing in the tree reads a member of it yet.
 */
package app.modules

class ChannelFactory

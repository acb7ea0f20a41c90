/*
 * The remote lookup of the app's graph (ServiceProvider2 id 51), over the remote client; the
 * component binds it as the suggestion wizard's remote rules source. Nothing in the tree reads a
 * member of it yet.
 */
package app.lookup

import app.data.remote.ApiClient

class RemoteLookup(val api: ApiClient)

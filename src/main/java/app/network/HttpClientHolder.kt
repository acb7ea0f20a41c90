/*
 * The HTTP client the updater downloads release APKs with: the app's OkHttp client with a longer
 * read timeout (120 s in the app's graph), so a slow download is not cut off.
 */
package app.network

import okhttp3.OkHttpClient

class HttpClientHolder(val okHttpClient: OkHttpClient)

/*
 * Builds one shared static value when the class loads, from a new ClientKey, a new ClientBuilder
 * and a fixed name string, and exposes it as signInApi.
 */
package app.auth;

import clients.ClientBuilder;

import io.sentry.internal.debugmeta.c_2;

import keys.ClientKey;

public abstract class AuthApis {
    public static final c_2 signInApi;

    static {
        ClientKey clientKey = new ClientKey(12);
        ClientBuilder clientBuilder = new ClientBuilder(4);
        signInApi = new c_2("Auth.GOOGLE_SIGN_IN_API", clientBuilder, clientKey);
    }
}

/*
 * Hilt entry point through which the messaging service reaches the singleton component for its
 * support-push handler. Callers (app/offer2/MessagingServiceFactory.kt) look it up with
 * EntryPointAccessors.fromApplication and then read the providers of AppComponent, which
 * implements it, so it declares no members of its own.
 */
package app.entrypoints

interface SupportPushEntryPoint

/*
 * Builds the objects a messaging service lazily depends on, chosen by an integer selector.
 * Selectors 0 and 2 fetch Hilt entry points from the application context. Selector 1, selector 3
 * and any other value build the support, notice and offer handlers from dependencies the service
 * already holds, pulling each collaborator from its provider at build time.
 */
package app.offer2

import app.di.AppComponent
import app.entrypoints.MessagingEntryPoint
import app.entrypoints.SupportPushEntryPoint
import com.zenrobex.app.service.GkMessagingService
import dagger.hilt.android.EntryPointAccessors

internal class MessagingServiceFactory(
    private val service: GkMessagingService,
    private val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (selector) {
                            // Each call does a fresh entry point lookup, because this factory
                            // caches nothing.
                            0 -> {
                                EntryPointAccessors.fromApplication(
                                    service.applicationContext,
                                    SupportPushEntryPoint::class.java,
                                )
                            }

                            // Needs lazyDependency0 to hold an object that is both a
                            // SupportPushEntryPoint and an AppComponent; anything else throws
                            // ClassCastException here.
                            1 -> {
                                ((service.lazyDependency0.value as SupportPushEntryPoint) as AppComponent).let { deps ->
                                    SupportPushHandler(
                                        deps.sessionStoreProvider.get()::hasSession,
                                        deps.supportRepositoryProvider.get(),
                                        deps.appStateProvider.get(),
                                        deps.supportNotifierProvider.get(),
                                    )
                                }
                            }

                            // This is the same lookup as selector 0, but for MessagingEntryPoint.
                            2 -> {
                                EntryPointAccessors.fromApplication(
                                    service.applicationContext,
                                    MessagingEntryPoint::class.java,
                                )
                            }

                            // Session checks go through a bound hasSession reference, so they
                            // always query the session store instance obtained here.
                            3 -> {
                                (service.getLazyDependency2() as AppComponent).let { deps ->
                                    NoticeMessageHandler(
                                        actionRunner = deps.sessionStoreProvider.get()::hasSession,
                                        notices = deps.pageCacheProvider.get(),
                                        notifications = deps.noticePosterProvider.get(),
                                        language = deps.languageProvider.get(),
                                    )
                                }
                            }

                            else -> {
                                // Any selector other than 0 to 3, negatives included, ends up
                                // here. The offer events object is read once, before the handler
                                // is built, and its resolve is given as onOfferChanged.
                                val offerEvents = (service.getLazyDependency2() as AppComponent).offerEventsProvider.get()
                                (service.getLazyDependency2() as AppComponent).let { deps ->
                                    OfferSubmitter(
                                        hasSession = deps.sessionStoreProvider.get()::hasSession,
                                        downloadImage = deps.imageRequesterProvider.get()::request,
                                        addOffer = deps.offerRepositoryProvider.get(),
                                        onOfferChanged = offerEvents::resolve,
                                        appState = deps.appStateProvider.get(),
                                    )
                                }
                            }
                        }
}

/*
 * Injector of the offer reader service (com.zenrobex.app.service.OfferReaderService), in the shape
 * Hilt generates for a service entry point: the service component (app/di/ComponentWrapper.java)
 * implements it. The service has no injected fields, so it declares no inject method; the service
 * reads its dependencies from the singleton component the wrapper holds.
 */
package app.offer2

interface OfferSource

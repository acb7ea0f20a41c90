/*
 * Injector of the live session service (com.zenrobex.app.service.LiveSessionService), in the shape
 * Hilt generates for a service entry point: the service component (app/di/ComponentWrapper.java)
 * implements it. Like OfferSource it declares no inject method; which of the two belongs to which
 * service is a guess from the names.
 */
package app.offer2

interface OfferSink

/*
 * The capture settings the app's graph builds once for the support captures and hands to both
 * CaptureSource and its ErrorHolder, so the two share one instance. Nothing in the tree reads a
 * member of it yet.
 */
package app.offer2

class LiveConfig

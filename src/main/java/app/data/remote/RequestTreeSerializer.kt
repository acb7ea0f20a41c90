/*
 * The serializer of RequestTree that ScreenCaseRequestSerializer names for the screen element; it
 * is the one the plugin generates for the class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object RequestTreeSerializer : KSerializer<RequestTree> by RequestTree.serializer()

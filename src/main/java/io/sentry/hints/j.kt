/*
 * Gathers several helpers behind one class whose f value picks what map and create produce. Text
 * helpers split strings into words and filter them using the normalization in o. Protocol helpers
 * drop HTTP_1_0 and encode the remaining names with length prefixes, with j building on i.
 * Typeface creation runs through l, which createNamed and createDefault both use. createNamed
 * first tries a weight-suffixed family and falls back to the plain name. The component and
 * registrar overrides wrap or build objects for a component container and keep no state of their
 * own.
 */
package io.sentry.hints

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.h0_2
import base.Container
import base.Protocol
import buffers.Buffer
import callbacks.Callback
import collections.CollectionAdditions
import collections.CollectionConversions
import collections.CollectionSizes
import com.google.firebase.components.ComponentRegistrar
import components.Component
import components.ComponentFactory
import components.RegistrarProcessor
import core.BuildInfoProvider
import events.EventListener
import extras.EmptyExtras
import extras.Extras
import fonts.FontFamilyName
import fonts.FontWeight
import fonts.TypefaceFactory
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.logger.a_2
import io.sentry.logger.b_2
import loaders.Loader
import logging.EventLogger
import logging.LazyCache
import logging.LoggerRegistry
import logging.LoggingOptions
import records.Entry
import records.Record
import scheduling.Scheduler
import search.Patterns
import selectors.Selector
import sequences.Sequences
import sequences.TransformingSequence
import shared.ContextComponent
import shared.SharedComponents
import storage.Store
import support.Details
import support.Mapper
import support.TypefaceStyles
import telemetry.Telemetry
import text.TextRegex
import viewmodel.DefaultFactory
import java.io.EOFException
import java.io.Serializable
import java.text.Normalizer
import java.time.Clock
import java.util.Locale

class j(@JvmField val f: Int) : Mapper, TypefaceFactory, EventListener, a_2, RegistrarProcessor, ComponentFactory {

    /**
     * The store, clock and scheduler arguments are not kept. The instance gets f == 9, which map
     * and create both handle in their else branches.
     */
    constructor(store: Store, clock: Clock, scheduler: Scheduler) : this(9)

    companion object {

        // Splits each text into words and drops words that normalize to nothing but 'x' characters.
        @JvmStatic
        fun h(collection: Collection<String>): Set<String> {
            val words = ArrayList<String>()
            for (text in collection) {
                val parts = TextRegex.splitToSequence(Patterns.SEPARATORS, text)
                val selector = Selector(21)
                CollectionAdditions.addAll(words, Sequences.toList(TransformingSequence(parts, selector)))
            }
            val kept = ArrayList<String>()
            for (word in words) {
                val normalized = o(word)
                // Only words whose normalized form is non-empty and made up entirely of 'x' are
                // dropped. A word normalizing to "xx" is removed, while one normalizing to the
                // empty string is kept. The original, unnormalized word is what gets stored.
                if (normalized.length > 0 && normalized.all { it == 'x' }) {
                    continue
                }
                kept.add(word)
            }
            return CollectionConversions.toSet(kept)
        }

        @JvmStatic
        fun i(protocols: List<Protocol>): ArrayList<String> {
            val kept = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    kept.add(protocol)
                }
            }
            val names = ArrayList<String>(CollectionSizes.sizeOrDefault(kept, 10))
            for (protocol in kept) {
                names.add(protocol.protocolName)
            }
            return names
        }

        // Writes each protocol name prefixed by its length.
        @JvmStatic
        @Throws(EOFException::class)
        fun j(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            // Each name is written as one byte holding its character count, followed by its UTF-8
            // bytes, in list order. HTTP_1_0 never appears because i removes it.
            for (name in i(protocols)) {
                buffer.writeByte(name.length)
                buffer.writeUtf8(name)
            }
            return buffer.readByteArray(buffer.size)
        }

        // Bit 2 of the mask replaces the factory with the owner's default one.
        @JvmStatic
        fun k(owner: h0_2, factory: d0_2?, mask: Int): f0_2 {
            var resolvedFactory = factory
            // With a mask of 3, bit 2 is set, so the supplied factory is ignored. When the bit is
            // clear, factory must be non-null, or the !! throws NullPointerException.
            if ((mask and 2) != 0) {
                resolvedFactory = if (owner is androidx.lifecycle.j) {
                    owner.e()
                } else {
                    DefaultFactory.INSTANCE
                }
            }
            val extras: Extras = if (owner is androidx.lifecycle.j) {
                owner.f()
            } else {
                EmptyExtras.INSTANCE
            }
            return f0_2(owner.h(), resolvedFactory!!, extras)
        }

        @JvmStatic
        fun l(familyName: String?, weight: FontWeight, style: Int): Typeface {
            // The shared default typeface is only returned for style 0, normal weight and no
            // family name. Any other combination builds a style from the weight and style first.
            if (style == 0 && weight == FontWeight.NORMAL && (familyName == null || familyName.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = TypefaceStyles.styleOf(weight, style)
            if (familyName != null && familyName.length != 0) {
                return Typeface.create(familyName, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        @JvmStatic
        fun m(): Boolean {
            // Returns false when the property is absent, because null never equals the literal.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        // Decomposes the word, removes matches of the marks pattern and lowercases the rest.
        @JvmStatic
        fun o(word: String): String {
            val decomposed = Normalizer.normalize(word, Normalizer.Form.NFD)
            val stripped = Patterns.MARKS.replace(decomposed, "")
            return stripped.lowercase(Locale.ROOT)
        }
    }

    override fun onEvent(code: Int, payload: Serializable?) {}

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component> {
        val list = ArrayList<Component>()
        @Suppress("UNCHECKED_CAST")
        for (original in registrar.components as List<Component>) {
            var component = original
            val name = component.name
            if (name != null) {
                val factory = Callback(15, name, component)
                component = Component(
                    name,
                    component.interfaces,
                    component.dependencies,
                    component.instantiation,
                    component.type,
                    factory,
                    component.events
                )
            }
            list.add(component)
        }
        return list
    }

    override fun c(options: SentryAndroidOptions, buildInfoProvider: BuildInfoProvider): b_2 {
        return b_2(options, buildInfoProvider, 0)
    }

    override fun map(value: Any?): Any? {
        return when (f) {
            // A null entry text becomes the empty string, so this case never returns null.
            1 -> {
                val text = (value as Entry).text as String?
                text ?: ""
            }
            else -> {
                val details = value as Details
                // The record takes source, label and detail from the details, with an empty fourth
                // field and a null fifth.
                Record(details.source, details.label, details.detail, "", null)
            }
        }
    }

    override fun create(container: Container): Any {
        return when (f) {
            16 -> {
                container.get(SharedComponents::class.java)
                Loader(0)
            }
            17 -> {
                container.get(SharedComponents::class.java)
                val lock = LoggerRegistry::class.java
                synchronized(lock) {
                    val flags = (1 or 2).toByte()
                    if (flags.toInt() != 3) {
                        val builder = StringBuilder()
                        if ((flags.toInt() and 1) == 0) {
                            builder.append(" enableFirelog")
                        }
                        if ((flags.toInt() and 2) == 0) {
                            builder.append(" firelogEventType")
                        }
                        val message = "Missing required properties:" + builder.toString()
                        throw IllegalStateException(message)
                    }
                    val options = LoggingOptions()
                    // This inner lock is on the same class object already held, and JVM monitors
                    // are reentrant, so it does not block. The cache is created on the first call
                    // and reused after that.
                    synchronized(lock) {
                        if (LoggerRegistry.cache == null) {
                            LoggerRegistry.cache = LazyCache(0)
                        }
                        LoggerRegistry.cache!!.get(options) as EventLogger
                    }
                }
                Telemetry(0)
            }
            else -> ContextComponent(container.get(Context::class.java) as Context)
        }
    }

    // Tries a weight-suffixed family first and falls back to the plain family name.
    override fun createNamed(family: FontFamilyName, weight: FontWeight, style: Int): Typeface {
        var name = family.name
        // Weights are grouped by hundreds, for example 350 gives bucket 3 and the "-light" suffix.
        // Buckets 4, 6 and 7 add no suffix, 5 gives "-medium" and 8 to 10 give "-black".
        val weightBucket = weight.weight / 100
        if (weightBucket >= 0 && weightBucket < 2) {
            name = name + "-thin"
        } else if (2 <= weightBucket && weightBucket < 4) {
            name = name + "-light"
        } else if (weightBucket != 4) {
            if (weightBucket == 5) {
                name = name + "-medium"
            } else if ((6 > weightBucket || weightBucket >= 8) && 8 <= weightBucket && weightBucket < 11) {
                name = name + "-black"
            }
        }
        var typeface: Typeface? = null
        if (name.length != 0) {
            val candidate = l(name, weight, style)
            // The suffixed typeface is used only if it differs both from the default typeface in
            // that style and from the unnamed result of l. If it matches either, the suffixed
            // family is treated as not found.
            if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.styleOf(weight, style)) &&
                candidate != l(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        if (typeface == null) {
            // Falls back to the unsuffixed family name. If that name is empty, l gives the default
            // typeface for the style.
            return l(family.name, weight, style)
        }
        return typeface
    }

    override fun createDefault(weight: FontWeight, style: Int): Typeface {
        return l(null, weight, style)
    }

    override fun onComplete() {}
}

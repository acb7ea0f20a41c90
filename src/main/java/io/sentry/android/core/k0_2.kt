/*
 * Describes a decay-style Animation that is fully precomputed at construction. The constructor
 * fixes the target value, the duration in nanoseconds and the final velocity. The query methods
 * then rebuild the per-component position and velocity from the stored start vector and start
 * velocity. A second constructor stores an s_2 in b and fills f, g and h with empty
 * ConcurrentLinkedDeques, leaving c and e null. The Animation overrides cast those fields to decay
 * types, so they throw for such an instance.
 */
package io.sentry.android.core

import animation.Animation
import animation.AnimationVector
import animation.AnimationVectors
import animation.DecaySpec
import animation.TwoWayConverter
import core.SplineDecaySpec
import decay.VectorDecaySpec
import fling.FlingCalculator
import fling.FlingConstants
import fling.FlingSpline
import io.sentry.android.core.internal.util.s_2
import ranges.FloatRanges
import java.util.concurrent.ConcurrentLinkedDeque

class k0_2 : Animation {
    /**
     * Holds the TwoWayConverter; getValueFromNanos and getTypeConverter cast it back.
     */
    @JvmField
    var c: Any? = null

    /**
     * Holds the start value converted to a vector; every position is computed as an offset from
     * it.
     */
    @JvmField
    var e: Any? = null

    @JvmField
    var d: Any? = null

    /**
     * Holds a private copy of the start velocity, so later changes to the caller's vector don't
     * change the animation.
     */
    @JvmField
    val f: Any

    /**
     * Holds the velocity reported once the animation has finished.
     */
    @JvmField
    val g: Any

    /**
     * Holds the target value, returned as the position once play time reaches the end.
     */
    @JvmField
    val h: Any?

    @JvmField
    var a: Long = 0L

    /**
     * Holds the VectorDecaySpec; its value and velocity scratch vectors are reused on every query.
     */
    @JvmField
    val b: Any

    // Decay animation starting from an initial value and velocity.
    constructor(
        decaySpec: DecaySpec,
        converter: TwoWayConverter,
        initialValue: Any?,
        initialVelocity: AnimationVector
    ) {
        val spec = VectorDecaySpec(decaySpec.floatDecaySpec)
        this.b = spec
        c = converter
        this.d = initialValue
        val initialVector = converter.convertToVector.invoke(initialValue) as AnimationVector
        e = initialVector
        f = AnimationVectors.copy(initialVelocity)
        val targetVector = spec.getTargetValue(initialVector, initialVelocity)
        h = converter.convertFromVector.invoke(targetVector)
        // The scratch velocity vector is created lazily with the same shape as the start vector,
        // so its size drives the duration loop below.
        if (spec.velocityVector == null) {
            spec.velocityVector = initialVector.newVector()
        }
        val velocityVector = spec.velocityVector as AnimationVector
        val size = velocityVector.size()
        var durationNanos = 0L
        for (index in 0 until size) {
            val velocity = initialVelocity.get(index)
            val calculator = (spec.floatDecaySpec as SplineDecaySpec).flingCalculator as FlingCalculator
            // Each component's duration in seconds is the exponential of splineDeceleration over
            // (DECELERATION_RATE - 1). It is cut to whole milliseconds and then scaled to
            // nanoseconds. For example, 0.4321 s becomes 432 ms and then 432,000,000 ns. The
            // longest component sets the duration of the whole animation.
            durationNanos = Math.max(
                durationNanos,
                (Math.exp(calculator.splineDeceleration(velocity) / (FlingConstants.DECELERATION_RATE - 1.0)) * 1000.0)
                    .toLong() * 1000000L
            )
        }
        this.a = durationNanos
        // The end velocity is taken from the spec at exactly the computed duration and copied, so
        // later queries of the spec can't change it.
        this.g = AnimationVectors.copy(spec.getVelocityFromNanos(durationNanos, e as AnimationVector, initialVelocity))
        val endVelocity = this.g as AnimationVector
        for (index in 0 until endVelocity.size()) {
            // Clamp each end velocity component to the zero velocity threshold.
            endVelocity.set(index, FloatRanges.coerceIn(endVelocity.get(index), -0.0f, 0.0f))
        }
    }

    // Starts with empty queues bound to the given collector.
    constructor(collector: s_2) {
        // c, e and d stay null here, so the Animation overrides must not be called on this
        // instance.
        c = null
        e = null
        d = null
        f = ConcurrentLinkedDeque<Any?>()
        g = ConcurrentLinkedDeque<Any?>()
        h = ConcurrentLinkedDeque<Any?>()
        a = 0L
        this.b = collector
    }

    override fun isInfinite(): Boolean {
        return false
    }

    override fun getValueFromNanos(playTimeNanos: Long): Any? {
        if (!isFinishedFromNanos(playTimeNanos)) {
            val fromVector = (c as TwoWayConverter).convertFromVector
            val spec = this.b as VectorDecaySpec
            val start = this.e as AnimationVector
            // The scratch value vector is allocated on first use and then overwritten in place on
            // every call.
            if (spec.valueVector == null) {
                spec.valueVector = start.newVector()
            }
            val size = (spec.valueVector as AnimationVector).size()
            for (index in 0 until size) {
                val valueVector = spec.valueVector as AnimationVector
                val initial = start.get(index)
                val velocity = (this.f as AnimationVector).get(index)
                val floatSpec = spec.floatDecaySpec as SplineDecaySpec
                val playTimeMillis = playTimeNanos / 1000000L
                val info = (floatSpec.flingCalculator as FlingCalculator).flingInfo(velocity)
                val duration = info.duration
                // The fraction is play time in milliseconds over the component's fling duration,
                // for example 250 ms over 500 ms gives 0.5. A zero duration gives 1, so the
                // component jumps straight to its full distance.
                val fraction = if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f
                valueVector.set(
                    index,
                    Math.signum(info.initialVelocity) * info.distance *
                        FlingSpline.flingPosition(fraction).distanceCoefficient + initial
                )
            }
            return fromVector.invoke(spec.valueVector as AnimationVector)
        }
        return h
    }

    override fun getDurationNanos(): Long {
        return a
    }

    override fun getTypeConverter(): TwoWayConverter {
        return c as TwoWayConverter
    }

    override fun getTargetValue(): Any? {
        return h
    }

    override fun getVelocityVectorFromNanos(playTimeNanos: Long): AnimationVector {
        if (!isFinishedFromNanos(playTimeNanos)) {
            val start = this.e as AnimationVector
            val initialVelocity = this.f as AnimationVector
            // While the animation runs, velocity is recomputed from the spec for the current play
            // time. After it ends, the stored end velocity is returned.
            return (b as VectorDecaySpec).getVelocityFromNanos(playTimeNanos, start, initialVelocity)
        }
        return g as AnimationVector
    }
}

/*
 * Holds many small callbacks for the navigation graph and related screens in one function class,
 * choosing the behavior by kind and casting the untyped argument to what that branch expects.
 * Transition branches build fade and slide animations, pop-up branches configure
 * NavOptionsBuilder, and the rest transform or unwrap state values. Kinds 1, 2, 4 and 11 create a
 * nested instance of kind 6, 5, 7 or 12 as their PopUpToBuilder block.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.offers.RuleSet
import app.support2.MessageKind
import app.support2.SupportMode
import app.support2.SupportState

class NavGraphLambda(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // A wrong argument type throws ClassCastException; branches with empty bodies, and
        // unlisted kinds, return Unit.
        return when (kind) {
            0 -> {
                val animatedContentTransitionScope = p1 as AnimatedContentTransitionScope<*>
                val entryState = fadeIn(tween(180))
                val forward = tween<IntOffset>(220)
                // Enter transition: a 180 ms fade-in combined with a 220 ms slide in from the
                // start edge.
                entryState + animatedContentTransitionScope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    forward
                )
            }
            1 -> {
                val navGraphBuilder = p1 as NavOptionsBuilder
                // Pops back to destination id 0, with the nested kind 6 instance making that pop
                // inclusive.
                navGraphBuilder.popUpTo(0, NavGraphLambda(6) as PopUpToBuilder.() -> Unit)
            }
            2 -> {
                val navGraphBuilder = p1 as NavOptionsBuilder
                navGraphBuilder.popUpTo(0, NavGraphLambda(5) as PopUpToBuilder.() -> Unit)
            }
            3 -> {
                return fadeOut(tween(140))
            }
            4 -> {
                val navGraphBuilder = p1 as NavOptionsBuilder
                navGraphBuilder.popUpTo(0, NavGraphLambda(7) as PopUpToBuilder.() -> Unit)
            }
            5 -> {
                val namedNavArgument = p1 as PopUpToBuilder
                namedNavArgument.inclusive = true
                Unit
            }
            6 -> {
                val namedNavArgument = p1 as PopUpToBuilder
                namedNavArgument.inclusive = true
                Unit
            }
            7 -> {
                val namedNavArgument = p1 as PopUpToBuilder
                namedNavArgument.inclusive = true
                Unit
            }
            8 -> {
                return fadeIn(tween(180))
            }
            9 -> {
                val animatedContentTransitionScope = p1 as AnimatedContentTransitionScope<*>
                val entryState = fadeOut(tween(140))
                val forward = tween<IntOffset>(220)
                // Exit counterpart of kind 0: a 140 ms fade-out combined with a 220 ms slide out
                // toward the end edge.
                return entryState + animatedContentTransitionScope.slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    forward
                )
            }
            10 -> {
                val navOptionsBuilder = p1 as NavOptionsBuilder
                // Without a block, popUpTo leaves inclusive false, so the onboarding/mode entry
                // itself stays on the stack.
                navOptionsBuilder.popUpTo("onboarding/mode")
            }
            11 -> {
                val navGraphBuilder = p1 as NavOptionsBuilder
                navGraphBuilder.popUpTo(0, NavGraphLambda(12) as PopUpToBuilder.() -> Unit)
            }
            12 -> {
                val namedNavArgument = p1 as PopUpToBuilder
                namedNavArgument.inclusive = true
                Unit
            }
            13 -> {
                val float = p1 as Double
                // toInt truncates toward zero, so 3.9 gives "3" and -2.7 gives "-2".
                return float.toInt().toString()
            }
            14 -> {
                val ruleSet = p1 as RuleSet
                val commerces = ruleSet.commerces
                // Names the new commerce by its position: a set holding 2 commerces gains
                // "Commerce 3".
                ruleSet.copy(commerces = commerces + "Commerce ${commerces.size + 1}")
            }
            15 -> {
                val indexedValue = p1 as IndexedValue<*>
                return indexedValue.value
            }
            16 -> {
                (p1 as SupportState).copy(mode = SupportMode.UPLOADING, progress = 0)
            }
            17 -> {
                (p1 as SupportState).copy(mode = SupportMode.FAILED)
            }
            18 -> {
            }
            19 -> {
            }
            20 -> {
            }
            21 -> {
            }
            22 -> {
            }
            23 -> {
            }
            24 -> {
            }
            25 -> {
            }
            26 -> {
            }
            27 -> {
                val messageKind = p1 as MessageKind
                return messageKind.key
            }
            28 -> {
                val int = p1 as Int
                // Passes the Int through unchanged.
                return int
            }
            else -> {
            }
        }
    }
}

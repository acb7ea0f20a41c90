/*
 * Renders three search-settings sections for a GkViewModel and finds semantics nodes on a
 * LayoutNode's modifier chain. Each composable emits a header, one or more ActionCards whose
 * content wraps a ViewModel call in TrialGuard, and a note styled from the current theme locals.
 * The two lookup functions share one depth-first walk: it steps along the chain from its head,
 * descends into the delegates of DelegatingNodes, and stops at the first match.
 * createSemanticsNode wraps that match in a SemanticsNode, while outerMergingSemantics returns the
 * match itself. The suppression lets this file use members that are otherwise invisible outside
 * their module, such as LayoutNode's node chain.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import app.R
import app.gk.state.GkViewModel
import app.icons.BannerIconsKt
import app.icons.Components
import app.theme.AppDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.GkPalettes

@Composable
fun clearHistoryContent(vm: GkViewModel) {
    Components.SectionHeader(text = strRes(R.string.screen_clear_history_title))
    Components.ActionCard(verb = strRes(R.string.clear_history_verb), destructive = false, compactIcon = BannerIconsKt.clearHistory, content = {
        TrialGuard(vm) { vm.clearQueryHistory() }
    })
    Text(strRes(R.string.search_clear_note), Modifier.padding(vertical = AppDimens.notePadding), color = GkPalettes.localColors.current.textTertiary, style = ConsentTheme.localTypography.current.body)
}

@Composable
fun suggestionsContent(vm: GkViewModel) {
    Components.SectionHeader(text = strRes(R.string.search_suggestions_title))
    Components.ActionCard(verb = strRes(R.string.search_suggestions_verb), destructive = false, compactIcon = BannerIconsKt.remoteSuggestions, content = {
        TrialGuard(vm) { vm.pullRemoteSuggestions() }
    })
    // The local-suggestions card appears only while platformList holds true; the
    // remote-suggestions card above is always shown.
    if (vm.platformList.value) {
        Components.ActionCard(verb = strRes(R.string.local_suggestions_verb), destructive = false, compactIcon = BannerIconsKt.localSuggestions, content = {
            TrialGuard(vm) { vm.enableLocalSuggestions() }
        })
    }
    Text(strRes(R.string.search_suggestions_note), Modifier.padding(vertical = AppDimens.notePadding), color = GkPalettes.localColors.current.textTertiary, style = ConsentTheme.localTypography.current.body)
}

@Composable
fun recentSearchesContent(vm: GkViewModel) {
    // With fewer than two platformConfig entries the whole section is skipped, header and note
    // included.
    if (vm.platformConfig.size < 2) return
    Components.SectionHeader(text = strRes(R.string.screen_recent_searches_title))
    // Both cards call setHistoryLimit: this one with 50 and the next with 3.
    Components.ActionCard(verb = strRes(R.string.expand_history_verb), destructive = false, compactIcon = BannerIconsKt.expandHistory, content = {
        TrialGuard(vm) { vm.setHistoryLimit(50) }
    })
    Components.ActionCard(verb = strRes(R.string.reset_default_verb), destructive = false, compactIcon = BannerIconsKt.resetDefault, content = {
        TrialGuard(vm) { vm.setHistoryLimit(3) }
    })
    Text(strRes(R.string.search_recent_note), Modifier.padding(vertical = AppDimens.notePadding), color = GkPalettes.localColors.current.textTertiary, style = ConsentTheme.localTypography.current.body)
}

// Walks the node chain from the head, also descending into delegates, for the first semantics node
// (kind mask 8).
fun createSemanticsNode(layoutNode: LayoutNode, mergingEnabled: Boolean): SemanticsNode {
    val head = layoutNode.nodes.head
    var found: Modifier.Node? = null
    // The head's aggregateChildKindSet covers the head and every node after it, so a clear bit
    // means no candidate exists and the whole walk is skipped.
    if ((head.aggregateChildKindSet and 8) != 0) {
        var node: Modifier.Node? = head
        search@ while (node != null) {
            if ((node.kindSet and 8) != 0) {
                var current: Modifier.Node? = node
                // The stack holds delegates still to visit; it is created only when a node has two
                // or more matching delegates.
                var stack: MutableVector<Modifier.Node>? = null
                while (current != null) {
                    if (current is SemanticsModifierNode) {
                        found = current
                        break@search
                    }
                    // Each matching delegate in the delegate chain is counted. The first becomes
                    // current directly; once a second one turns up, the first, the second and
                    // every later one go on the stack. Example: matching delegates A, B and C give
                    // current = A, then stack [A, B], then [A, B, C]; the pop below then visits C
                    // before B and A.
                    if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = mutableVectorOf()
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // With exactly one match the loop restarts on that delegate without
                        // popping; with zero or several matches it falls through to the pop.
                        if (count == 1) {
                            continue
                        }
                    }
                    // Take the last pending delegate, if any
                    current = if (stack == null || stack.size == 0) null else stack.removeAt(stack.size - 1)
                }
            }
            // A clear bit in this node's aggregate set means no later node can match, so the walk
            // ends early.
            if ((node.aggregateChildKindSet and 8) == 0) {
                break
            }
            node = node.child
        }
    }
    // The chain must hold a SemanticsModifierNode, either directly or as a delegate; otherwise
    // found stays null and found!! throws a NullPointerException.
    val outerSemantics = (found!! as SemanticsModifierNode).node
    // A layout node without collapsedSemantics gets a new, empty configuration instead.
    val config = layoutNode.collapsedSemantics ?: SemanticsConfiguration()
    return SemanticsNode(outerSemantics, mergingEnabled, layoutNode, config)
}

// Same walk as above, but only accepts a semantics node that merges its descendants.
fun outerMergingSemantics(layoutNode: LayoutNode): SemanticsModifierNode? {
    val head = layoutNode.nodes.head
    var found: Modifier.Node? = null
    if ((head.aggregateChildKindSet and 8) != 0) {
        var node: Modifier.Node? = head
        search@ while (node != null) {
            if ((node.kindSet and 8) != 0) {
                var current: Modifier.Node? = node
                var stack: MutableVector<Modifier.Node>? = null
                while (current != null) {
                    if (current is SemanticsModifierNode) {
                        // A SemanticsModifierNode that does not merge its descendants is passed
                        // over, and because of the else below, its own delegates are not searched
                        // either.
                        if (current.shouldMergeDescendantSemantics) {
                            found = current
                            break@search
                        }
                    } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = mutableVectorOf()
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // Take the last pending delegate, if any
                    current = if (stack == null || stack.size == 0) null else stack.removeAt(stack.size - 1)
                }
            }
            if ((node.aggregateChildKindSet and 8) == 0) {
                break
            }
            node = node.child
        }
    }
    // This is null when no merging semantics node exists, including when the head's aggregate set
    // lacks the bit.
    return found as SemanticsModifierNode?
}

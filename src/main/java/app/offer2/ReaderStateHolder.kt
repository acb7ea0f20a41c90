/*
 * The offer reader's shared state holder, one per app; MainActivity receives it as its
 * offerCoordinator (app/di/ActivityCallback kind 0). Nothing in the tree reads a member of it yet.
 */
package app.offer2

class ReaderStateHolder

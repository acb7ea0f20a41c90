/*
 * The selector that goes with a StepOptions list (ServiceProvider2 id 38). Nothing in the tree
 * reads a member of it yet.
 */
package app.common

class StepSelector

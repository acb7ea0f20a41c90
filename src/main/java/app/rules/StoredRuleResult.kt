package app.rules

/** A label together with the action that opens it. */
class LabeledAction(val label: String, val open: () -> Unit)

/*
 * One edit made of several, applied in order to the same buffer, so a gesture's selection and
 * deletion reach the text field as a single edit (compose-foundation's compoundEditCommand).
 */
package app.text

import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditingBuffer

class CompoundEditCommand(private val editCommands: Array<EditCommand>) : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        for (command in editCommands) command.applyTo(buffer)
    }
}

/*
 * Creates a ViewModel reflectively through its no-argument declared constructor, rewrapping the
 * three reflective lookup and access failures as a RuntimeException that names the class. An
 * exception thrown inside the constructor itself is not caught here.
 */
package app.schedule.ui

import androidx.lifecycle.ViewModel

fun <VM : ViewModel> Class<VM>.createViewModel(): VM {
    return try {
        this.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    }
}

/*
 * Where a platform's interruption notice came from. PageCache keeps one per interrupted platform
 * (putPage); SERVER marks a notice that the backend pushed.
 */
package app.modules

enum class PageSource {
    SERVER,
}

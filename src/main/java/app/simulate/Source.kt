package app.simulate

/** Where a suggested profile came from: computed on the device, or returned by the backend's AI. */
enum class Source {
    LOCAL,
    AI,
}

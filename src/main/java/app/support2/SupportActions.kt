package app.support2

/** Up to two uppercase initials for an agent avatar; empty for a blank name. */
fun String?.avatarInitials(): String =
    orEmpty().split(' ', '-', '.').filter(String::isNotBlank).take(2)
        .joinToString("") { it.first().uppercase() }

/*
 * The five tabs of the main bottom bar, in bar order. navigateToTab maps each to its route
 * (main/dashboard, main/rules, main/history, main/stats, main/account).
 */
package app.icons

enum class MainTab {
    HOME,
    RULES,
    HISTORY,
    STATS,
    ACCOUNT,
}

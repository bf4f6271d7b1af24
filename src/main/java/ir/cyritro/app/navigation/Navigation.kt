/*
 * The contract each navigation stack implements. Screens pass a route name and a params map, and
 * the default methods back and navigateTo reduce to goBack and navigate.
 */
package ir.cyritro.app.navigation

/**
 * What a screen uses to move between routes. NavigationState.rootNavigation drives the root stack
 * and homeNavigation the home tab's stack; screens read the one provided through LocalNavigation.
 */
interface Navigation {
    /** A null value in params reads on the new route the same as a missing key. */
    fun navigate(name: String, params: Map<String, Any?> = emptyMap())
    /**
     * Unlike navigate, replace, reset and setParams take only non-null param values.
     */
    fun replace(name: String, params: Map<String, Any> = emptyMap())
    fun reset(name: String, params: Map<String, Any> = emptyMap())
    fun popToTop()
    fun goBack()
    fun canGoBack(): Boolean
    fun setParams(params: Map<String, Any>)

    /** Same as goBack. */
    fun back() = goBack()

    /** Pushes a prepared route by its name and params; the route's own key is not kept. */
    fun navigateTo(route: Route) = navigate(route.name, route.params)
}

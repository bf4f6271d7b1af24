/*
 * Holds one subscription plan's display styling, feature list and purchase options, plus an
 * optional chosen option, and converts the whole plan to a JsonObject.
 */
package ir.cyritro.app.screens.subscription

import ir.cyritro.app.network.jsonOf
import kotlinx.serialization.json.JsonObject

/**
 * selectedOption defaults to null, so a plan can be built before the user has picked any option.
 */
data class SubPlan(
    val id: Int,
    val title: String,
    val color: String,
    val gradientColors: List<String>,
    val glassColors: List<String>,
    val icon: String,
    val isPopular: Boolean,
    val badgeBackgroundColor: String?,
    val badgeText: String?,
    val isActive: Boolean,
    val features: List<String>,
    val subscriptionOptions: List<SubOption>,
    val selectedOption: SubOption? = null
) {
    /**
     * Each option is converted through its own toJson, and null badge fields or selectedOption are
     * passed to jsonOf as they are.
     */
    fun toJson(): JsonObject = jsonOf(
        "id" to id,
        "title" to title,
        "color" to color,
        "gradientColors" to gradientColors,
        "glassColors" to glassColors,
        "icon" to icon,
        "isPopular" to isPopular,
        "badgeBackgroundColor" to badgeBackgroundColor,
        "badgeText" to badgeText,
        "isActive" to isActive,
        "features" to features,
        "subscriptionOptions" to subscriptionOptions.map { it.toJson() },
        "selectedOption" to selectedOption?.toJson()
    )
}

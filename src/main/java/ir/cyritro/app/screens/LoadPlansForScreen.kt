/*
 * Gives the subscription screen the plan list straight from fetchPlans, unchanged.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.screens.subscription.SubPlan

suspend fun loadPlansForScreen(): List<SubPlan> {
    return fetchPlans()
}

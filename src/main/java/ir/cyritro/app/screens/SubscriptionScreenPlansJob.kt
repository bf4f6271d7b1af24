/*
 * Starts the plan fetch by delegating directly to fetchPlans, returning its result.
 */
package ir.cyritro.app.screens

internal suspend fun loadPlansJob() = fetchPlans()

/*
 * Builds two callbacks that capture state up front: a composable section lambda that forwards the
 * Composer and Int, and a (Double, Map) handler that adds each call's arguments to the captured
 * values.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal fun addNewCourseSectionLambda(selectedStatesState: MutableState<Any?>, title: MutableState<Any?>, errorMessage: MutableState<Any?>, detailsBackgroundTransition: MutableState<Any?>): (Composer, Int) -> Unit {
    return { composer, changedInstanceId -> onAddNewCourseSection(selectedStatesState, title, errorMessage, detailsBackgroundTransition, composer, changedInstanceId) };
}

/**
 * The JsonObject is captured once, so every call sees the same sections.
 */
internal fun courseDetailsSectionLambda(sections: JsonObject, isSettingsExpanded: MutableState<Any?>, coursesByCategory: MutableState<Any?>, categoryById: MutableState<Any?>): (Double, Map<*, *>) -> Unit {
    return { weverseDirFamily, doDefaultState -> courseDetailsLambda(sections, isSettingsExpanded, coursesByCategory, categoryById, weverseDirFamily, doDefaultState) };
}

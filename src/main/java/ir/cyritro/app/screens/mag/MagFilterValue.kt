package ir.cyritro.app.screens.mag

import ir.cyritro.app.utils.jsTruthy

/**
 * A filter value counts as active when it is truthy and not the "all" sentinel, the same test
 * FilterModal applies before it sends a value; null, "" and 0 are inactive.
 */
fun magFilterValueActive(value: Any?): Boolean = jsTruthy(value) && value != "all"

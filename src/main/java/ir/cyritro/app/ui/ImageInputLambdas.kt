/*
 * Gives ImageInput's and FormImagePicker's restart scopes, and FormImagePicker's add and remove
 * handlers, a plain function form. The restarts rerun the composable with the captured arguments
 * in the given composer. The handlers build a new list, leave the one they were given as it is,
 * and pass the new list to onChange; removing a from [a, b, a] gives [b].
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package ir.cyritro.app.ui

import androidx.compose.runtime.Composer

// ImageInput's and FormImagePicker's lambdas in the form the merged lambda classes call them.

/**
 * Recomposes ImageInput with the arguments of its last call, as its restart scope does. Defaulted
 * arguments arrive already filled in, so [default] changes nothing.
 */
internal fun restartImageInput(
    imageUri: String?,
    onImageSelect: (Any?) -> Unit,
    onImagePress: ((Any?) -> Unit)?,
    enabled: Boolean,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any? = invokeComposable(composer) {
    // changed, default and force are not passed on; invokeComposable uses its default flags.
    ImageInput(imageUri, onImageSelect, onImagePress, enabled)
}

/** Recomposes FormImagePicker with the arguments of its last call, as its restart scope does. */
internal fun restartFormImagePicker(
    value: List<String>,
    onChange: (Any?) -> Unit,
    error: String?,
    isError: Boolean,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any? = invokeComposable(composer) {
    // The callbacks go through as they are, so FormImagePicker itself decides when to call
    // onChange.
    FormImagePicker(value, onChange, error, isError)
}

/** FormImagePicker's onAdd for a picked [uri]: appends it to [images]. */
internal fun formImagePickerSelect(onChange: (Any?) -> Any?, images: List<Any>, uri: String): Any? =
    onChange(images + uri)

/** FormImagePicker's onRemove: drops every copy of [uri] from [images]. */
internal fun formImagePickerRemove(onChange: (Any?) -> Any?, images: List<Any>, uri: String): Any? =
    onChange(images.filter { it != uri })

/*
 * Routes one untyped value from a UI callback to a screen handler chosen by variant, paired with
 * the single captured state. Each branch casts the value to the type its handler takes, so a
 * variant must be used only with callbacks that deliver that type; a null or mismatched value
 * throws at the cast. Handlers cover index selection, image errors, received maps and JSON, text
 * and list changes, and picker options.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.ui.PickerOption
import kotlinx.serialization.json.JsonObject

class StateUpdateCallback(
    val variant: Int,
    val `$selectedVahed$delegate`: MutableState<*>,
) : (Any?) -> Any? {
  // The variant selects which screen's callback receives the value.
  override fun invoke(p0: Any?): Any? = when(variant) {
    // Index handlers, here and in variants 1 and 26, take the index before the state; all others
    // take the state first.
    0 -> myProductScreenOnIndexSelected(p0 as Int, `$selectedVahed$delegate`)
    1 -> allProductsScreenOnIndexSelected(p0 as Int, `$selectedVahed$delegate`)
    // Expects Coil's image error state rather than a plain value.
    2 -> courseDetailsScreenOnImageError(`$selectedVahed$delegate`, p0 as AsyncImagePainter.State.Error)
    // The Map<*, *> cast checks only that the value is a map; keys and values stay unchecked.
    3 -> courseDetailsScreenOnMapReceived(`$selectedVahed$delegate`, p0 as Map<*, *>)
    4 -> courseRegistrationScreenOnTextChange(`$selectedVahed$delegate`, p0 as String)
    5 -> editContactInfoScreenOnFirstTextChange(`$selectedVahed$delegate`, p0 as String)
    // Casting to a star-projected List checks only that the value is a list, not its element type.
    6 -> editContactInfoScreenOnListChange(`$selectedVahed$delegate`, p0 as List<*>)
    7 -> editContactInfoScreenOnSecondTextChange(`$selectedVahed$delegate`, p0 as String)
    8 -> editContactInfoScreenOnOptionPicked(`$selectedVahed$delegate`, p0 as PickerOption)
    9 -> editContactInfoScreenOnThirdTextChange(`$selectedVahed$delegate`, p0 as String)
    10 -> editContactInfoScreenOnFourthTextChange(`$selectedVahed$delegate`, p0 as String)
    11 -> editContactInfoScreenOnFifthTextChange(`$selectedVahed$delegate`, p0 as String)
    12 -> editProfileScreenOnFirstTextChange(`$selectedVahed$delegate`, p0 as String)
    13 -> editProfileScreenOnSecondTextChange(`$selectedVahed$delegate`, p0 as String)
    14 -> editProfileScreenOnThirdTextChange(`$selectedVahed$delegate`, p0 as String)
    15 -> editProfileScreenOnFourthTextChange(`$selectedVahed$delegate`, p0 as String)
    16 -> editProfileScreenOnFifthTextChange(`$selectedVahed$delegate`, p0 as String)
    17 -> editProfileScreenOnSixthTextChange(`$selectedVahed$delegate`, p0 as String)
    18 -> editProfileScreenOnSeventhTextChange(`$selectedVahed$delegate`, p0 as String)
    19 -> editProfileScreenOnEighthTextChange(`$selectedVahed$delegate`, p0 as String)
    20 -> editProfileScreenOnNinthTextChange(`$selectedVahed$delegate`, p0 as String)
    21 -> editProfileScreenOnTenthTextChange(`$selectedVahed$delegate`, p0 as String)
    22 -> editProfileScreenOnEleventhTextChange(`$selectedVahed$delegate`, p0 as String)
    23 -> galleryItemScreenOnFirstTextChange(`$selectedVahed$delegate`, p0 as String)
    24 -> galleryItemScreenOnSecondTextChange(`$selectedVahed$delegate`, p0 as String)
    25 -> galleryItemScreenOnMapReceived(`$selectedVahed$delegate`, p0 as Map<*, *>)
    26 -> portfolioDetailScreenOnIndexSelected(p0 as Int, `$selectedVahed$delegate`)
    27 -> portfolioDetailScreenOnTextChange(`$selectedVahed$delegate`, p0 as String)
    // Variants of 29 and above, and any negative variant, fall through to the JsonObject handler
    // below.
    28 -> productDetailsScreenOnMapReceived(`$selectedVahed$delegate`, p0 as Map<*, *>)
    else -> productDetailsScreenOnJsonReceived(`$selectedVahed$delegate`, p0 as JsonObject)
  }
}

/*
 * Shows an average-rating summary and a button that opens a bottom-sheet dialog where the user
 * picks stars, either one overall rating or one per option, and posts the picks to the server. All
 * sheet state lives in remembered variables inside MultiOptionRatingComponent. handleStarPress
 * seeds the temporary ratings and starts the show animation. Star taps write tempRating or
 * tempDetailedRatings. handleSubmitRating validates, posts through submitRatingToAPI, copies the
 * temporary values into the committed ones and fires the callbacks, then hideModalAnimation slides
 * the sheet out before it clears showRatingModal and the temporary values. StarDisplay draws full,
 * half or empty star icons, and the internal functions at the end run the button row, option
 * header, easing, placement and layer logic as plain functions that take a scope or Composer.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException
import ir.cyritro.app.ui.RatingColorsView as RatingColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density

/**
 * Rating component that shows the average rating and opens a bottom-sheet style
 * dialog in which the user rates either once or per rating option, then submits
 * the result to the server.
 */
@Composable
fun MultiOptionRatingComponent(
    contentId: Any?,
    rating: Double = 0.0,
    detailedRatings: Map<String, Double> = emptyMap(),
    starCount: Int = 5,
    starSize: Float = 24f,
    showRatingText: Boolean = true,
    showRatingCount: Boolean = true,
    ratingCount: Int = 0,
    averageRating: Double = 0.0,
    onRatingChange: ((Double, Map<String, Double>?) -> Unit)? = null,
    onRatingSubmitted: ((RatingSubmitResult) -> Unit)? = null,
    onRatingError: ((String) -> Unit)? = null,
    readonly: Boolean = false,
    modifier: Modifier = Modifier,
    goldColor: Color = RatingColors.gold,
    silverColor: Color = RatingColors.silver,
    darkColor: Color = RatingColors.dark,
    animated: Boolean = true,
    useModal: Boolean = true,
    textInputTitle: String = "امتیاز شما",
    submitButtonTitle: String = "ثبت امتیاز",
    cancelButtonTitle: String = "لغو",
    onSubmit: ((Double, Map<String, Double>?) -> Unit)? = null,
    allowHalfStars: Boolean = false,
    isAlreadyRated: Boolean = false,
    enableMultipleOptions: Boolean = false,
    ratingOptions: List<RatingOption> = emptyList(),
    initialDetailedRatings: Map<String, Double> = emptyMap()
) {
    // State management
    var currentRating by remember { mutableStateOf(rating) }
    // Seeded once from detailedRatings. Because remember has no key, later changes to the rating
    // or detailedRatings parameters do not reset currentRating or this map. Only a successful
    // submit replaces them.
    var currentDetailedRatings by remember { mutableStateOf(detailedRatings) }
    // While true, the Dialog is composed. It turns false only at the end of hideModalAnimation,
    // after the slide-out finishes, so the sheet stays visible during its exit.
    var showRatingModal by remember { mutableStateOf(false) }
    // The star pick in the sheet in single-rating mode. It reaches currentRating only after the
    // server accepts it, and hideModalAnimation resets it to 0.
    var tempRating by remember { mutableStateOf(0.0) }
    // Option id to chosen stars in multi-option mode. Only options the user tapped, or that were
    // preloaded from currentDetailedRatings, have entries.
    var tempDetailedRatings by remember { mutableStateOf(emptyMap<String, Double>()) }
    // True from the moment a submit starts until its request ends. It blocks star taps, cancel,
    // backdrop and back dismissal and the submit button, and it swaps the button icon for a
    // spinner.
    var isSubmitting by remember { mutableStateOf(false) }

    // Modal animation states
    val modalBackdropAnim = remember { Animatable(0f) }
    // Both animations run from 0 to 1. The backdrop value is used as the backdrop's alpha, and the
    // slide value moves the sheet from 300 dp below its place (0) to its place (1).
    val modalSlideAnim = remember { Animatable(0f) }
    // Coroutines launched here are cancelled when the component leaves composition, which also
    // cancels a pending submit.
    val scope = rememberCoroutineScope()
    // Captured during composition so the sheet's graphicsLayer can turn the 300 dp slide distance
    // into pixels.
    val density = LocalDensity.current

    // Only options that received a rating are sent to the server
    fun buildReviewItemRatings(options: List<RatingOption>, ratings: Map<String, Double>): List<JsonObject> {
        // Options with no entry or a rating of 0 are dropped. For example, options a, b and c with
        // ratings {a: 4.0, c: 0.0} produce a single item for a. That item's id is
        // contentReviewItemId when jsTruthy accepts it, else option.id, and its rating goes
        // through ratingJsonValue, so 4.0 is sent as 4.
        return options
            .filter { (ratings[it.id] ?: 0.0) > 0 }
            .map { option ->
                jsonOf(
                    "ContentReviewItemId" to (if (jsTruthy(option.contentReviewItemId)) option.contentReviewItemId else option.id),
                    "Rating" to ratingJsonValue(ratings[option.id] ?: 0.0)
                )
            }
    }

    // In multi-option mode, at least one option must be above 0, so an empty map fails. In single
    // mode, tempRating must be above 0.
    fun validateRatings(): Boolean {
        return if (enableMultipleOptions) {
            tempDetailedRatings.values.any { it > 0 }
        } else {
            tempRating > 0
        }
    }

    // Submitting wins over validity, so the button stays disabled while a request is in flight
    // even if the ratings are valid.
    fun isSubmitEnabled(): Boolean {
        if (isSubmitting) {
            return false
        }
        return validateRatings()
    }

    // The inner coroutineScope runs both 300 ms animations in parallel. The backdrop uses the
    // default easing and the slide uses RNEaseInOut.
    fun showModalAnimation() {
        scope.launch {
            coroutineScope {
                launch { modalBackdropAnim.animateTo(1f, tween(300)) }
                launch { modalSlideAnim.animateTo(1f, tween(300, easing = RNEaseInOut)) }
            }
        }
    }

    // coroutineScope suspends until both exit animations finish. Only then is the dialog removed
    // and the temporary picks cleared, so the sheet never disappears mid-slide.
    fun hideModalAnimation() {
        scope.launch {
            coroutineScope {
                launch { modalBackdropAnim.animateTo(0f, tween(300)) }
                launch { modalSlideAnim.animateTo(0f, tween(300, easing = RNEaseInOut)) }
            }
            showRatingModal = false
            tempRating = 0.0
            tempDetailedRatings = emptyMap()
        }
    }

    // Builds the payload for the current mode and posts it. It returns the parsed response body,
    // or throws an Exception whose message handleSubmitRating shows to the user. In single mode,
    // one item with ContentReviewItemId 0 carries tempRating.
    suspend fun submitRatingToAPI(): JsonElement {
        val payload = if (enableMultipleOptions) {
            jsonOf(
                "ContnetId" to contentId,
                "reviewItemRatings" to buildReviewItemRatings(ratingOptions, tempDetailedRatings)
            )
        } else {
            jsonOf(
                "ContnetId" to contentId,
                "reviewItemRatings" to listOf(
                    jsonOf(
                        "ContentReviewItemId" to 0,
                        "Rating" to ratingJsonValue(tempRating)
                    )
                )
            )
        }

        // Only ok, json, text and status of the response are used below.
        val response = Api.post("MemberReview/SendReview", payload)
        // On failure, a body that does not parse gives a parse-error message, chosen by whether
        // the text is blank. A parsed body gives its Message field when jsTruthy accepts it, else
        // the HTTP status.
        if (!response.ok) {
            val json = response.json ?: throw Exception(
                if (response.text.isBlank()) "JSON Parse error: Unexpected end of input"
                else "JSON Parse error: Unexpected character"
            )
            val message = json.get("Message")
            throw Exception(
                if (jsTruthy(message)) jsToString(message) else "HTTP error! status: ${response.status}"
            )
        }
        // A successful status still needs a parsable body, so a success with empty text throws the
        // end-of-input parse message.
        return response.json ?: throw Exception(
            if (response.text.isBlank()) "JSON Parse error: Unexpected end of input"
            else "JSON Parse error: Unexpected character"
        )
    }

    // Opens the rating modal, or resets the rating when the modal is disabled
    fun handleStarPress() {
        // Readonly presses do nothing. The opening button is also not composed when readonly is
        // true.
        if (readonly) return
        if (useModal) {
            if (enableMultipleOptions) {
                // Multi-option mode preloads the committed per-option ratings, so the sheet
                // reopens showing earlier picks. Single mode always starts from 0 stars.
                tempDetailedRatings = currentDetailedRatings
                showRatingModal = true
                showModalAnimation()
                return
            }
            tempRating = 0.0
            showRatingModal = true
            showModalAnimation()
            return
        }
        // Without the modal, a press clears the rating to 0 and reports (0.0, null) at once, with
        // no server call.
        currentRating = 0.0
        onRatingChange?.invoke(0.0, null)
    }

    // Validates, then submits in a coroutine. Committed state and callbacks change only after the
    // request succeeds.
    fun handleSubmitRating() {
        // When nothing is picked, an alert is shown and no request is made.
        if (!validateRatings()) {
            RNAlert.alert("خطا", "لطفاً حداقل یک امتیاز انتخاب کنید")
            return
        }
        // Set before launching, so the buttons disable on the next frame even before the request
        // starts.
        isSubmitting = true
        scope.launch {
            try {
                val response = submitRatingToAPI()
                if (enableMultipleOptions) {
                    // The average of every entry in the map, e.g. {a: 4.0, b: 5.0} gives 4.5. A
                    // preloaded entry of 0 counts toward this average even though
                    // buildReviewItemRatings leaves it out of the payload.
                    val average = calculateAverageFromDetailedRatings(tempDetailedRatings)
                    // Snapshot taken before any callback runs. hideModalAnimation later empties
                    // tempDetailedRatings, but the committed state and every callback share this
                    // same map.
                    val ratings = tempDetailedRatings
                    currentRating = average
                    currentDetailedRatings = ratings
                    onRatingChange?.invoke(average, ratings)
                    onSubmit?.invoke(average, ratings)
                    // reviewItemRatings is rebuilt from the same snapshot, so it matches the items
                    // that were posted.
                    onRatingSubmitted?.invoke(
                        RatingSubmitResult(
                            ratings,
                            average,
                            buildReviewItemRatings(ratingOptions, ratings),
                            response = response
                        )
                    )
                } else {
                    // Snapshot of the single pick, used for the committed state and all three
                    // callbacks.
                    val selectedRating = tempRating
                    currentRating = selectedRating
                    onRatingChange?.invoke(selectedRating, null)
                    onSubmit?.invoke(selectedRating, null)
                    onRatingSubmitted?.invoke(RatingSubmitResult(rating = selectedRating, response = response))
                }
                // Runs only on success. On a failure the sheet stays open with the user's picks,
                // so they can retry.
                hideModalAnimation()
            } catch (e: CancellationException) {
                // Rethrown so a cancelled coroutine ends quietly instead of being reported as a
                // rating error.
                throw e
            } catch (e: Exception) {
                // A null or empty exception message falls back to a fixed default text. That text
                // goes to onRatingError and to an alert.
                val errorMessage = e.message?.takeIf { it.isNotEmpty() } ?: "خطا در ثبت امتیاز"
                onRatingError?.invoke(errorMessage)
                RNAlert.alert("خطا", errorMessage)
            } finally {
                // Runs after success, failure and cancellation, so the submit button always
                // becomes usable again.
                isSubmitting = false
            }
        }
    }

    // Main container
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Average rating summary
        if (averageRating > 0) {
            // Driven by the averageRating parameter, not by currentRating. A new submission
            // changes this summary only when the caller passes a new value.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 15.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                RText(
                    text = "میانگین امتیازات",
                    fontSize = 14,
                    isBold = true,
                    color = darkColor,
                    modifier = Modifier.padding(bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
                // Drawn 4 units smaller than starSize, always with half stars, e.g. an average of
                // 3.6 shows three full stars and a half star.
                StarDisplay(
                    rating = averageRating,
                    starCount = starCount,
                    size = starSize - 4f,
                    color = goldColor,
                    emptyColor = silverColor,
                    allowHalfStars = true,
                    animated = animated
                )
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The average goes through jsToFixed with 1 digit and then toPersianDigits.
                    RText(
                        text = toPersianDigits(jsToFixed(averageRating, 1)),
                        fontSize = 18,
                        isBold = true,
                        color = darkColor,
                        modifier = Modifier.padding(bottom = 4.dp),
                        textAlign = TextAlign.Center
                    )
                    // The count line needs both the flag and a positive count, so a count of 0 is
                    // never shown.
                    if (showRatingCount && ratingCount > 0) {
                        RText(
                            text = "(" + toPersianDigits(ratingCount.toString()) + " نظر)",
                            fontSize = 12,
                            isBold = false,
                            color = RatingColors.gray,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // Button that opens the rating modal
        if (!readonly) {
            // The opening button is left out entirely in readonly mode.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .touchableOpacity { handleStarPress() }
                        .clip(RoundedCornerShape(15.dp))
                ) {
                    // Arguments are enabled true and normalUser false, so the button keeps the
                    // gradient and wraps its content instead of filling the width. Its label
                    // switches while a submit runs.
                    RatingGradientButtonContent(
                        true,
                        isSubmitting,
                        if (isSubmitting) "در حال ثبت..." else "امتیاز خود را ثبت کنید !",
                        false
                    )
                }
            }
        }
    }

    // Rating modal
    if (showRatingModal) {
        // Back-press dismissal is ignored while submitting. usePlatformDefaultWidth false lets the
        // sheet span the whole window width.
        Dialog(
            onDismissRequest = { if (!isSubmitting) hideModalAnimation() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // Supplies maxHeight, which caps the sheet.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // The sheet is capped at 85% of the available height, e.g. 800 dp available gives
                // at most 680 dp.
                val maxSheetHeight = maxHeight * 0.85f
                val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

                // Backdrop
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = modalBackdropAnim.value }
                        .background(Color(0f, 0f, 0f, 0.5f))
                        .pressable {
                            // A backdrop tap closes the sheet through the exit animation, but not
                            // while a request is running.
                            if (!isSubmitting) {
                                hideModalAnimation()
                            }
                        }
                )

                // Sheet
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .heightIn(max = maxSheetHeight)
                        .graphicsLayer {
                            // Slide value 0 puts the sheet 300 dp worth of pixels below its place
                            // (825 px at density 2.75), and 0.5 puts it 150 dp below.
                            translationY = density.density * ((1f - modalSlideAnim.value) * 300f)
                        }
                        .rnShadow(10.dp, sheetShape)
                        .clip(sheetShape)
                        .background(RatingColors.white)
                        // Swallows presses so they do not reach the backdrop
                        .pressable { }
                        .absolutePadding(left = 25.dp, top = 15.dp, right = 25.dp, bottom = 35.dp)
                ) {
                    // Drag handle
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 20.dp)
                            .size(40.dp, 4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(Color(0xFFE0E0E0))
                    )

                    // Title
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 25.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Caller-supplied title, drawn at 20 sp bold.
                        RText(
                            text = textInputTitle,
                            fontSize = 20,
                            isBold = true,
                            color = RatingColors.dark
                        )
                    }

                    // weight(1f, fill = false) lets this area shrink to whatever height remains
                    // between the title and the buttons. It is also capped at 400 dp and scrolls
                    // when the options are taller.
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .padding(bottom = 20.dp)
                            .heightIn(max = 400.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Multi-option mode shows a card per option plus an overall average.
                        // Otherwise a single row of large stars is shown.
                        if (enableMultipleOptions) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                // negativeTopMargin pulls this hint 4 dp up into the title's
                                // bottom padding.
                                RText(
                                    text = "لطفاً به هر بخش امتیاز دهید",
                                    fontSize = 14,
                                    isBold = false,
                                    color = RatingColors.gray,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .negativeTopMargin(4.dp)
                                        .padding(bottom = 20.dp),
                                    textAlign = TextAlign.Center
                                )

                                // One card per option. Its stars read and write
                                // tempDetailedRatings under option.id, so options that share an id
                                // share a rating.
                                ratingOptions.forEach { option ->
                                    val itemShape = RoundedCornerShape(15.dp)
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 15.dp)
                                            .clip(itemShape)
                                            .background(Color(0xFFF8F9FA))
                                            .border(1.dp, Color(0xFFE9ECEF), itemShape)
                                            .padding(18.dp)
                                    ) {
                                        // Header row: title and subtitle take the spare width, and
                                        // the existing-average badge sits at the other end.
                                        RowReverse(
                                            Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 15.dp),
                                            Arrangement.SpaceBetween,
                                            Alignment.CenterVertically
                                        ) {
                                            // Title and subtitle
                                            Column(
                                                modifier = Modifier.weight(1f),
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                RText(
                                                    text = option.title,
                                                    fontSize = 16,
                                                    isBold = true,
                                                    color = RatingColors.dark,
                                                    modifier = Modifier.padding(bottom = 4.dp)
                                                )
                                                RText(
                                                    text = option.subtitle,
                                                    fontSize = 13,
                                                    isBold = false,
                                                    color = RatingColors.gray
                                                )
                                            }

                                            // Existing average of this option
                                            if (option.averageRating > 0) {
                                                // Badge with the option's stored average, shown only
                                                // when that average is positive and lifted 12.5 dp.
                                                RowReverse(
                                                    Modifier
                                                        .offset(y = (-12.5).dp)
                                                        .clip(RoundedCornerShape(12.dp)),
                                                    Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                                                    Alignment.CenterVertically
                                                ) {
                                                    RText(
                                                        text = toPersianDigits(jsToFixed(option.averageRating, 1)),
                                                        fontSize = 14,
                                                        isBold = true,
                                                        color = Color(0xFF868686)
                                                    )
                                                    MaterialIcons(
                                                        name = "star",
                                                        size = 16f,
                                                        color = RatingColors.gold
                                                    )
                                                }
                                            }
                                        }

                                        Column(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // Tapping star n stores n for this option, replacing
                                            // any earlier pick. While submitting, onStarRating is
                                            // null, so the stars show but ignore taps.
                                            StarDisplay(
                                                rating = tempDetailedRatings[option.id] ?: 0.0,
                                                starCount = starCount,
                                                size = 32f,
                                                color = goldColor,
                                                emptyColor = silverColor,
                                                allowHalfStars = allowHalfStars,
                                                modifier = Modifier.padding(bottom = 8.dp),
                                                onStarRating = if (!isSubmitting) {
                                                    { starValue ->
                                                        tempDetailedRatings =
                                                            tempDetailedRatings + (option.id to starValue.toDouble())
                                                    }
                                                } else {
                                                    null
                                                },
                                                animated = false
                                            )
                                            // Read again after StarDisplay so the label below
                                            // matches the stars drawn above.
                                            val optionRating = tempDetailedRatings[option.id] ?: 0.0
                                            if (optionRating > 0) {
                                                // Label bucket for the option's pick, e.g. 3 falls
                                                // in the third bucket of getRatingText.
                                                RText(
                                                    text = getRatingText(optionRating),
                                                    fontSize = 14,
                                                    isBold = true,
                                                    color = RatingColors.primary,
                                                    modifier = Modifier.padding(bottom = 4.dp)
                                                )
                                            }
                                        }
                                    }
                                }

                                // Overall average of the selected ratings
                                if (tempDetailedRatings.isNotEmpty()) {
                                    // Shown once any option has an entry, including entries
                                    // preloaded from earlier submits.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = 10.dp, bottom = 20.dp)
                                            .clip(RoundedCornerShape(20.dp))
                                            .background(RatingColors.primaryDarkButton)
                                            .padding(20.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        RText(
                                            text = "میانگین کلی:",
                                            fontSize = 16,
                                            isBold = true,
                                            color = RatingColors.white,
                                            modifier = Modifier.padding(bottom = 12.dp)
                                        )
                                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                            // Always allows half stars, so picks {a: 4, b: 5} show
                                            // four full stars and a half. The same average is
                                            // recomputed for the number below, so both always
                                            // agree.
                                            StarDisplay(
                                                rating = calculateAverageFromDetailedRatings(tempDetailedRatings),
                                                starCount = starCount,
                                                size = 28f,
                                                color = goldColor,
                                                emptyColor = silverColor,
                                                allowHalfStars = true,
                                                animated = false
                                            )
                                            // The same average as the stars above, shown with 1
                                            // digit through jsToFixed and toPersianDigits.
                                            RText(
                                                text = toPersianDigits(
                                                    jsToFixed(calculateAverageFromDetailedRatings(tempDetailedRatings), 1)
                                                ),
                                                fontSize = 20,
                                                isBold = true,
                                                color = RatingColors.white,
                                                modifier = Modifier.padding(top = 8.dp)
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // Single-rating mode: large stars, a label once a star is picked, and
                            // a hint below.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Tapping star n sets tempRating to n. Taps are disabled while
                                // submitting.
                                StarDisplay(
                                    rating = tempRating,
                                    starCount = starCount,
                                    size = 40f,
                                    color = goldColor,
                                    emptyColor = silverColor,
                                    allowHalfStars = allowHalfStars,
                                    modifier = Modifier.padding(bottom = 15.dp),
                                    onStarRating = if (!isSubmitting) {
                                        { starValue -> tempRating = starValue.toDouble() }
                                    } else {
                                        null
                                    },
                                    animated = false
                                )
                                // The label appears only after a pick, because the initial value
                                // of 0 means nothing is chosen.
                                if (tempRating > 0) {
                                    RText(
                                        text = getRatingText(tempRating),
                                        fontSize = 18,
                                        isBold = true,
                                        color = RatingColors.dark,
                                        modifier = Modifier.padding(bottom = 10.dp)
                                    )
                                }
                                // Hint pulled 4 dp up by negativeTopMargin, like the multi-option
                                // hint.
                                RText(
                                    text = "لطفاً امتیاز خود را انتخاب کنید",
                                    fontSize = 14,
                                    isBold = false,
                                    color = RatingColors.gray,
                                    modifier = Modifier
                                        .negativeTopMargin(4.dp)
                                        .padding(bottom = 20.dp),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    // Cancel and submit buttons
                    RowReverse(
                        Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
                    ) {
                        // Cancel and submit each take half of the row through weight(1f).
                        val cancelShape = RoundedCornerShape(15.dp)
                        // fillMaxHeight inside the IntrinsicSize.Min row makes cancel as tall as
                        // the submit button. Cancel is disabled while submitting and otherwise
                        // closes the sheet through the exit animation.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 8.dp)
                                .fillMaxHeight()
                                .touchableOpacity(!isSubmitting) { hideModalAnimation() }
                                .clip(cancelShape)
                                .background(Color(0xFFF8F9FA))
                                .border(1.dp, Color(0xFFE9ECEF), cancelShape)
                                .padding(vertical = 15.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            RText(
                                text = cancelButtonTitle,
                                fontSize = 16,
                                isBold = true,
                                color = RatingColors.gray
                            )
                        }

                        // Recomputed on every recomposition from isSubmitting and the temporary
                        // picks. The tap handler and the button's look both use this one value.
                        val submitEnabled = isSubmitEnabled()
                        // Taps reach handleSubmitRating only when submitEnabled is true.
                        // handleSubmitRating still runs its own validation.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp)
                                .touchableOpacity(submitEnabled) { handleSubmitRating() }
                                .clip(RoundedCornerShape(15.dp))
                        ) {
                            // normalUser true makes the gradient and its row fill the button's
                            // half of the row.
                            RatingGradientButtonContent(
                                submitEnabled,
                                isSubmitting,
                                if (isSubmitting) "در حال ثبت..." else submitButtonTitle,
                                true
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Gradient button body: a spinner replaces the star icon while submitting, and normalUser chooses
 * full width or content width.
 */
@Composable
private fun RatingGradientButtonContent(
    isButtonEnabled: Boolean,
    isSubmittingRating: Boolean,
    dynamicSubmitButtonTitle: String,
    normalUser: Boolean
) {
    // A disabled button uses gray at both ends, so it looks flat.
    val gradientColors = if (isButtonEnabled) {
        listOf(RatingColors.primaryButton, RatingColors.primaryDarkButton)
    } else {
        listOf(RatingColors.gray, RatingColors.gray)
    }

    // The gradient colors and the two offsets go straight to LinearGradient. Only the modifier
    // depends on normalUser.
    LinearGradient(
        gradientColors,
        if (normalUser) Modifier.fillMaxWidth() else Modifier,
        Offset(0f, 0f),
        Offset(1f, 1f)
    ) {
        // Inner row with 30 dp horizontal and 15 dp vertical padding, and 8 dp between the icon
        // and the title.
        RowReverse(
            (if (normalUser) Modifier.fillMaxWidth() else Modifier)
                .padding(horizontal = 30.dp, vertical = 15.dp),
            Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            Alignment.CenterVertically
        ) {
            // The 20 dp spinner takes the icon's place while isSubmittingRating is true.
            if (isSubmittingRating) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = RatingColors.white,
                    strokeWidth = 2.dp
                )
            } else {
                MaterialIcons(
                    name = "star",
                    size = 20f,
                    color = RatingColors.white
                )
            }
            RText(
                text = dynamicSubmitButtonTitle,
                fontSize = 16,
                isBold = true,
                color = RatingColors.white
            )
        }
    }
}

// ========================================
// Star Display Component
// ========================================
@Composable
fun StarDisplay(
    rating: Double = 0.0,
    starCount: Int = 5,
    size: Float = 20f,
    color: Color = RatingColors.gold,
    emptyColor: Color = RatingColors.silver,
    allowHalfStars: Boolean = true,
    modifier: Modifier = Modifier,
    onStarRating: ((Int) -> Unit)? = null,
    animated: Boolean = false,
    reverseLayout: Boolean = false
) {
    // StarDisplay keeps one Animatable per star, recreated when starCount changes. Each starts at
    // 0, so animated stars begin invisible and at half size. When animated is false, no layer is
    // applied and the stars show at full size at once.
    val animValues = remember(starCount) { List(starCount) { Animatable(0f) } }

    // Staggered appearance of the stars
    LaunchedEffect(animated, rating) {
        // The effect restarts when animated or rating changes. Values already at 1 stay at 1, so a
        // later rating change does not replay the entrance.
        if (animated) {
            animValues.forEachIndexed { index, animatable ->
                launch {
                    // Star i starts after i × 100 ms. With 5 stars, the last one starts at 400 ms
                    // and settles at 700 ms.
                    delay(index * 100L)
                    animatable.animateTo(1f, tween(300, easing = RNEaseInOut))
                }
            }
        }
    }

    // Shared by both layouts, so normal and reversed rows draw identical stars.
    val stars: @Composable RowScope.() -> Unit = {
        for (index in 0 until starCount) {
            val starValue = index + 1
            val starIcon: String
            val starColor: Color
            // Icon choice for star n: full when rating ≥ n, half when half stars are allowed and
            // rating ≥ n − 0.5, else empty. For rating 3.5, star 4 is half (3.5 ≥ 3.5) and star 5
            // is empty. Without half stars, star 4 is empty. For rating 3.4, star 4 is empty.
            if (rating >= starValue) {
                starIcon = "star"
                starColor = color
            } else if (allowHalfStars && rating >= starValue - 0.5) {
                starIcon = "star-half"
                starColor = color
            } else {
                starIcon = "star-border"
                starColor = emptyColor
            }

            // The value is read during composition, so each animation frame recomposes the star
            // with its new scale and alpha.
            val animationModifier = if (animated) {
                val animationValue = animValues[index].value
                Modifier.graphicsLayer { ratingComposableGraphicsLayer(animationValue, this) }
            } else {
                Modifier
            }

            Box(modifier = animationModifier) {
                // Taps report the 1-based starValue. They are enabled only when a callback exists,
                // so display-only stars stay inert.
                Box(
                    modifier = Modifier
                        .touchableOpacity(onStarRating != null) { onStarRating?.invoke(starValue) }
                        .padding(2.dp)
                ) {
                    MaterialIcons(
                        name = starIcon,
                        size = size,
                        color = starColor
                    )
                }
            }
        }
    }

    // reverseLayout swaps the row for RowReverse with the same centering and the same star
    // content.
    if (reverseLayout) {
        RowReverse(modifier, Arrangement.Center, Alignment.CenterVertically, stars)
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            stars()
        }
    }
}

// ========================================
// Helper Functions
// ========================================

private fun calculateAverageFromDetailedRatings(ratings: Map<String, Double>): Double {
    // Plain mean of every value, e.g. {a: 3.0, b: 4.0, c: 5.0} gives 4.0. An empty map returns 0.0
    // instead of dividing by zero.
    val values = ratings.values
    return if (values.isNotEmpty()) {
        values.sum() / values.size
    } else {
        0.0
    }
}

/**
 * Maps a rating to a label by upper bounds 1, 2, 3 and 4, with anything above 4 in the top bucket.
 * So 2.5 uses the ≤ 3 label and 4.5 the top one. Exactly 0 gives an empty string, and negative
 * values fall in the first bucket.
 */
private fun getRatingText(rating: Double): String {
    return when {
        rating == 0.0 -> ""
        rating <= 1 -> "خیلی ضعیف"
        rating <= 2 -> "ضعیف"
        rating <= 3 -> "متوسط"
        rating <= 4 -> "خوب"
        else -> "عالی"
    }
}

// Whole numbers are sent as integers, everything else as decimals
private fun ratingJsonValue(value: Double): Any {
    // 4.0 becomes the Long 4, while 3.5 stays a Double. NaN and magnitudes of 1e15 or more also
    // stay Double.
    if (value == Math.floor(value) && Math.abs(value) < 1e15) {
        return value.toLong()
    }
    return value
}

// Cubic bezier easing functions
private val RNEase = CubicBezierEasing(0.42f, 0f, 1f, 1f)
/**
 * Runs RNEase on the doubled fraction for the first half and mirrors it for the second half. So
 * 0.25 maps to RNEase(0.5) / 2, 0.75 maps to 1 − RNEase(0.5) / 2, and 0, 0.5 and 1 map to
 * themselves.
 */
internal val RNEaseInOut: Easing = Easing { fraction ->
    if (fraction < 0.5f) {
        RNEase.transform(fraction * 2f) / 2f
    } else {
        1f - RNEase.transform((1f - fraction) * 2f) / 2f
    }
}

// Pulls the content up by the given margin and shrinks its height accordingly
private fun Modifier.negativeTopMargin(margin: Dp): Modifier = this.layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Rounded to whole pixels, e.g. 4 dp at density 2.5 gives 10 px.
    val marginPx = margin.roundToPx()

    // Height shrinks by the margin, e.g. 60 px measured gives 50 px reported. coerceAtLeast keeps
    // it from going below 0 when the content is shorter than the margin.
    layout(
        width = placeable.width,
        height = (placeable.height - marginPx).coerceAtLeast(0),
    ) {
        // Placed margin pixels above the layout's top, so the top slice draws outside its bounds
        // and the following content moves up by the same amount.
        placeable.place(0, -marginPx)
    }
}

/**
 * RText picks the bold or regular Yekan_Bakh font from RNFonts, turns fontSize into sp, and
 * defaults to right alignment.
 */
@Composable
private fun RText(
    text: String,
    fontSize: Int,
    isBold: Boolean,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Right
) {
    val fontResource = if (isBold) {
        RNFonts.Yekan_Bakh_Bold
    } else {
        RNFonts.Yekan_Bakh_Regular
    }

    AppText(
        text = text,
        modifier = modifier,
        fontSize = fontSize.sp,
        color = color,
        fontFamily = fontResource,
        textAlign = textAlign,
    )
}

// ========================================
// Lambda bodies for the compiled dispatchers (RatingComponentKtExternalSyntheticLambdaN)
// ========================================

// Runs a scoped composable body with the composer passed by hand, as compiled code calls it.
@Suppress("UNCHECKED_CAST")
private fun <S> invokeRatingBody(scope: S, composer: Composer, changed: Int, content: @Composable S.() -> Unit) {
    (content as (S, Composer, Int) -> Unit)(scope, composer, changed)
}

// Spinner or star, then the title: the row inside RatingGradientButtonContent.
@Composable
private fun RowScope.RatingGradientButtonRow(isSubmittingRating: Boolean, dynamicSubmitButtonTitle: String) {
    // While submitting, the spinner replaces the star icon, the same swap
    // RatingGradientButtonContent makes.
    if (isSubmittingRating) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = RatingColors.white,
            strokeWidth = 2.dp
        )
    } else {
        MaterialIcons(
            name = "star",
            size = 20f,
            color = RatingColors.white
        )
    }
    RText(
        text = dynamicSubmitButtonTitle,
        fontSize = 16,
        isBold = true,
        color = RatingColors.white
    )
}

// Title and subtitle of one rating option, with its existing average when there is one: the
// header row of an option in the rating sheet.
@Composable
private fun RowScope.RatingOptionRowItem(option: RatingOption) {
    // weight(1f) gives the title column all the width the badge does not use.
    Column(
        modifier = Modifier.weight(1f),
        horizontalAlignment = Alignment.Start
    ) {
        RText(
            text = option.title,
            fontSize = 16,
            isBold = true,
            color = RatingColors.dark,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        RText(
            text = option.subtitle,
            fontSize = 13,
            isBold = false,
            color = RatingColors.gray
        )
    }
    // Badge only for a positive stored average, lifted 12.5 dp.
    if (option.averageRating > 0) {
        RowReverse(
            Modifier
                .offset(y = (-12.5).dp)
                .clip(RoundedCornerShape(12.dp)),
            Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            Alignment.CenterVertically
        ) {
            // The badge content itself comes from RatingOptionLabelItem.
            RatingOptionLabelItem(option)
        }
    }
}

// The option's existing average, one decimal in Persian digits, and a gold star.
@Composable
private fun RowScope.RatingOptionLabelItem(option: RatingOption) {
    // Stored average shown with 1 digit through jsToFixed and toPersianDigits, in a fixed gray.
    RText(
        text = toPersianDigits(jsToFixed(option.averageRating, 1)),
        fontSize = 14,
        isBold = true,
        color = Color(0xFF868686)
    )
    MaterialIcons(
        name = "star",
        size = 16f,
        color = RatingColors.gold
    )
}

/**
 * Runs RatingGradientButtonRow inside the given RowScope, passing the composer and changed flags
 * through unchanged.
 */
internal fun ratingComposableSectionContent(isSubmittingRating: Boolean, title: String, scope: RowScope, composer: Composer, changed: Int) =
    invokeRatingBody(scope, composer, changed) { RatingGradientButtonRow(isSubmittingRating, title) }

// Restarts RatingGradientButtonContent with the arguments it was first called with.
internal fun ratingComposableSectionBody(
    isButtonEnabled: Boolean,
    isSubmittingRating: Boolean,
    title: String,
    normalUser: Boolean,
    changed: Int,
    composer: Composer,
    @Suppress("UNUSED_PARAMETER") force: Int
) = invokeRatingBody(Unit, composer, changed or 1) {
    // Sets bit 0 of the changed flags before RatingGradientButtonContent runs again with the same
    // four arguments.
    RatingGradientButtonContent(isButtonEnabled, isSubmittingRating, title, normalUser)
}

/**
 * Runs RatingOptionRowItem for the option inside the given RowScope with the composer and flags
 * passed through.
 */
internal fun ratingOptionRowItemContent(option: RatingOption, scope: RowScope, composer: Composer, changed: Int) =
    invokeRatingBody(scope, composer, changed) { RatingOptionRowItem(option) }

/**
 * Runs RatingOptionLabelItem for the option inside the given RowScope with the composer and flags
 * passed through.
 */
internal fun ratingOptionLabelItemContent(option: RatingOption, scope: RowScope, composer: Composer, changed: Int) =
    invokeRatingBody(scope, composer, changed) { RatingOptionLabelItem(option) }

/**
 * Same curve as RNEaseInOut, e.g. 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
 */
internal fun ratingEasingTransform(fraction: Float): Float = RNEaseInOut.transform(fraction)

// Places the content of negativeTopMargin the margin's pixels higher.
internal fun ratingPlacement(placeable: Placeable, marginPx: Int, placementScope: Placeable.PlacementScope) {
    // place is a member of PlacementScope, so it is called with that scope as the receiver. The
    // offset matches negativeTopMargin.
    with(placementScope) { placeable.place(0, -marginPx) }
}

// A star's tap: reports the star's value to the rating callback.
internal fun ratingComponentAction(onStarRating: (Int) -> Unit, starValue: Int) = onStarRating(starValue)

// The rating sheet's slide: from 300 dp below its place (0) to its place (1).
internal fun ratingLayer(anim: Animatable<*, *>, density: Density, layerScope: GraphicsLayerScope) {
    // anim.value must be a Float, or the cast throws. A value of 0.25 gives 225 dp worth of pixels
    // at the layer's density.
    layerScope.translationY = density.density * ((1f - anim.value as Float) * 300f)
}

// A star's entrance layer.
internal fun ratingComposableGraphicsLayer(animationValue: Float, layerScope: GraphicsLayerScope) = with(layerScope) {
    // A value of 0 gives 0.5, 0.5 gives 0.75 and 1 gives 1.0.
    val scale = animationValue * 0.5f + 0.5f // Scale from 0.5 to 1.0
    scaleX = scale
    scaleY = scale
    // Alpha equals the value, so each star fades in while it grows, e.g. 0.5 means 75% size at 50%
    // opacity.
    alpha = animationValue
}

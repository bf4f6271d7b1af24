/*
 * Renders the form that creates a course or edits an existing one, with every field held in one
 * CourseDraft state that each handler replaces through copy. The screen is in edit mode when a
 * nonzero course id comes from the route or from the passed course data. Keyed effects then load
 * the course and its province's cities, while provinces and searchable members load on their own.
 * Each loader clears its own loading flag and reports errors through one shared toast state.
 * Submitting validates the draft and passes it, with the loaded raw JSON, the image and the
 * instructors, to submitCourseForm, then goes back on success; small private wrappers adapt the
 * shared date picker, picker and upload components to the parameter names this form uses.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getInt
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.screens.addnewcourse.CourseDaySession
import ir.cyritro.app.screens.addnewcourse.CourseDraft
import ir.cyritro.app.screens.addnewcourse.CourseWeeklySchedule
import ir.cyritro.app.screens.addnewcourse.courseAmountDisplay
import ir.cyritro.app.screens.addnewcourse.fetchCourseCities
import ir.cyritro.app.screens.addnewcourse.fetchCourseForEdit
import ir.cyritro.app.screens.addnewcourse.fetchCourseMembers
import ir.cyritro.app.screens.addnewcourse.fetchCourseProvinces
import ir.cyritro.app.screens.addnewcourse.submitCourseForm
import ir.cyritro.app.screens.addnewcourse.validateCourseDraft
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppDatePicker
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.ImageChange
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.ImageUpload
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.Picker
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Tooltip
import ir.cyritro.app.ui.pickerValueEquals
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsNow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.imageResource

/**
 * Course type values are numbers; value 2 is the one the form checks to hide the province and city
 * pickers, so these numbers must stay in step with that check.
 */
private val courseTypeOptions = listOf(
  PickerOption(label = "حضوری", value = 1),
  PickerOption(label = "مجازی", value = 2),
  PickerOption(label = "حضوری و مجازی", value = 3),
)

/**
 * Boolean options shared by the registration status and course status pickers; the selection each
 * one shows is rebuilt from the draft value, not looked up in this list.
 */
private val yesNoOptions = listOf(
  PickerOption(label = "فعال", value = true),
  PickerOption(label = "غیرفعال", value = false),
)

/**
 * Options for the discount code picker; only the boolean value reaches the draft.
 */
private val discountOptions = listOf(
  PickerOption(label = "دارد", value = true),
  PickerOption(label = "ندارد", value = false),
)

@Composable
fun AddNewCourseScreen() {
  val navigation = useNavigation()
  val route = useRoute()
  val scope = rememberCoroutineScope()

  // Both exits from the screen, the back button and a successful submit, go through this one
  // helper.
  fun goTeaching() { navigation.goBack() }

  // The course id comes from the route, or else from the passed course data.
  val routeCourseId = route.int("courseId")
  val courseData = route.json("courseData")
  val dataCourseId = courseData?.get("CourseId")?.getInt()
  // A zero id counts as absent in both sources, and the route wins whenever it is nonzero. For
  // example, route 0 with data CourseId 17 gives 17; both 0 or missing gives null, which means
  // create mode.
  val courseId = if (routeCourseId != null && routeCourseId != 0) routeCourseId
  else dataCourseId?.takeIf { it != 0 }

  // Single holder for every form field; handlers swap in a copied draft, so each recomposition
  // reads one consistent snapshot.
  var draft by remember { mutableStateOf(CourseDraft()) }
  // Height in dp of the description box, starting at the 120 floor that estimateCourseInputHeight
  // also applies.
  var inputHeight by remember { mutableIntStateOf(120) }
  var provinces by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
  var cities by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
  var members by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
  var loadingProvinces by remember { mutableStateOf(false) }
  var loadingCities by remember { mutableStateOf(false) }
  var loadingMembers by remember { mutableStateOf(false) }
  var loadingCourse by remember { mutableStateOf(false) }
  var isSubmitting by remember { mutableStateOf(false) }
  // Null for a new course, the loaded poster in edit mode, and replaced by the single image the
  // upload reports.
  var featuredImage by remember { mutableStateOf<ImageItem?>(null) }
  var memberSearch by remember { mutableStateOf("") }
  // Chosen co-instructors are kept apart from the draft; they are filled in edit mode and passed
  // separately to submitCourseForm.
  var selectedInstructors by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
  // Raw JSON of the loaded course, kept only to pass back as rawCourse when saving; it stays null
  // when creating.
  var courseJson by remember { mutableStateOf<JsonElement?>(null) }
  // Held as a plain MutableState rather than a delegate, so the Toast's onHide can copy the
  // current value.
  val toastState = remember { mutableStateOf(ToastData()) }
  // Each call replaces the whole ToastData, so a newer message overwrites one still showing.
  fun showToast(message: String, type: String = "info") {
    toastState.value = ToastData(true, message, type)
  }

  // Keyed on Unit, so provinces load once, when the screen first composes; the returned list is
  // assigned even when an error message comes back with it.
  LaunchedEffect(Unit) {
    loadingProvinces = true
    val (ps, err) = fetchCourseProvinces()
    provinces = ps
    loadingProvinces = false
    err?.let { showToast(it, "error") }
  }

  // Reloads the member list whenever the search text changes.
  LaunchedEffect(memberSearch) {
    // A change of memberSearch cancels the running effect and starts a new one. The effect also
    // runs once with the empty string at first composition, which fills the list before any
    // search.
    loadingMembers = true
    // The signed-in member id goes along with the query and is null when no user is stored.
    val userId = AuthState.user?.memberId
    val (ms, err) = fetchCourseMembers(memberSearch, userId)
    members = ms
    loadingMembers = false
    err?.let { showToast(it, "error") }
  }

  // Edit mode: loads the course and the cities of its province.
  LaunchedEffect(courseId) {
    // Create mode stops here without touching any state, so loadingCourse stays false and the
    // submit button is not held disabled.
    val id = courseId ?: return@LaunchedEffect
    loadingCourse = true
    val userId = AuthState.user?.memberId
    val loaded = fetchCourseForEdit(id, userId)
    // On failure the draft keeps its defaults; loadingCourse must be reset here, or the submit
    // button would stay disabled.
    if (loaded.error != null) {
      showToast(loaded.error, "error")
      loadingCourse = false
      return@LaunchedEffect
    }
    draft = loaded.draft
    featuredImage = loaded.image
    selectedInstructors = loaded.instructors
    courseJson = loaded.raw
    // Sizes the description box for the loaded text, because onValueChange only recalculates the
    // height while typing.
    inputHeight = estimateCourseInputHeight(loaded.draft.description ?: "")
    val provinceId = loaded.draft.provinceId
    // Without a province there are no cities to load, so loading ends early.
    if (provinceId == null) {
      loadingCourse = false
      return@LaunchedEffect
    }

    loadingCities = true
    // Unlike the province picker's handler, this fetch runs inside the effect, so loadingCourse,
    // and with it the disabled submit button, stays on until the cities arrive.
    val (cs, citiesErr) = fetchCourseCities(provinceId)
    cities = cs
    loadingCities = false
    citiesErr?.let { showToast(it, "error") }
    loadingCourse = false
  }

  val bgImage = imageResource(Res.drawable.background_1)
  // Remembered per image, so the shader brush is not rebuilt on every recomposition.
  val screenBgBrush = remember(bgImage) { ShaderBrush(ImageShader(bgImage)) }

  // Pixels per dp, used below to scale the title shadow's offset and blur.
  val density = LocalDensity.current.density

  Box(modifier = Modifier.fillMaxSize()) {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .drawBehind { drawRect(brush = screenBgBrush) }
    )
    // White wash over the background image, rising from 10% to full opacity along the gradient.
    LinearGradient(
      colors = listOf(
        rgba(255, 255, 255, 0.1f),
        rgba(255, 255, 255, 0.6f),
        rgba(255, 255, 255, 0.8f),
        rgba(255, 255, 255, 1f),
      ),
      modifier = Modifier.fillMaxSize(),
    ) {
      Screen(modifier = Modifier.padding(10.dp)) {
        Box(modifier = Modifier.fillMaxSize()) {
          // imePadding keeps the lower fields above the keyboard, and verticalScroll lets the long
          // form scroll inside the fixed screen.
          Column(
            modifier = Modifier
              .fillMaxSize()
              .imePadding()
              .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            // The 100dp badge circle; its high zIndex draws it above the card that is pulled up
            // into it.
            Box(
              modifier = Modifier
                .padding(top = 50.dp)
                .size(100.dp)
                .align(Alignment.CenterHorizontally)
                .zIndex(1000f),
              contentAlignment = Alignment.Center,
            ) {

              LinearGradient(
                colors = listOf(
                  CyritroColors.primary,
                  CyritroColors.primaryDark
                ),
                modifier = Modifier
                  .fillMaxSize()
                  .rnShadow(
                    elevation = 8.dp,
                    shape = CircleShape,
                    color = rgba(255, 206, 232, 0.2f),
                  ),
                shape = CircleShape,
              ) {}
              // Dashed ring around the circle.
              Box(
                modifier = Modifier
                  .align(Alignment.Center)
                  .requiredSize(120.dp)
                  .drawBehind {
                    // requiredSize lets this 120dp ring ignore the 100dp parent, so it extends
                    // 10dp past the circle on each side. Half the stroke is subtracted from the
                    // radius so the stroke's outer edge stays inside the box. Dashes and gaps are
                    // each three stroke widths, which is 4.5dp for the 1.5dp stroke.
                    val strokeWidth = 1.5.dp.toPx()
                    drawCircle(
                      color = rgba(255, 206, 232, 0.3f),
                      radius = size.minDimension / 2 - strokeWidth / 2,
                      style = Stroke(
                        width = strokeWidth,
                        pathEffect = PathEffect.dashPathEffect(
                          intervals = floatArrayOf(strokeWidth * 3, strokeWidth * 3),
                          phase = 0f,
                        ),
                      ),
                    )
                  },
              )
            }

            // The 80dp bottom padding leaves room below the submit button, and the clip makes the
            // backdrop below follow the card's 25dp corners.
            Box(
              modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp, end = 5.dp, bottom = 80.dp)
                // Pulls the card up so it overlaps the circle above.
                .offset(y = (-45).dp)
                .clip(RoundedCornerShape(25.dp))
            ) {
              // matchParentSize sizes this backdrop to the form column without changing the card's
              // measured size.
              Box(
                modifier = Modifier
                  .matchParentSize()
                  .background(rgba(255, 206, 232, 0.7f), RoundedCornerShape(25.dp))
                  .border(1.5.dp, rgba(255, 206, 232, 1f), RoundedCornerShape(25.dp))
              )
              Column(
                modifier = Modifier
                  .fillMaxWidth()
                  .padding(25.dp),
              ) {
                // The heading switches on courseId, so it shows the edit title whenever an id was
                // resolved, even before the course has loaded. The shadow sits one dp lower and is
                // blurred by two dp, both converted to pixels with density.
                Text(
                  text = if (courseId != null) "ویرایش دوره" else "افزودن دوره جدید",
                  modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 35.dp, bottom = 30.dp),
                  style = rnTextStyle(22.sp, CyritroColors.primary, RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center).copy(
                    shadow = Shadow(
                      color = rgba(255, 206, 232, 0.1f),
                      offset = Offset(0f, density),
                      blurRadius = 2f * density,
                    )
                  ),
                )

                AppTextInput(
                  value = draft.courseName,
                  onValueChange = { draft = draft.copy(courseName = it) },
                  icon = "menu-book",
                  label = "نام دوره",
                  placeholder = "نام دوره",
                )

                // The input grows with the length of the text.
                AppTextInput(
                  value = draft.description ?: "",
                  onValueChange = { value ->
                    draft = draft.copy(description = value)
                    inputHeight = estimateCourseInputHeight(value)
                  },
                  icon = "description",
                  label = "توضیحات دوره",
                  placeholder = "توضیحات دوره",
                  multiline = true,
                  height = inputHeight.dp,
                )

                // The option value is cast to Number before toInt; a value that is not a number
                // leaves courseType null.
                CoursePickerBlock(label = "نوع دوره") {
                  Picker(
                    options = courseTypeOptions,
                    onChange = { option -> draft = draft.copy(courseType = (option.value as? Number)?.toInt()) },
                    placeholder = "نوع دوره",
                    icon = "computer",
                    selectedOption = courseTypeOptions.firstOrNull { pickerValueEquals(it.value, draft.courseType) },
                  )
                }

                // Type 2 hides both location pickers; switching type does not clear a province or
                // city chosen earlier.
                if (draft.courseType != 2) {
                  CoursePickerBlock(label = " استان") {
                    // Choosing a province clears the city fields and the city list first, so a
                    // city from the old province cannot stay selected. Cities then load only for a
                    // nonzero id, in the screen's coroutine scope rather than in an effect.
                    Picker(
                      options = provinces,
                      onChange = { option ->
                        val provinceId = (option.value as? Number)?.toInt()
                        draft = draft.copy(cityId = null, cityName = "", provinceId = provinceId, provinceName = option.label)
                        cities = emptyList()
                        if (provinceId != null && provinceId != 0) {
                          // Set before the launch, so the city picker turns disabled in the same
                          // frame that the list is emptied.
                          loadingCities = true
                          scope.launch {
                            val (cs, err) = fetchCourseCities(provinceId)
                            cities = cs
                            loadingCities = false
                            err?.let { showToast(it, "error") }
                          }
                        }
                      },
                      placeholder = if (loadingProvinces) "در حال بارگذاری..." else "استان",
                      icon = "map",
                      selectedOption = provinces.firstOrNull { pickerValueEquals(it.value, draft.provinceId) },
                    )
                  }

                  // The city picker is disabled until a province is set, while cities load, or
                  // when the loaded list is empty. The same three checks, in that order, choose
                  // the toast shown on a tap.
                  val cityDisabled = draft.provinceId == null || loadingCities || cities.isEmpty()
                  CoursePickerBlock(label = "شهر") {
                    Picker(
                      options = cities,
                      onChange = { option ->
                        draft = draft.copy(cityId = (option.value as? Number)?.toInt(), cityName = option.label)
                      },
                      placeholder = when {
                        // Loading is checked before the province, so the placeholder reads as
                        // loading even when a province is chosen.
                        loadingCities -> "در حال بارگذاری شهرها..."
                        draft.provinceId != null -> "شهر"
                        else -> "ابتدا استان را انتخاب کنید"
                      },
                      icon = "location-city",
                      selectedOption = cities.firstOrNull { pickerValueEquals(it.value, draft.cityId) },
                      // Explains why the city picker cannot be used yet.
                      onDisabledPress = if (cityDisabled) {
                        {
                          when {
                            draft.provinceId == null -> showToast("ابتدا استان را انتخاب کنید", "error")
                            loadingCities -> showToast("در حال بارگذاری...", "info")
                            cities.isEmpty() -> showToast("شهری یافت نشد", "error")
                          }
                        }
                      } else null,
                    )
                  }
                }

                // Multi-select with search: the single-choice onChange does nothing, a confirmed
                // choice replaces selectedInstructors, and typed text goes to memberSearch, which
                // restarts the member fetch effect.
                CoursePickerBlock(label = "سایر مربیان") {
                  Picker(
                    options = members,
                    onChange = {},
                    placeholder = if (loadingMembers) "در حال بارگذاری مربیان..." else "سایر مربیان (اختیاری)",
                    icon = "group",
                    multiple = true,
                    selectedOptions = selectedInstructors,
                    onMultipleChange = { next -> selectedInstructors = next },
                    searchable = true,
                    onSearch = { query -> memberSearch = query },
                    searchValue = memberSearch,
                    searchPlaceholder = "جست و جوی مربیان",
                  )
                }

                // Unlike the description box, the address box keeps a fixed 96dp height.
                AppTextInput(
                  value = draft.courseAddress,
                  onValueChange = { draft = draft.copy(courseAddress = it) },
                  icon = "location-on",
                  label = "آدرس دوره",
                  placeholder = "آدرس دوره",
                  multiline = true,
                  height = 96.dp,
                )

                // The three lambdas are positional: toggle a day, set its start time, set its
                // finish time.
                CourseWeeklySchedule(
                  draft.sessions,
                  { day, enabled ->
                    val session = draft.sessions[day] ?: CourseDaySession()
                    // copy is called positionally with the flag followed by two times. Turning a
                    // day on passes empty strings for both times; turning it off passes the stored
                    // start and finish unchanged. Adding the pair to the map replaces the day's
                    // entry, or inserts one built from a default session.
                    draft = draft.copy(
                      sessions = draft.sessions + (day to session.copy(
                        enabled,
                        if (enabled) "" else session.start,
                        if (!enabled) session.finish else "",
                      ))
                    )
                  },
                  { day, start ->
                    val session = draft.sessions[day] ?: CourseDaySession()
                    // A day missing from the map starts from a default CourseDaySession, so
                    // setting a time on it adds the day.
                    draft = draft.copy(sessions = draft.sessions + (day to session.copy(start = start)))
                  },
                  { day, finish ->
                    val session = draft.sessions[day] ?: CourseDaySession()
                    draft = draft.copy(sessions = draft.sessions + (day to session.copy(finish = finish)))
                  },
                )

                // The field shows the formatted amount but stores only its digits, so any
                // characters the display adds are dropped on each edit. For example, "1,500" is
                // stored as "1500".
                AppTextInput(
                  value = courseAmountDisplay(draft.registerAmount),
                  onValueChange = { draft = draft.copy(registerAmount = it.filter { ch -> ch.isDigit() }) },
                  icon = "attach-money",
                  label = "مبلغ ثبت نام (تومان)",
                  placeholder = "مبلغ ثبت نام (تومان)",
                )

                // The shown option is built from draft.registerActive rather than taken from
                // yesNoOptions; a null draft value passes no selection.
                CoursePickerBlock(label = "وضعیت ثبت نام") {
                  Picker(
                    options = yesNoOptions,
                    onChange = { draft = draft.copy(registerActive = it.value as? Boolean) },
                    placeholder = "وضعیت ثبت نام",
                    icon = "check-circle",
                    selectedOption = draft.registerActive?.let { active ->
                      PickerOption(
                        label = if (active) "فعال" else "غیرفعال",
                        value = active,
                      )
                    },
                  )
                }

                CoursePickerBlock(label = "وضعیت دوره") {
                  Picker(
                    options = yesNoOptions,
                    onChange = { draft = draft.copy(active = it.value as? Boolean) },
                    placeholder = "وضعیت دوره",
                    icon = "power-settings-new",
                    selectedOption = draft.active?.let { active ->
                      PickerOption(
                        label = if (active) "فعال" else "غیرفعال",
                        value = active,
                      )
                    },
                  )
                }

                // The displayed selection is built from the stored boolean with its own labels.
                CoursePickerBlock(label = "کد تخفیف") {
                  Picker(
                    options = discountOptions,
                    onChange = { draft = draft.copy(allowDiscountCode = it.value as? Boolean) },
                    placeholder = "کد تخفیف",
                    icon = "local-offer",
                    selectedOption = draft.allowDiscountCode?.let { enabled ->
                      PickerOption(
                        label = if (enabled) "مجاز" else "غیرمجاز",
                        value = enabled,
                      )
                    },
                  )
                }

                Column {
                  CourseFieldLabel("تاریخ شروع دوره")
                  // jsNow() is evaluated again on each recomposition to give this picker's
                  // minDate.
                  AppDatePicker(
                    icon = "event",
                    placeholder = "تاریخ شروع دوره",
                    value = draft.startDate,
                    onChange = { draft = draft.copy(startDate = it) },
                    iconSymbol = "date",
                    minDate = jsNow(),
                  )
                }

                Column {
                  CourseFieldLabel("تاریخ پایان دوره")
                  // The end date's lower bound follows the chosen start date and falls back to
                  // jsNow() until one is picked; changing the start later does not clear an end
                  // date already set.
                  AppDatePicker(
                    icon = "event-available",
                    placeholder = "تاریخ پایان دوره",
                    value = draft.finishDate,
                    onChange = { draft = draft.copy(finishDate = it) },
                    iconSymbol = "date",
                    minDate = draft.startDate ?: jsNow(),
                  )
                }

                Column {
                  CourseFieldLabel("تاریخ شروع ثبت نام")
                  AppDatePicker(
                    icon = "how-to-reg",
                    placeholder = "تاریخ شروع ثبت نام",
                    value = draft.registerStartDate,
                    onChange = { draft = draft.copy(registerStartDate = it) },
                    iconSymbol = "date",
                    minDate = jsNow(),
                  )
                }

                Column {
                  CourseFieldLabel("تاریخ پایان ثبت نام")
                  // Bounded below by the registration start, or jsNow(), and above by the course
                  // start date; while no course start is set, maxDate is null.
                  AppDatePicker(
                    icon = "assignment-turned-in",
                    placeholder = "تاریخ پایان ثبت نام",
                    value = draft.registerFinishDate,
                    onChange = { draft = draft.copy(registerFinishDate = it) },
                    iconSymbol = "date",
                    minDate = draft.registerStartDate ?: jsNow(),
                    maxDate = draft.startDate,
                  )
                }

                // Only the single image from the change is kept, and the upload gets the
                // submitting flag while the form saves.
                ImageUpload(
                  onImage = { change -> featuredImage = change.single },
                  single = true,
                  showRemove = false,
                  image = featuredImage,
                  label = "پوستر دوره",
                  showPreview = false,
                  rounded = false,
                  onToast = { message, type -> showToast(message, type) },
                  isSubmitting = isSubmitting,
                  compress = true,
                )

                AppButton(
                  text = when {
                    isSubmitting -> "در حال ذخیره..."
                    courseId != null -> "ذخیره تغییرات"
                    else -> "ثبت دوره"
                  },
                  onPress = {
                    // Guards against a second submit while one is running.
                    if (isSubmitting) return@AppButton
                    isSubmitting = true
                    scope.launch {
                      // Validation runs inside try, so its early return still reaches finally and
                      // re-enables the button.
                      try {
                        val validationError = validateCourseDraft(draft)
                        if (validationError != null) {
                          showToast(validationError, "error")
                          return@launch
                        }

                        // A null courseId means a new course; otherwise the id and the raw JSON
                        // loaded in edit mode go along for the update.
                        val result = submitCourseForm(
                          draft = draft,
                          editingCourseId = courseId,
                          rawCourse = courseJson,
                          user = AuthState.user,
                          newImage = featuredImage,
                          instructors = selectedInstructors,
                        )
                        showToast(result.message, if (result.ok) "success" else "error")
                        // The screen navigates back only on success, after the toast is posted; on
                        // failure the form stays filled for another try.
                        if (result.ok) goTeaching()
                      } finally {
                        // Runs after success, after a validation failure and after an exception,
                        // so the button is not left in its saving state.
                        isSubmitting = false
                      }
                    }
                  },
                  backgroundColor = CyritroColors.success,
                  disabled = isSubmitting || loadingCourse,
                )
              }
            }
          }

          // AbsoluteAlignment and absoluteOffset ignore layout direction, so the tooltip stays at
          // the physical top-left and the back button at the top-right even in a right-to-left
          // layout.
          Box(
            modifier = Modifier
              .align(AbsoluteAlignment.TopLeft)
              .absoluteOffset(5.dp, 8.dp)
              .zIndex(10f),
          ) {
            Tooltip(
              message = "دوره آموزشی جدید خود را ایجاد کنید. اطلاعات کامل دوره شامل عنوان، توضیحات، قیمت، مدت زمان، برنامه زمانی، آدرس محل برگزاری و مربیان را وارد کنید. می\u200cتوانید تصویر شاخص برای دوره آپلود کنید.",
            )
          }

          // Back button.
          Box(
            modifier = Modifier
              .align(AbsoluteAlignment.TopRight)
              .absoluteOffset((-5).dp, 5.dp)
              .zIndex(10f)
              .touchableOpacity(onClick = { goTeaching() })
              .background(Color(0xFF9E22AD), RoundedCornerShape(25.dp))
              .border(1.dp, rgba(255, 206, 232, 0.5f), RoundedCornerShape(25.dp))
              .padding(10.dp),
          ) {
            MaterialIcons("arrow-forward", 24.dp, CyritroColors.white)
          }
        }
      }
    }

    // Drawn last inside the root Box so it sits above the whole form; hiding keeps the message and
    // type and only clears visible.
    Toast(
      visible = toastState.value.visible,
      message = toastState.value.message,
      type = toastState.value.type,
      onHide = { toastState.value = toastState.value.copy(visible = false) },
    )
  }
}

/**
 * Right-aligned bold label shared by the picker blocks and the date fields.
 */
@Composable
private fun CourseFieldLabel(text: String) {
  Text(
    text = text,
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 8.dp),
    style = rnTextStyle(
      fontSize = 15.sp,
      color = CyritroColors.dark,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
      textAlign = TextAlign.Right,
    ),
  )
}

/**
 * Stacks a label over any field and adds 15dp below, giving every picker row the same spacing.
 */
@Composable
private fun CoursePickerBlock(
  label: String,
  content: @Composable () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 15.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    CourseFieldLabel(text = label)
    content()
  }
}

/**
 * Takes the larger of two estimates, not their sum: lines at 28 characters each, and the count of
 * newlines. It then allows 22dp per line plus 20dp, and never returns less than 120dp. For 200
 * characters without breaks: 200/28 = 7, so 22*8+20 = 196. For 40 characters with 5 breaks: max(1,
 * 5) = 5, so 22*6+20 = 152. Up to three estimated lines stay at 120.
 */
private fun estimateCourseInputHeight(text: String): Int {
  val newLines = text.count { it == '\n' }
  val wrappedLines = (text.length / 28).coerceAtLeast(newLines)
  return 120.coerceAtLeast(22 * (wrappedLines + 1) + 20)
}

/**
 * The date field as this form names its parts: the placeholder is the picker's label, onChange its
 * onDateSelected and iconSymbol its hint.
 */
@Composable
private fun AppDatePicker(
  icon: String?,
  placeholder: String,
  value: Long?,
  onChange: (Long) -> Unit,
  iconSymbol: String,
  minDate: Long? = null,
  maxDate: Long? = null,
) {
  // Named arguments such as label and onDateSelected match the imported AppDatePicker, since this
  // private overload has no parameters by those names.
  AppDatePicker(icon = icon, label = placeholder, value = value, onDateSelected = onChange, hint = iconSymbol, minDate = minDate, maxDate = maxDate)
}

/**
 * The picker with the extras this form uses: onDisabledPress (given only while the picker is
 * disabled; a tap on the disabled field calls it), onMultipleChange for the confirmed multiple
 * choice and searchValue for the search text.
 */
@Composable
private fun Picker(
  options: List<PickerOption>,
  onChange: (PickerOption) -> Unit,
  placeholder: String,
  icon: String? = null,
  selectedOption: PickerOption? = null,
  selectedOptions: List<PickerOption> = emptyList(),
  multiple: Boolean = false,
  onMultipleChange: ((List<PickerOption>) -> Unit)? = null,
  searchable: Boolean = false,
  onSearch: ((String) -> Unit)? = null,
  searchValue: String? = null,
  searchPlaceholder: String? = null,
  onDisabledPress: (() -> Unit)? = null,
) {
  Box {
    // Parameters such as disabled, searchText and onConfirm match the imported Picker, and the
    // picker is disabled exactly when a disabled-press handler is given.
    Picker(
      options = options,
      onChange = onChange,
      placeholder = placeholder,
      icon = icon,
      selectedOption = selectedOption,
      selectedOptions = selectedOptions,
      disabled = onDisabledPress != null,
      multiple = multiple,
      onSearch = onSearch,
      searchText = searchValue,
      searchable = searchable,
      onConfirm = onMultipleChange,
      searchPlaceholder = searchPlaceholder,
    )
    if (onDisabledPress != null) {
      // Drawn after the picker in the same Box and sized to it, this overlay takes taps on the
      // disabled field; activeOpacity 1f keeps it from dimming when pressed.
      Box(Modifier.matchParentSize().touchableOpacity(activeOpacity = 1f) { onDisabledPress() })
    }
  }
}

/**
 * The single poster upload as this form asks for it: one image (image is the current one), label
 * as the placeholder and isSubmitting as the busy flag. The preview, remove button, corner and
 * compression choices are the upload component's own.
 */
@Composable
private fun ImageUpload(
  onImage: (ImageChange) -> Unit,
  single: Boolean,
  showRemove: Boolean,
  image: ImageItem?,
  label: String,
  showPreview: Boolean,
  rounded: Boolean,
  onToast: (String, String) -> Unit,
  isSubmitting: Boolean,
  compress: Boolean,
) {
  // isMultiple is the inverse of single, and the submitting flag is passed on as loading.
  ImageUpload(
    onImageChange = onImage,
    isMultiple = !single,
    initialImage = image,
    placeholder = label,
    onToast = onToast,
    loading = isSubmitting,
  )
}

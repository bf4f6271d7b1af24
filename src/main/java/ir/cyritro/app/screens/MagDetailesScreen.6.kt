package ir.cyritro.app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.magdetailes.MagDetailCover
import ir.cyritro.app.screens.magdetailes.MagDetailSkeleton
import ir.cyritro.app.screens.magdetailes.MagHtmlContent
import ir.cyritro.app.screens.magdetailes.magNegativeTop
import ir.cyritro.app.screens.magdetailes.magRightBorder
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// ───────────────────────────────────────────────────────────
// MagDetailesScreen
// ───────────────────────────────────────────────────────────

private val MagDetailSuccess = Color(0xFF2ECC71)
private val MagDetailWarning = Color(0xFFF39C12)
private val MagDetailGold    = Color(0xFFFFD700)

private val magHtmlTag = Regex("")

@Composable
fun MagDetailesScreen(
    connection: SignalRState,
    userData: UserData?,
    navState: NavState,
    blogPostId: String,
    onBack: () -> Unit,
    onNavigateToProfile: (String, String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    var loading by remember { mutableStateOf(true) }
    var errorMsg by remember { mutableStateOf<String?>(null) }
    var magData by remember { mutableStateOf<JsonObject?>(null) }
    var imageError by remember { mutableStateOf(false) }
    var isLikedLocal by remember { mutableStateOf(false) }
    var likeLoading by remember { mutableStateOf(false) }
    var viewCount by remember { mutableStateOf(0) }
    var postRatings by remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    var ratingTopics by remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    val toast = rememberToast()

    fun getImageSource(data: JsonObject?): Any? {
        val featured = data?.str("FeaturedImageURL")
        if (featured != null && featured != "false" && featured != "undefined" && featured != "null") return APP_BASE_URL + featured
        val featuredId = data?.int("FeaturedImageId") ?: 0
        if (featuredId > 0) return "$APP_BASE_URL/Picture/ImageIdDownload/$featuredId"
        return null
    }

    // The cover counts as valid while it has a source and has not failed to load
    fun hasValidImage(data: JsonObject): Boolean = !imageError && getImageSource(data) != null

    fun MagDetailesScreen_fetchData() {
        loading = true
        errorMsg = null

        coroutineScope.launch {
            try {
                connection.waitForConnection()

                // Get content
                val getContentResult = SafeSignalR.invoke(connection, "GetContent", blogPostId)
                if (getContentResult == null || getContentResult.jsonPrimitive.booleanOrNull != true) {
                    errorMsg = "خطا در دریافت اطلاعات"
                    loading = false
                    return@launch
                }

                val json = connection.contentResult
                magData = json
                if (jsTruthy(json.get("Active") as JsonElement?) == true) {
                    try {
                        SafeSignalR.invoke(connection, "Viewtopic", blogPostId)
                    } catch (_: Exception) {}
                }

                loading = false
            } catch (e: Exception) {
                errorMsg = e.message ?: "خطا در درخواست سرور"
                loading = false
            }
        }
    }

    LaunchedEffect(blogPostId) {
        MagDetailesScreen_fetchData()
    }

    LaunchedEffect(magData) {
        val json = magData ?: return@LaunchedEffect
        viewCount++
        isLikedLocal = jsTruthy(json.get("IsLiked") as JsonElement?)

        // Get ratings
        try {
            val getRatingsResult = SafeSignalR.invoke(connection, "GetBlogPostRatings", blogPostId)
            if (getRatingsResult != null && getRatingsResult.jsonPrimitive.booleanOrNull == true) {
                val userRatingsResult: Map<String, Double>? = try {
                    Json.decodeFromJsonElement<Map<String, Double>>(json.get("UserRatings") as JsonElement)
                } catch (_: Exception) { null }
                postRatings = userRatingsResult ?: emptyMap()
            }
        } catch (_: Exception) {}
    }

    // Back button
    BackHandler { onBack() }

    Box(modifier = Modifier.fillMaxSize().background(AppBg)) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        ) {
            if (loading) { MagDetailSkeleton(); return@Column }

            if (errorMsg != null) {
                MagDetailMessage("error", "خطا در دریافت اطلاعات", "لطفاً اتصال اینترنت خود را بررسی کنید", onRetry = { MagDetailesScreen_fetchData() })
                return@Column
            }

            val post = magData
            if (post == null) {
                MagDetailMessage("article", "مقاله یافت نشد", "مقاله مورد نظر موجود نیست", onRetry = null)
                return@Column
            }

            val validImage = hasValidImage(post)

            Column(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier.fillMaxWidth().height(250.dp)) {
                    // Cover
                    Box(modifier = Modifier.fillMaxSize().touchableOpacity(validImage, 0.9f) { }) {
                        MagDetailCover(
                            post.str("FeaturedImageURL"),
                            validImage,
                            { imageError = true },
                            Modifier.fillMaxSize(),
                        )
                    }

                    // Bottom shade over the cover
                    if (validImage) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(60.dp)
                                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.3f)))),
                        )
                    }

                    // Status badge
                    if (userData != null) {
                        val isActive = jsTruthy(post.get("Active") as JsonElement?)
                        val bgColor = if (isActive) MagDetailSuccess else MagDetailWarning
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absoluteOffset(x = (-15).dp, y = 15.dp)
                                .zIndex(2f)
                                .rnShadow(4.dp, RoundedCornerShape(15.dp))
                                .background(bgColor, RoundedCornerShape(15.dp))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                        ) {
                            AppText(
                                text = if (isActive) "منتشر شده" else "",
                                fontSize = 12.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color.White,
                            )
                        }
                    }

                    // Like button
                    val likeBg = Color(if (isLikedLocal) 0xCCE91E63 else 0xCCFFFFFF)
                    val likeColor = if (isLikedLocal) Color.White else Color(0xFFE91E63)
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.TopLeft)
                            .absoluteOffset(x = 15.dp, y = 15.dp)
                            .zIndex(2f)
                            .rnShadow(4.dp, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .background(likeBg)
                            .touchableOpacity(!likeLoading, 0.7f) {
                                val newLiked = isLikedLocal
                                isLikedLocal = !isLikedLocal
                                likeLoading = true
                                coroutineScope.launch {
                                    try {
                                        val token = userData?.token
                                        val endpoint = if (newLiked) "unLikeNews" else "LikeNews"
                                        val body = buildJsonObject {
                                            put("BlogPostId", magData?.get("BlogPostId") ?: JsonNull)
                                            if (!token.isNullOrEmpty()) {
                                                put("UserToken", token)
                                            }
                                        }
                                        val responseCode = withContext(Dispatchers.IO) {
                                            val url = java.net.URL("$API_URL/$endpoint")
                                            val conn = url.openConnection() as java.net.HttpURLConnection
                                            conn.requestMethod = "POST"
                                            conn.setRequestProperty("Content-Type", "application/json")
                                            conn.setRequestProperty("Accept", "application/json")
                                            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest")
                                            conn.doOutput = true
                                            conn.outputStream.write(body.toString().toByteArray())
                                            val code = conn.responseCode
                                            conn.disconnect()
                                            code
                                        }
                                        if (responseCode !in 200..299 && responseCode !in 400..499) {
                                            throw Exception("Server error: $responseCode")
                                        }
                                    } catch (e: Exception) {
                                        isLikedLocal = !isLikedLocal
                                        toast.showToast({ "خطا در لایک کردن. لطفاً دوباره تلاش کنید." }, "error")
                                    } finally {
                                        likeLoading = false
                                    }
                                }
                            }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    ) {
                        RowReverse(verticalAlignment = Alignment.CenterVertically) {
                            RNIcon(
                                name = if (isLikedLocal) "heart" else "heart-outline",
                                size = 20.dp,
                                color = likeColor,
                            )
                            AppText(
                                text = "بازدید: ${toPersianDigits(viewCount)}",
                                fontSize = 10.5.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                                color = likeColor,
                            )
                        }
                    }
                }

                // Main Content
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .magNegativeTop(30.dp)
                        .zIndex(1f)
                        .rnShadow(8.dp, RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
                        .clip(RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
                        .background(Color.White)
                        .absolutePadding(left = 25.dp, right = 25.dp)
                        .padding(top = 30.dp, bottom = 40.dp),
                ) {
                    // Title
                    AppText(
                        text = toPersianDigits(post.get("Title")),
                        fontSize = 22.sp, fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                        color = Color(0xFF2C3E50),
                        textAlign = TextAlign.Right,
                        lineHeight = 32.sp,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                    )

                    // HTML content: check for HTML tags
                    val rawContent = post.str("Content")?.trim() ?: ""
                    if (rawContent.isNotEmpty()) {
                        val htmlTagRegex = magHtmlTag
                        val isHtml = htmlTagRegex.containsMatchIn(rawContent)
                        if (isHtml) {
                            MagHtmlContent(
                                html = rawContent,
                                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                            )
                        } else {
                            AppText(
                                text = toPersianDigits(rawContent),
                                fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                                color = Color(0xFF344A5E),
                                textAlign = TextAlign.Right,
                                lineHeight = 28.sp,
                                modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp),
                            )
                        }
                    }

                    // Member info
                    if (jsTruthy(post.get("MemberName"))) {
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 25.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0xFFF3EEFC))
                                .magRightBorder(4.dp, Color(0xFF866BFF))
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column {
                                AppText(
                                    text = post.str("MemberName") ?: "",
                                    fontSize = 14.sp, fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                                    color = Color(0xFF1C2282),
                                )
                                if (!post.str("IdeaName").isNullOrEmpty()) {
                                    AppText(
                                        text = post.str("IdeaName") ?: "",
                                        fontSize = 12.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                                        color = Color(0xFF1C2282),
                                        modifier = Modifier.padding(top = 4.dp),
                                    )
                                }
                            }
                            AppText(
                                text = "👤",
                                fontSize = 32.sp,
                                modifier = Modifier.alpha(0.4f),
                            )
                        }
                    }

                    // Tags
                    val cats = post.str("BlogPostCategoriesStr")
                    if (!cats.isNullOrEmpty() && cats.isNotBlank()) {
                        val items = cats.split(",")
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                            @OptIn(ExperimentalLayoutApi::class)
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                modifier = Modifier.padding(bottom = 30.dp),
                            ) {
                                items.forEach { line ->
                                    Box(
                                        modifier = Modifier
                                            .background(Color(0xFFD8E7E5), RoundedCornerShape(18.dp))
                                            .padding(horizontal = 12.dp, vertical = 5.dp),
                                    ) {
                                        AppText(
                                            text = toPersianDigits(line),
                                            fontSize = 11.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                                            color = Color(0xFF1F635C),
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Rating Section
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 25.dp)
                            .rnShadow(2.dp, RoundedCornerShape(20.dp))
                            .border(1.dp, Color(0xFFDFDFDF), RoundedCornerShape(20.dp))
                            .background(Color.White, RoundedCornerShape(20.dp))
                            .padding(20.dp),
                    ) {
                        val postId = post.int("BlogPostId") ?: post.str("BlogPostId")
                        val globalScore = if (jsTruthy(post.get("Rating") as JsonElement?)) jsToNumber(post.get("Rating") as JsonElement?) else 0.0
                        val initScore = if (jsTruthy(post.get("UserRating") as JsonElement?)) jsToNumber(post.get("UserRating") as JsonElement?) else 0.0

                        MultiOptionRatingComponent(
                            blogPostId = postId,
                            globalRating = initScore,
                            parts = postRatings,
                            partsCount = 5,
                            alpha = 24f,
                            autoCalculate = true,
                            showTotalScore = true,
                            maxScore = 0,
                            userGlobalRating = globalScore,
                            onSelectionChange = { _, newMap ->
                                postRatings = newMap
                            },
                            onOverrideSave = { newMap ->
                                postRatings = newMap
                            },
                            { message -> toast.error(message) },
                            modifier = Modifier.fillMaxWidth(),
                            color = MagDetailGold,
                            showModalOnCalculate = true,
                            title = "امتیازدهی مقاله",
                            submitText = "ثبت امتیاز",
                            subtitle = "",
                            disabled = false,
                            showSaveButton = true,
                            ratingTopics = ratingTopics,
                        )

                        // User Average Rating Section
                        val activeRatings = ratingTopics.filter { (postRatings[it.id] ?: 0.0) > 0.0 }
                        if (ratingTopics.isNotEmpty() && activeRatings.isNotEmpty()) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 20.dp)
                                    .background(Color(0xFFE8F5E8), RoundedCornerShape(15.dp))
                                    .border(1.dp, Color(0xFFC8E6C9), RoundedCornerShape(15.dp))
                                    .padding(15.dp),
                            ) {
                                AppText(
                                    text = "امتیازات شما:",
                                    fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    color = Color(0xFF2C3E50),
                                    textAlign = TextAlign.Right,
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
                                )
                                activeRatings.forEach { option ->
                                    val score = postRatings[option.id] ?: 0.0
                                    MagRatingRow(
                                        title = option.title,
                                        score = score,
                                        barColor = MagDetailSuccess,
                                        forceShowEmpty = false,
                                        Color.White,
                                        Color(0xFFE8F5E8),
                                        10.dp,
                                    )
                                }
                            }
                        }

                        // Average Rating Section
                        val averagedTopics = ratingTopics.filter { it.averageRating > 0.0 }
                        if (ratingTopics.isNotEmpty() && averagedTopics.isNotEmpty()) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 20.dp)
                                    .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
                                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                                    .padding(15.dp),
                            ) {
                                AppText(
                                    text = "میانگین امتیازات:",
                                    fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    color = Color(0xFF2C3E50),
                                    textAlign = TextAlign.Right,
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
                                )
                                averagedTopics.forEach { option ->
                                    MagRatingRow(
                                        title = option.title,
                                        score = option.averageRating.toDouble(),
                                        barColor = Color(0xFF666666),
                                        forceShowEmpty = true,
                                        Color.White,
                                        Color(0xFFF0F0F0),
                                        12.dp,
                                        valueText = toPersianDigits(jsToFixed(option.averageRating, 1)),
                                    )
                                }
                            }
                        }
                    }

                    // Footer
                    RowReverse(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .drawBehind {
                                drawLine(
                                    color = Color(0xFFE9E9EB),
                                    start = Offset(0f, 0f),
                                    end = Offset(size.width, 0f),
                                    strokeWidth = 1f,
                                )
                            }
                            .padding(top = 1.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        AppText(
                            text = toPersianDigits(post.get("AsharName")),
                            fontSize = 11.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                            color = Color(0xFF525866),
                        )
                        AppText(
                            text = toPersianDigits(post.get("RegisterDateStr")),
                            fontSize = 11.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                            color = Color(0xFF525866),
                        )
                    }
                }
            }
        }

        // Floating toast
        ShowError(toastState = toast)
    }
}

// Row laid out right-to-left
@Composable
fun MagDetailRowRev(
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Row(
            modifier = modifier,
            verticalAlignment = verticalAlignment,
            horizontalArrangement = horizontalArrangement,
            content = content,
        )
    }
}

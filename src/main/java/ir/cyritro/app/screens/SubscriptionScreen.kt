/*
 * Renders the subscription screen from local Compose state. On first composition one coroutine
 * fetches the plan list and the active subscription side by side. Until the first plan fetch
 * returns, and while the list is still empty, only a spinner and a back button are drawn. After
 * that the plans fill a pull-to-refresh scroll column, each copied with an isActive flag that
 * matches the active subscription's plan id. Tapping a card stores it in selectedPlan and opens
 * the confirm dialog; confirming passes the shared type and plan to a suspend action, and both
 * dialogs clear selectedPlan when closed.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.screens.subscription.ActiveSub
import ir.cyritro.app.screens.subscription.ActiveSubscriptionBanner
import ir.cyritro.app.screens.subscription.SubPlan
import ir.cyritro.app.screens.subscription.SubscriptionConfirmDialog
import ir.cyritro.app.screens.subscription.SubscriptionPlanCard
import ir.cyritro.app.screens.subscription.SubscriptionSuccessDialog
import ir.cyritro.app.screens.subscription.parseActiveSub
import ir.cyritro.app.screens.subscription.transformPlans
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// ── Colors ────────────────────────────────────────────────────────────────────
private val ScreenBg    = Color( 0xFFF8FAFC)
/**
 * Accent used by the loading spinner and the pull-to-refresh indicator.
 */
private val SubPrimary  = Color( 0xFF667EEA)
/**
 * Text and icon color for the loading label and the empty-plans message.
 */
private val SubMedium   = Color( 0xFF2D3748)

/**
 * SubscriptionScreen:
 * - Loads plans + active subscription in parallel on mount
 * - Pull-to-refresh reloads both
 * - Shows ActiveSubscriptionBanner when an active sub exists
 * - SubscriptionPlanCard per plan; the plan matching the active sub is marked
 * - Shows an info message when no plans are available
 * - SubscriptionConfirmDialog / SubscriptionSuccessDialog for the selected plan
 * - Toast for messages
 */
@Composable
fun SubscriptionScreen() {
    val navigation = useNavigation()
    val scope      = rememberCoroutineScope()
    // Holds one ToastData that is replaced whole: showToast writes a visible one, and the Toast's
    // onHide copies it with visible false while keeping the message and type.
    val toast      = remember { mutableStateOf(ToastData()) }

    // Plans, active sub, refreshing and the success flag are kept as MutableState objects as well
    // as delegated vars, because refreshSubscriptionData and handleSubscriptionAction are handed
    // the state objects themselves to write into.
    val plansState          = remember { mutableStateOf<List<SubPlan>>(emptyList()) }
    var plans               by plansState
    // Starts true and is set false only by loadBoth once the first plan fetch returns. The refresh
    // is not given this state, so pulling to refresh leaves the full screen in place instead of
    // the spinner view.
    var plansLoading        by remember { mutableStateOf(true) }
    val activeSubState      = remember { mutableStateOf<ActiveSub?>(null) }
    var activeSub           by activeSubState
    val refreshingState     = remember { mutableStateOf(false) }
    val refreshing          by refreshingState
    var showConfirm         by remember { mutableStateOf(false) }
    var selectedPlan        by remember { mutableStateOf<SubPlan?>(null) }
    val showSuccessState    = remember { mutableStateOf(false) }
    var showSuccess         by showSuccessState
    // Shared by both dialogs: it is reset to "confirm" on every card tap, and it is read again by
    // handleSubscriptionAction and by the success dialog.
    var confirmType         by remember { mutableStateOf("confirm") }

    // The type defaults to "info"; plan cards pass their own message and type through here.
    fun showToast(msg: String, type: String = "info") {
        toast.value = ToastData(visible = true, message = msg, type = type)
    }

    // Load plans + active sub on mount (parallel via Deferred)
    LaunchedEffect(Unit) { loadBoth({ plans = it }, { plansLoading = it }, { activeSub = it }) }

    // Mark the plan that matches activeSub.subscriptionPlanId
    val displayPlans = if (activeSub == null) plans else {
        // Example: with subscriptionPlanId 3 and plans with ids 1 and 3, the copies get isActive
        // false and true. A null plan id marks every plan false, while a null activeSub leaves
        // each plan's own isActive as loaded.
        val activeId = activeSub?.subscriptionPlanId
        // The copies are rebuilt on each recomposition, and the plans state itself is left
        // unmodified.
        plans.map { p -> p.copy(isActive = activeId != null && p.id == activeId) }
    }

    val statusBarHeight = statusBarHeight()
    val pullState = rememberPullToRefreshState()
    val scrollState = rememberScrollState()

    // The isEmpty check keeps plans that are already loaded on screen, even if the loading flag is
    // still true.
    if (plansLoading && plans.isEmpty()) {
        // AbsoluteAlignment.TopRight and absoluteOffset ignore layout direction, so the button
        // sits 20dp from the physical right edge and 33dp below the status bar even under RTL.
        Box(modifier = Modifier.fillMaxSize().background(ScreenBg)) {
            // ── Back button ────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .zIndex(1000f)
                    .absoluteOffset(x = (-20).dp, y = statusBarHeight + 33.dp)
                    .size(44.dp)
                    .touchableOpacity { navigation.goBack() }
                    .rnShadow(5.dp, CircleShape)
                    .background(Color.White.copy(alpha = 0.9f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(name = "arrow-forward", size = 24f, color = Color(0xFF6366F1))
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = SubPrimary,
                    strokeWidth = 4.dp,
                )
                AppText("در حال بارگذاری...",
                    modifier = Modifier.padding(top = 16.dp),
                    fontSize = 16.sp, color = SubMedium, fontFamily = RNFonts.Yekan_Bakh_Regular)
            }
        }
        // Returning early means the main layout, the dialogs and the Toast are not composed until
        // loading ends.
        return
    }

    // Box children are drawn in declaration order, so the dialogs and the toast declared last sit
    // above the scrolling content.
    Box(modifier = Modifier.fillMaxSize().background(ScreenBg)) {

        // ── Background ─────────────────────────────────────────────────────
        MainBackground()

        // ── Back button ────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight + 33.dp)
                .size(44.dp)
                .touchableOpacity { navigation.goBack() }
                .rnShadow(5.dp, CircleShape)
                .background(Color.White.copy(alpha = 0.9f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Same back button as the loading view. Its zIndex of 1000 keeps it above
            // MainBackground and above the PullToRefreshBox declared after it.
            MaterialIcons(name = "arrow-forward", size = 24f, color = Color(0xFF6366F1))
        }

        // ── Main scrollable content with pull-to-refresh ────────────────
        PullToRefreshBox(
            isRefreshing    = refreshing,
            onRefresh = {
                // The indicator stays on until both fetches have returned.
                scope.launch { refreshSubscriptionData(refreshingState, plansState, activeSubState) }
            },
            modifier = Modifier.fillMaxSize(),
            state = pullState,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = pullState,
                    isRefreshing = refreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = Color.White,
                    color = SubPrimary,
                )
            },
        ) {
            // verticalScroll makes this column a nested-scroll source, which is what
            // PullToRefreshBox reacts to when the user pulls.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {

                // ── Header ─────────────────────────────────────────────
                Box(modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp)) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = statusBarHeight + 35.dp, start = 20.dp, end = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The 56dp side padding plus the column's 20dp starts the text 76dp in.
                        // That clears the back button, which spans 20dp to 64dp from the right
                        // edge, so the title does not run under it.
                        AppText("اشتراک ها",
                            modifier = Modifier.fillMaxWidth().padding(start = 56.dp, end = 56.dp),
                            fontSize = 22.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                            textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }

                // ── Active subscription banner ──────────────────────────
                activeSub?.let { active ->
                    ActiveSubscriptionBanner(active)
                }

                // ── Plans list ──────────────────────────────────────────
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
                ) {
                    // Reached both when the service returned no plans and when fetchPlans failed,
                    // since a failed fetch yields an empty list.
                    if (displayPlans.isEmpty()) {
                        // Info message when no plans
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            MaterialIcons(
                                name = "info-outline", size = 60f, color = SubMedium,
                            )
                            AppText("هیچ پلن اشتراکی موجود نیست",
                                modifier = Modifier.padding(top = 16.dp),
                                fontSize = 16.sp, color = SubMedium,
                                fontFamily = RNFonts.Yekan_Bakh_Regular)
                        }
                    } else {
                        // A 24dp spacer goes before every card except the first, so three plans
                        // give two gaps.
                        displayPlans.forEachIndexed { index, plan ->
                            if (index > 0) Box(modifier = Modifier.height(24.dp))
                            // Each tap resets confirmType to "confirm", so a type left by an
                            // earlier dialog flow does not carry over into this one.
                            SubscriptionPlanCard(
                                plan = plan,
                                onClick = { picked ->
                                    selectedPlan = picked
                                    confirmType = "confirm"
                                    showConfirm = true
                                },
                                showToast = { msg, type -> showToast(msg, type) },
                            )
                        }
                    }
                }

                // Bottom spacer so the last card can scroll clear of the screen edge.
                Box(modifier = Modifier.height(40.dp))
            }
        }

        // ── Dialogs ─────────────────────────────────────────────────────
        SubscriptionConfirmDialog(
            visible   = showConfirm,
            dialogType = confirmType,
            plan      = selectedPlan,
            onClose = { showConfirm = false; selectedPlan = null },
            onConfirm = {
                val p = selectedPlan
                showConfirm = false
                scope.launch {
                    // The plan is read before the confirm dialog hides; a confirmed plan opens
                    // its purchase, anything else the success dialog. selectedPlan is not cleared
                    // here, so the success dialog still has the plan.
                    handleSubscriptionAction(confirmType, p, navigation, showSuccessState)
                }
            },
        )

        // Reads the same confirmType and selectedPlan the confirm dialog used. Dismissing clears
        // the plan, so the next card tap starts from null.
        SubscriptionSuccessDialog(
            show       = showSuccess,
            type       = confirmType,
            plan       = selectedPlan,
            onDismiss  = { showSuccess = false; selectedPlan = null },
        )

        // ── Toast ────────────────────────────────────────────────────────
        Toast(
            message   = toast.value.message,
            type      = toast.value.type,
            visible   = toast.value.visible,
            onHide    = { toast.value = toast.value.copy(visible = false) },
        )
    }
}

// ── Load both in parallel ─────────────────────────────────────────────────────

private suspend fun loadBoth(
    setPlans: (List<SubPlan>) -> Unit,
    setLoading: (Boolean) -> Unit,
    setActive: (ActiveSub?) -> Unit,
) {
    // Run both in parallel
    coroutineScope {
        // async starts both fetches at once. coroutineScope returns only after both child launches
        // finish, so the LaunchedEffect job covers the whole load.
        val plansDeferred = async { fetchPlans() }
        val activeDeferred = async { fetchActiveSubForUserBoth() }

        // Plans are set before loading is cleared, so the list is already filled when the spinner
        // branch is left. The active sub is set on its own and may arrive before or after the
        // plans.
        launch {
            setPlans(plansDeferred.await())
            setLoading(false)
        }
        launch {
            // If this arrives after the plans, displayPlans is recomputed on the next
            // recomposition and the matching card is marked then.
            setActive(activeDeferred.await())
        }
    }
}

/**
 * Treats null and 0 as having no plan id and returns null without calling the service. A failed
 * response also gives null, so callers cannot tell a failure apart from having no subscription.
 */
internal suspend fun fetchActive(currentPlanId: Int?): ActiveSub? {
    if (currentPlanId == null || currentPlanId == 0) return null
    val response = SubscriptionService.getActiveSubscriptionPlan(currentPlanId)
    return if (response.success) parseActiveSub(response.data) else null
}

/**
 * A failed response yields an empty list with no toast, and the screen shows this as the no-plans
 * message.
 */
internal suspend fun fetchPlans(): List<SubPlan> {
    val response = SubscriptionService.getAllActivePlans()
    return if (response.success) {
        transformPlans(response.data)
    } else emptyList()
}

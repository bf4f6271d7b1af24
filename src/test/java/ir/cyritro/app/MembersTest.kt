/*
 * Three members are signed up in different groups before the activity starts, and the tests then
 * use the members list: by group, by a name filter, and by opening one profile and liking it. The
 * tall screen qualifier lets long lists lay out without extra scrolling. The backend is then read
 * over Api to confirm what the screen shows.
 */
package ir.cyritro.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A member finds the members of a group or by name, opens a profile and likes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class MembersTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The ids are filled by the before block in the chain and read later by the like test.
     */
    private var mina = 0
    private var viewer = 0

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(before {
        mina = standIn.signUp("09122000011", "مینا", "کاظمی", listOf(2))
        standIn.signUp("09122000012", "رضا", "احمدی", listOf(1))
        viewer = standIn.signUp("09122000013", "سارا", "رضایی", listOf(3))
    }).around(compose)

    /** A member's card on the members list: their name with their groups (the home cards have no groups). */
    private fun shown(name: String, groups: String) =
        compose.onAllNodes(hasText(name) and hasText(groups)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aGroupListsItsMembers() {
        compose.waitFor("گروه‌های اصلی")
        // The first "view all" link on home opens the list of groups.
        compose.onAllNodes(hasText("مشاهده همه")).onFirst().performClick()
        // The list's group, above the home's one beneath the list
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("خیاطان")).fetchSemanticsNodes().size == 2 }
        compose.tap("خیاطان")
        compose.waitUntil(10_000) { shown("مینا کاظمی", "خیاطان") }
        // A member from another group must not appear in this group's list.
        assertTrue(!shown("رضا احمدی", "طراحان لباس"))
    }

    @Test
    fun membersAreFilteredByName() {
        compose.waitFor("اعضای جدید")
        // The last "view all" belongs to the new members section at the foot of home, so it is
        // scrolled into view first.
        compose.onAllNodes(hasText("مشاهده همه")).onLast().performScrollTo().performClick()
        compose.waitUntil(10_000) { shown("مینا کاظمی", "خیاطان") && shown("رضا احمدی", "طراحان لباس") }
        compose.onAllNodes(hasText(icon("search"))).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("مینا")
        compose.tap("اعمال فیلتر")
        // The list empties while it reloads; the filtered one holds Mina alone.
        compose.waitUntil(10_000) { !shown("رضا احمدی", "طراحان لباس") && shown("مینا کاظمی", "خیاطان") }
    }

    @Test
    fun aMembersProfileTakesALike() {
        compose.waitFor("اعضای جدید")
        compose.onAllNodes(hasText("مشاهده همه")).onLast().performScrollTo().performClick()
        compose.waitUntil(10_000) { shown("مینا کاظمی", "خیاطان") }
        compose.onAllNodes(hasText("مینا کاظمی") and hasText("خیاطان")).onFirst().performClick()
        compose.tap("\ue87e")
        compose.waitFor("۱")
        // The profile is read straight from the backend, with viewer as currentMemberId so that
        // the liked flag refers to that member.
        val profile = {
            runBlocking { Api.get("Member/Get", mapOf("memberId" to mina, "currentMemberId" to viewer)).json.get("Data") }
        }
        // The count moves on screen before the like reaches the stand-in.
        compose.waitUntil(10_000) { profile().int("LikeCount") == 1 }
        // The like is recorded against the viewing member, not only counted.
        assertTrue(profile().bool("IsCurrentMemberLikedThisMember"))
    }
}

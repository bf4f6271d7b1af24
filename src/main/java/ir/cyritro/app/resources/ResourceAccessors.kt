/*
 * Gives Kotlin code extension properties on Res.drawable and Res.font. Each one forwards its
 * receiver to the matching getter in Drawable0_commonKt or Font0_commonKt. A new resource name
 * here needs a getter of the same name in those classes.
 */
package ir.cyritro.app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource

// Source form of the accessors in Drawable0_commonKt and Font0_commonKt, the names Kotlin files
// import (`import ir.cyritro.app.resources.background_1`). Written `Res.drawable.background_1`,
// a read lands on the static field of the same name in Res.drawable, which holds the same
// resource; these take a Res.drawable / Res.font value (`Res.drawable.INSTANCE.background_1`).

val Res.drawable.background_1: DrawableResource get() = Drawable0_commonKt.getBackground_1(this)
/**
 * Each drawable line follows the same pattern, differing only in the getter it calls.
 */
val Res.drawable.blog_post_icon: DrawableResource get() = Drawable0_commonKt.getBlog_post_icon(this)
val Res.drawable.design_learn: DrawableResource get() = Drawable0_commonKt.getDesign_learn(this)
val Res.drawable.main_icon: DrawableResource get() = Drawable0_commonKt.getMain_icon(this)
val Res.drawable.new_course: DrawableResource get() = Drawable0_commonKt.getNew_course(this)
val Res.drawable.portfolio_icon: DrawableResource get() = Drawable0_commonKt.getPortfolio_icon(this)
val Res.drawable.product_icon: DrawableResource get() = Drawable0_commonKt.getProduct_icon(this)
val Res.drawable.resume_banner: DrawableResource get() = Drawable0_commonKt.getResume_banner(this)
val Res.drawable.web_icon: DrawableResource get() = Drawable0_commonKt.getWeb_icon(this)

/**
 * Font entries take a Res.font receiver and resolve through Font0_commonKt instead of the drawable
 * class.
 */
val Res.font.ionicons: FontResource get() = Font0_commonKt.getIonicons(this)
val Res.font.material_community_icons: FontResource get() = Font0_commonKt.getMaterial_community_icons(this)
val Res.font.material_icons: FontResource get() = Font0_commonKt.getMaterial_icons(this)

package ir.cyritro.app.components.icons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.resources.Res
import ir.cyritro.app.ui.invokeComposable
import org.jetbrains.compose.resources.Font

/**
 * Icon wrappers that draw glyphs from the Ionicons, MaterialCommunityIcons
 * and MaterialIcons fonts.
 *
 * Glyph lookups (name -> codepoint) are parsed lazily from chunked data on
 * first use, so nothing is parsed at app start.
 */

@Composable
private fun GlyphIcon(
    glyph: String,
    fontFamily: FontFamily,
    size: Dp,
    tint: Color,
    modifier: Modifier,
) {
    // The font size equals the box size, and the matching trimmed line height keeps the glyph
    // centred vertically.
    val fontSize = with(LocalDensity.current) { size.toSp() }
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        Text(
            text = glyph,
            softWrap = false,
            maxLines = 1,
            style =
                TextStyle(
                    color = tint,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = fontSize,
                    lineHeightStyle =
                        LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both,
                        ),
                ),
        )
    }
}

@Composable
fun Ionicons(
    name: String,
    size: Dp = 24.dp,
    tint: Color = Color.Black,
    modifier: Modifier = Modifier,
    // RN's name for the tint; most callers pass this one.
    color: Color = tint,
) {
    val fontFamily = FontFamily(Font(Res.font.ionicons))
    // The lookup reruns only when name changes. The first lookup for a set triggers its one-time
    // parse.
    val glyph = remember(name) { glyphString(ioniconsMap[name]) }
    GlyphIcon(glyph, fontFamily, size, color, modifier)
}

@Composable
fun MaterialCommunityIcons(
    name: String,
    size: Dp = 24.dp,
    tint: Color = Color.Black,
    modifier: Modifier = Modifier,
    // RN's name for the tint; most callers pass this one.
    color: Color = tint,
) {
    val fontFamily = FontFamily(Font(Res.font.material_community_icons))
    val glyph = remember(name) { glyphString(mciMap[name]) }
    GlyphIcon(glyph, fontFamily, size, color, modifier)
}

@Composable
fun MaterialIcons(
    name: String,
    size: Dp = 24.dp,
    tint: Color = Color.Black,
    modifier: Modifier = Modifier,
    // RN's name for the tint; most callers pass this one.
    color: Color = tint,
) {
    val fontFamily = FontFamily(Font(Res.font.material_icons))
    val glyph = remember(name) { glyphString(materialMap[name]) }
    GlyphIcon(glyph, fontFamily, size, color, modifier)
}

// Size as a plain number of dp, as the RN props give it (`size = 20f`).

@Composable
fun Ionicons(name: String, size: Float, tint: Color = Color.Black, modifier: Modifier = Modifier, color: Color = tint) =
    Ionicons(name, size.dp, tint, modifier, color)

@Composable
fun MaterialCommunityIcons(name: String, size: Float, tint: Color = Color.Black, modifier: Modifier = Modifier, color: Color = tint) =
    MaterialCommunityIcons(name, size.dp, tint, modifier, color)

@Composable
fun MaterialIcons(name: String, size: Float, tint: Color = Color.Black, modifier: Modifier = Modifier, color: Color = tint) =
    MaterialIcons(name, size.dp, tint, modifier, color)

// Compiled form, for code that holds the composer itself: size in dp as a Float, the tint as a
// Color or packed in a Long (as the compiled colour getters return it), a null modifier, and the
// default mask, where bit 1, 2 or 3 set means size, tint or modifier was not passed.

@JvmName("MaterialIcons_PZ_HvWI_color")
fun MaterialIcons_PZ_HvWI(name: String, size: Float, tint: Color, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    invokeComposable(composer) {
        MaterialIcons(
            name,
            if (default and 2 == 0) size.dp else 24.dp,
            if (default and 4 == 0) tint else Color.Black,
            if (default and 8 == 0 && modifier != null) modifier else Modifier,
        )
    }
}

fun MaterialIcons_PZ_HvWI(name: String, size: Float, tint: Long, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
    MaterialIcons_PZ_HvWI(name, size, Color(tint.toULong()), modifier, composer, changed, default)

fun MaterialCommunityIcons_PZ_HvWI(name: String, size: Float, tint: Long, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    invokeComposable(composer) {
        MaterialCommunityIcons(
            name,
            if (default and 2 == 0) size.dp else 24.dp,
            if (default and 4 == 0) Color(tint.toULong()) else Color.Black,
            if (default and 8 == 0 && modifier != null) modifier else Modifier,
        )
    }
}

private fun glyphString(codePoint: Int?): String {
    // An unknown name renders "?" in the icon font instead of failing.
    if (codePoint == null) return "?"
    // Code points above the BMP are encoded as a UTF-16 surrogate pair.
    return if (codePoint <= 0xFFFF) {
        codePoint.toChar().toString()
    } else {
        // Example: 0x1F600 - 0x10000 = 0xF600; 0xF600 shr 10 = 0x3D, plus 0xD800 gives a high
        // surrogate of 0xD83D.
        val high = ((codePoint - 0x10000) shr 10) + 0xD800
        // The low 10 bits form the low surrogate, so 0xF600 and 0x3FF = 0x200, plus 0xDC00 gives
        // 0xDE00.
        val low = ((codePoint - 0x10000) and 0x3FF) + 0xDC00
        "" + high.toChar() + low.toChar()
    }
}

// ---------------------------------------------------------------------------
// Lazily parsed glyph maps ("name=hex" entries separated by ';').  Parsing
// happens once per set on first icon use.
// ---------------------------------------------------------------------------

private fun parseGlyphs(chunks: List<String>): Map<String, Int> {
    val map = HashMap<String, Int>(chunks.size * 400)
    for (chunk in chunks) {
        for (entry in chunk.split(';')) {
            // lastIndexOf lets a name contain '='. A result of 0 or below skips empty entries
            // (such as after a trailing ';'), entries with no '=' and entries with an empty name.
            val sep = entry.lastIndexOf('=')
            if (sep <= 0) continue
            // A value that is not valid hex throws NumberFormatException. A repeated name keeps
            // its last value.
            map[entry.substring(0, sep)] = entry.substring(sep + 1).toInt(16)
        }
    }
    return map
}

/**
 * The default lazy is synchronized, so each set is parsed at most once, even across threads.
 */
private val ioniconsMap by lazy { parseGlyphs(ioniconsGlyphsChunks) }
private val mciMap by lazy { parseGlyphs(mciGlyphsChunks) }
private val materialMap by lazy { parseGlyphs(materialGlyphsChunks) }

// The three lazy bodies above under the names the shrinker gave them, for the Java dispatcher
// (data/model/CourseDto$$ExternalSyntheticLambda0) that calls them.
internal fun `$r8$lambda$_9xluy0qCB4XKc7u_q8YExKZeRg`() = parseGlyphs(ioniconsGlyphsChunks)
internal fun `$r8$lambda$kdZPYEvMlJB7CfClfyqU4Oku6f4`() = parseGlyphs(mciGlyphsChunks)
internal fun `$r8$lambda$txWpntcExaOlvR3MQ_Fvuqna8Ao`() = parseGlyphs(materialGlyphsChunks)

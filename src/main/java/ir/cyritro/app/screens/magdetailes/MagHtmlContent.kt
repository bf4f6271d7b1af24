/*
 * Turns an HTML string into a tree of MagHNode with a hand-written tag scanner, then draws that
 * tree as Compose text, lists and images. MagHtmlContent parses once per distinct input.
 * MagHtmlNodes walks each child list, merging runs of inline nodes into one AnnotatedString
 * through MagInlineText and sending every other node to MagHtmlBlock, which recurses back into
 * MagHtmlNodes for mixed content. While appendNodes descends through nested tags, a MagInl value
 * is copied and changed at each level, so inner text picks up bold, italic, underline and link
 * state from the tags around it.
 */
package ir.cyritro.app.screens.magdetailes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode

import kotlin.collections.ArrayDeque
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Void tags are added as children but never pushed onto the open-element stack, so any text after
 * them goes to the enclosing element.
 */
private val MagVoidTags = setOf("br", "img", "hr", "meta", "link", "input", "source", "wbr")
/**
 * "#text" is listed so plain text joins the same run as inline elements; "img" is not listed, so
 * an image always breaks a run.
 */
private val MagInlineTags = setOf(
    "#text", "br", "strong", "b", "em", "i", "u", "a",
    "span", "small", "sub", "sup", "font", "label",
)

/**
 * Picks a layout for one non-inline node; containers whose children are all inline become a single
 * text block, and mixed containers recurse through MagHtmlNodes.
 */
@Composable
private fun MagHtmlBlock(node: MagHNode) {
    // Headings get a line height of size + 10 in MagInlineText, e.g. h1 at 28sp gets 38sp.
    when (node.tag) {
        "br" -> Spacer(Modifier.height(8.dp))
        "hr" -> Box(
            Modifier.fillMaxWidth().absolutePadding(top = 8.dp, bottom = 8.dp).height(1.dp)
                .background(Color(0xFFE0E0E0), RectangleShape),
        )

        "h1" -> MagInlineText(node.children, sizeSp = 28, bold = true, bottomPadding = 10.dp)
        "h2" -> MagInlineText(node.children, sizeSp = 24, bold = true, bottomPadding = 10.dp)
        "h3" -> MagInlineText(node.children, sizeSp = 22, bold = true, bottomPadding = 10.dp)
        "h4" -> MagInlineText(node.children, sizeSp = 20, bold = true, bottomPadding = 10.dp)
        "h5" -> MagInlineText(node.children, sizeSp = 18, bold = true, bottomPadding = 10.dp)
        "h6" -> MagInlineText(node.children, sizeSp = 16, bold = true, bottomPadding = 10.dp)
        "ul" -> MagListBlock(node, ordered = false)
        "ol" -> MagListBlock(node, ordered = true)
        "li" -> Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
            // An "li" only reaches this branch when it is not a direct child of ul or ol, so it
            // renders without a bullet.
            if (node.children.isEmpty() || node.children.all { isInline(it) }) {
                MagInlineText(node.children, sizeSp = 16, bold = false, bottomPadding = 0.dp)
            } else {
                MagHtmlNodes(node.children)
            }
        }
        "img" -> MagHtmlImage(node.attrs)
        "script", "style", "head" -> Unit
        "html", "body" -> MagHtmlNodes(node.children)
        "div", "article", "section", "blockquote", "figcaption",
        "p",
        -> Column(Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
            if (node.children.isEmpty() || node.children.all { isInline(it) }) {
                MagInlineText(node.children, sizeSp = 16, bold = false, bottomPadding = 0.dp)
            } else {
                MagHtmlNodes(node.children)
            }
        }
        else -> if (node.children.isEmpty() || node.children.all { isInline(it) }) {
            // Unknown tags such as table or td fall here and render like a paragraph, but with the
            // padding on the text instead of on a wrapping Column.
            MagInlineText(node.children, sizeSp = 16, bold = false, bottomPadding = 10.dp)
        } else {
            MagHtmlNodes(node.children)
        }
    }
}

/**
 * Walks the list with a manual index because each inline run consumes several nodes per step.
 */
@Composable
private fun MagHtmlNodes(nodes: List<MagHNode>) {
    var i = 0
    while (i < nodes.size) {
        if (isInline(nodes[i])) {
            // Consecutive inline nodes are rendered together as one text block.
            val run = mutableListOf<MagHNode>()
            while (i < nodes.size && isInline(nodes[i])) {
                run.add(nodes[i])
                i++
            }
            // A run made only of a " " node still renders, since its padding is non-zero.
            MagInlineText(run, sizeSp = 16, bold = false, bottomPadding = 10.dp)
        } else {
            MagHtmlBlock(nodes[i])
            i++
        }
    }
}

/**
 * Only direct "li" children are drawn; any other direct child, including stray text, is dropped.
 * The right-side indent matches the right-aligned text.
 */
@Composable
private fun MagListBlock(node: MagHNode, ordered: Boolean) {
    val items = node.children.filter { it.tag == "li" }
    Column(Modifier.fillMaxWidth().absolutePadding(right = 20.dp).padding(bottom = 10.dp)) {
        items.forEachIndexed { index, li ->
            val bullet = if (ordered) "${index + 1}. " else "• "
            // The bullet is prepended as a text node so it shares the item's line, e.g. the third
            // item of an ol starts with "3. ". Numbering always starts at 1.
            val withBullet = listOf(MagHNode(tag = "#text", text = bullet)) + li.children
            Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
                if (li.children.isEmpty() || li.children.all { isInline(it) }) {
                    MagInlineText(withBullet, sizeSp = 16, bold = false, bottomPadding = 0.dp)
                } else {
                    // When the item holds block content, the bullet gets its own line above that
                    // content.
                    MagInlineText(
                        listOf(MagHNode(tag = "#text", text = bullet)),
                        sizeSp = 16,
                        bold = false,
                        bottomPadding = 0.dp,
                    )
                    MagHtmlNodes(li.children)
                }
            }
        }
    }
}

@Composable
private fun MagHtmlImage(attrs: Map<String, String>) {
    // An img without src draws nothing.
    val url = attrs["src"] ?: return
    val width = attrs["width"]?.toFloatOrNull()
    val height = attrs["height"]?.toFloatOrNull()
    // Both sizes must parse as plain numbers, e.g. width 800 and height 400 give 2.0, a full-width
    // box half as tall as wide; "800px" fails to parse and falls back to a fixed 200dp height.
    val ratio = if (width != null && height != null && width > 0f && height > 0f) {
        width / height
    } else {
        null
    }
    val imageModifier = Modifier.absolutePadding(top = 12.dp, bottom = 12.dp).then(
        if (ratio != null) Modifier.fillMaxWidth().aspectRatio(ratio) else Modifier.fillMaxWidth().height(200.dp),
    ).clip(RoundedCornerShape(12.dp))
    NetworkImage(
        url = url,
        modifier = imageModifier,
        resizeMode = ResizeMode.contain,
    )
}

/**
 * Builds one AnnotatedString from the nodes and draws it right-aligned; the bold flag sets both
 * the base font and the font of every span.
 */
@Composable
private fun MagInlineText(
    nodes: List<MagHNode>,
    sizeSp: Int,
    bold: Boolean,
    bottomPadding: Dp,
) {
    val yekan = RNFonts.yekan_Bakh_Regular
    val yekanBold = RNFonts.yekan_Bakh_Bold
    val annotated = buildAnnotatedString {
        appendNodes(
            nodes = nodes,
            style = MagInl(bold = bold, italic = false, underline = false, link = null),
            yekan = yekan,
            yekanBold = yekanBold,
            bold = bold,
        )
    }
    // Empty text is skipped only when there is no padding, so an empty paragraph or heading still
    // takes up its padding.
    if (annotated.text.isNotEmpty() || bottomPadding != 0.dp) {
        AppText(
            text = annotated,
            modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding),
            fontSize = sizeSp.sp,
            color = Color(0xFF34495E),
            fontFamily = if (bold) yekanBold else yekan,
            textAlign = TextAlign.Right,
            lineHeight = (if (sizeSp == 16) 28 else sizeSp + 10).sp,
        )
    }
}

/**
 * Recursively appends text nodes with the style built up from their ancestors; element tags add no
 * characters except "br".
 */
private fun AnnotatedString.Builder.appendNodes(
    nodes: List<MagHNode>,
    style: MagInl,
    yekan: FontFamily,
    yekanBold: FontFamily,
    bold: Boolean,
) {
    for (node in nodes) {
        when (node.tag) {
            "#text" -> {
                val linkColor = Color(0xFF1976D2)
                val color = if (style.link != null) linkColor else Color(0xFF34495E)
                // The block-level bold flag wins over span style, so heading text stays bold
                // everywhere.
                val font = if (style.bold || bold) yekanBold else yekan
                val spanStyle = SpanStyle(
                    fontFamily = font,
                    fontStyle = if (style.italic) FontStyle.Italic else FontStyle.Normal,
                    textDecoration = when {
                        style.link != null -> TextDecoration.Underline
                        style.underline -> TextDecoration.Underline
                        else -> null
                    },
                    color = color,
                )
                // Copied to a local so the click lambda captures a stable non-null value.
                val link = style.link
                if (link != null) {
                    // The span is both clickable and styled; tapping opens the href through
                    // openUrl.
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = link,
                            styles = TextLinkStyles(spanStyle),
                            linkInteractionListener = { openUrl(link) },
                        ),
                    ) {
                        withStyle(spanStyle) { append(node.text) }
                    }
                } else {
                    withStyle(spanStyle) { append(node.text) }
                }
            }
            "strong", "b" -> appendNodes(
                node.children,
                style.copy(bold = true),
                yekan,
                yekanBold,
                bold,
            )
            "em", "i" -> appendNodes(
                node.children,
                style.copy(italic = true),
                yekan,
                yekanBold,
                bold,
            )
            "u" -> appendNodes(
                node.children,
                style.copy(underline = true),
                yekan,
                yekanBold,
                bold,
            )
            "a" -> appendNodes(
                node.children,
                style.copy(link = node.attrs["href"] ?: style.link),
                yekan,
                yekanBold,
                bold,
            )
            "br" -> append("\n")
            else -> appendNodes(node.children, style, yekan, yekanBold, bold)
        }
    }
}

/**
 * Decides both run grouping in MagHtmlNodes and the whitespace rule in appendMagText.
 */
private fun isInline(node: MagHNode): Boolean = node.tag in MagInlineTags

/**
 * Scans left to right with a stack of open elements whose bottom is a synthetic root, so text and
 * tags always have a parent to attach to.
 */
private fun parseMagHtml(raw: String): List<MagHNode> {
    // Comments are removed first so tags inside them are never parsed; the lazy match ends each
    // comment at its first "-->".
    val cleaned = raw.replace(Regex("<!--.*?-->", RegexOption.DOT_MATCHES_ALL), "")
    val root = MagHNode(tag = "root")
    val stack = ArrayDeque<MagHNode>()
    stack.addLast(root)
    var i = 0

    while (i < cleaned.length) {
        val lt = cleaned.indexOf('<', i)
        if (lt < 0) {
            stack.last().appendMagText(cleaned.substring(i))
            break
        }
        // Text before the next tag belongs to the innermost open element.
        if (lt > i) stack.last().appendMagText(cleaned.substring(i, lt))

        // Doctypes and processing instructions are skipped up to the next '>'; if there is none,
        // the rest of the input is dropped.
        if (cleaned.startsWith("<!", lt) || cleaned.startsWith("<?", lt)) {
            val end = cleaned.indexOf('>', lt)
            if (end < 0) break
            i = end + 1
            continue
        }

        val match = magTagRe.find(cleaned, startIndex = lt)
        // A '<' that does not begin a well-formed tag is kept as literal text, e.g. "a < b" stays
        // readable.
        if (match == null || match.range.first != lt) {
            stack.last().appendMagText("<")
            i = lt + 1
            continue
        }

        val isClose = match.groupValues[1] == "/"
        val tag = match.groupValues[2].lowercase()
        val rawAttrs = match.groupValues[3]
        i = match.range.last + 1

        // A trailing slash before '>' is captured in the attribute group, e.g. "<x/>" gives "/"
        // and is treated as closed.
        val selfClose =
            tag in MagVoidTags ||
                rawAttrs.trimEnd().endsWith("/")

        when {
            isClose -> {
                // Pops until the matching tag, closing anything left open inside it, e.g. with
                // root > div > p open, "</div>" removes p and then div. The root is never removed.
                while (stack.size > 1 && stack.last().tag != tag) stack.removeLast()
                if (stack.size > 1 && stack.last().tag == tag) stack.removeLast()
            }
            else -> {
                val node = MagHNode(tag, attrs = parseMagAttrs(rawAttrs))
                stack.last().children.add(node)
                // Only non-void, non-self-closing elements become the new parent.
                if (!selfClose) stack.addLast(node)
            }
        }
    }

    // The synthetic root is discarded; only its children are returned.
    return unwrapMagDocument(root.children)
}

/**
 * A lone html element is replaced by its body's children, or by its own children minus head when
 * there is no body.
 */
private fun unwrapMagDocument(nodes: List<MagHNode>): List<MagHNode> {
    if (nodes.size != 1) return nodes
    val only = nodes[0]
    if (only.tag != "html") return nodes
    val body = only.children.find { it.tag == "body" }
    return body?.children ?: only.children.filter { it.tag != "head" }
}

/**
 * Attributes without "=" are not matched and are left out; a repeated name keeps its last value.
 */
private fun parseMagAttrs(raw: String): Map<String, String> {
    val map = mutableMapOf<String, String>()
    for (m in magAttrRe.findAll(raw)) {
        val name = m.groupValues[1].lowercase()
        val rawVal = m.groupValues[2]
        val value = when {
            // Only the first and last characters are removed; the regex guarantees that a quoted
            // value is closed by the same quote.
            rawVal.length >= 2 &&
                (rawVal.first() == '"' || rawVal.first() == '\'') ->
                rawVal.substring(1, rawVal.length - 1)
            else -> rawVal
        }
        map[name] = value.decodeMagEntities()
    }
    return map
}

private fun MagHNode.appendMagText(text: String) {
    // Both "&nbsp;" and a literal U+00A0 become a plain space, so runs made only of them count as
    // blank.
    val clean = text.decodeMagEntities().replace('\u00A0', ' ')
    // Whitespace-only text between tags becomes a single space only when it follows an inline
    // sibling; otherwise it never becomes a node.
    if (clean.isBlank()) {
        if (children.lastOrNull()?.let { isInline(it) } == true) {
            children.add(MagHNode(tag = "#text", text = " "))
        }
        return
    }
    children.add(MagHNode(tag = "#text", text = clean))
}

/**
 * Decodes in a single pass, so "&amp;lt;" becomes "&lt;", not "<".
 */
private fun String.decodeMagEntities(): String {
    if ('&' !in this) return this
    // Unknown named entities such as "&copy;" are left as written.
    return magEntityRe.replace(this) { m ->
        when (val code = m.groupValues[1]) {
            "nbsp" -> " "
            "zwnj" -> "\u200C"
            "amp" -> "&"
            "lt" -> "<"
            "gt" -> ">"
            "quot" -> "\""
            "apos" -> "'"
            else -> when {
                // The "#x" check must come before "#", since hex forms also start with "#". Only
                // code points 0..0xFFFF fit in one Char, e.g. "&#65;" gives "A". Larger or
                // unparsable values are left as written.
                code.startsWith("#x", ignoreCase = true) ->
                    code.drop(2).toIntOrNull(16)?.takeIf { it in 0..0xFFFF }?.toChar()?.toString()
                        ?: m.value
                code.startsWith("#") ->
                    code.drop(1).toIntOrNull()?.takeIf { it in 0..0xFFFF }?.toChar()?.toString()
                        ?: m.value
                else -> m.value
            }
        }
    }
}

/**
 * Groups are the closing slash, the tag name, and everything up to the next '>'; a '>' inside a
 * quoted attribute value ends the tag at that point.
 */
private val magTagRe = Regex("<(/?)([a-zA-Z][a-zA-Z0-9]*)\\b([^>]*)>")
/**
 * Values may be double-quoted, single-quoted or bare; quotes are kept here and removed in
 * parseMagAttrs.
 */
private val magAttrRe = Regex("([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s\"'=<>`]+)")
/**
 * Requires the closing ';', so "&amp" without it is never decoded.
 */
private val magEntityRe = Regex("&(#x[0-9a-fA-F]+|#\\d+|[a-zA-Z]+);")

/** Renders HTML with a lightweight parser into Compose nodes. */
@Composable
fun MagHtmlContent(html: String, modifier: Modifier = Modifier) {
    // Keyed on html, so the string is parsed again only when it changes, not on every
    // recomposition.
    val nodes = remember(html) { parseMagHtml(html) }
    // Wrapping the whole column lets the user select text across blocks.
    SelectionContainer {
        Column(modifier.fillMaxWidth()) {
            MagHtmlNodes(nodes)
        }
    }
}

/**
 * One parsed HTML node: an element with its lower-case tag, attributes and children, or a
 * "#text" node that carries only its text.
 */
private class MagHNode(
    val tag: String,
    val attrs: Map<String, String> = emptyMap(),
    val text: String = "",
) {
    /**
     * Filled by the parser as tags and text arrive; the render code only reads it.
     */
    val children: MutableList<MagHNode> = mutableListOf()
}

/**
 * The inline style in force while text runs are appended: bold, italic and underline from the
 * enclosing tags, and the href of an enclosing <a>.
 */
private data class MagInl(
    val bold: Boolean,
    val italic: Boolean,
    val underline: Boolean,
    val link: String?,
)

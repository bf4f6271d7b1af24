// Stand-in for the app's backend (ApiConfig.BASE_URL), which can't be had here: a small working HTTP server
// for the endpoints the app calls, in memory, on loopback. Every answer is computed from what it was sent and
// holds; it sends no SMS and prints the one-time code instead. Start: see README ("Stand-ins").
package ir.cyritro.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

/** One request: the path below api/MobileApp/, and its parameters from the query, a form or a JSON body. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val fields: Map<String, List<String>>,
    val json: JsonElement?,
    val files: Map<String, Upload>,
    val bearer: String?,
    val multipart: Boolean,
) {
    /** Parameters bind case-insensitively, as on the real (ASP.NET) backend; the first of [names] found wins. */
    fun str(vararg names: String): String? {
        for (name in names) {
            query.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()?.let { return it }
            fields.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()?.let { return it }
            (json as? JsonObject)?.entries?.firstOrNull { it.key.equals(name, true) }?.value?.let { return text(it) }
        }
        return null
    }

    fun all(name: String): List<String> =
        fields.entries.filter { it.key.equals(name, true) }.flatMap { it.value } +
            query.entries.filter { it.key.equals(name, true) }.flatMap { it.value } +
            ((node(name) as? kotlinx.serialization.json.JsonArray)?.mapNotNull { text(it) } ?: emptyList())

    /**
     * A decimal such as "2.7" is cut to 2 here, and "1e3" gives 1000, whereas ASP.NET's int
     * binding rejects any text that is not a whole number and reports it as a validation error.
     */
    fun int(vararg names: String): Int? = str(*names)?.trim()?.toDoubleOrNull()?.toInt()
    fun long(vararg names: String): Long? = str(*names)?.trim()?.toDoubleOrNull()?.toLong()
    /**
     * Here "1" also counts as true, and any other text, "yes" or "2" included, quietly gives
     * false. ASP.NET's bool binding accepts only "true" or "false", in any letter case, and
     * reports anything else as invalid.
     */
    fun bool(vararg names: String): Boolean? = str(*names)?.trim()?.lowercase()?.let { it == "true" || it == "1" }
    fun node(name: String): JsonElement? = (json as? JsonObject)?.entries?.firstOrNull { it.key.equals(name, true) }?.value
}

class Reply(val status: Int, val body: ByteArray, val contentType: String)

/** A refused request; [field] names the missing or invalid parameter, answered as ASP.NET's validation errors. */
class Fail(val status: Int, message: String, val field: String? = null) : Exception(message)

class StandInServer(port: Int = 0, host: String = "127.0.0.1") {
    val backend = Backend()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName(host), port), 0)

    init {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    val port: Int get() = server.address.port

    /** The host root that the app's one setting takes (cyritro.server). */
    val url: String get() = "http://${server.address.address.hostAddress}:$port/"

    fun start(): StandInServer = apply {
        backend.publicUrl = url
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            backend.route(read(exchange))
        } catch (fail: Fail) {
            Backend.error(fail.status, fail.message ?: "", fail.field)
        } catch (e: Exception) {
            e.printStackTrace()
            Backend.error(500, "خطای سرور: ${e.message}")
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    private fun read(exchange: HttpExchange): Req {
        val uri = exchange.requestURI
        var path = uri.rawPath.trimStart('/')
        path = URLDecoder.decode(path, Charsets.UTF_8)
        if (path.startsWith("api/MobileApp/", ignoreCase = true)) path = path.substring("api/MobileApp/".length)
        val query = params(uri.rawQuery)
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        var fields: Map<String, List<String>> = emptyMap()
        var files: Map<String, Upload> = emptyMap()
        var json: JsonElement? = null
        val multipart = type.startsWith("multipart/", ignoreCase = true)
        when {
            multipart -> Multipart.parse(body, type).let { fields = it.first; files = it.second }
            type.startsWith("application/x-www-form-urlencoded", ignoreCase = true) -> fields = params(String(body, Charsets.UTF_8))
            body.isNotEmpty() -> json = runCatching { Json.parseToJsonElement(String(body, Charsets.UTF_8)) }.getOrNull()
        }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
        return Req(exchange.requestMethod.uppercase(), path, query, fields, json, files, bearer, multipart)
    }

    private fun params(raw: String?): Map<String, List<String>> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val out = LinkedHashMap<String, MutableList<String>>()
        for (pair in raw.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), Charsets.UTF_8)
            val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), Charsets.UTF_8)
            out.getOrPut(key) { mutableListOf() }.add(value)
        }
        return out
    }

    companion object {
        /** Starts the stand-in on the loopback port given as the first argument (or -Dcyritro.stub.port), 8080 by default. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("cyritro.stub.port")?.toIntOrNull() ?: 8080
            val server = StandInServer(port).start()
            println("Backend stand-in listening at ${server.url}  (run the app with -Dcyritro.server=${server.url})")
            println("One-time codes are printed here instead of being sent by SMS.")
        }
    }
}

/** multipart/form-data: text parts and file parts; names may come unquoted; keys may repeat. */
object Multipart {
    fun parse(body: ByteArray, contentType: String): Pair<Map<String, List<String>>, Map<String, Upload>> {
        val fields = LinkedHashMap<String, MutableList<String>>()
        val files = LinkedHashMap<String, Upload>()
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return fields to files
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            var content = part.substring(headerEnd + 4)
            if (content.endsWith("\r\n")) content = content.dropLast(2)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
            val name = Regex("""[; ]name="?([^";]+)"?""").find(disposition)?.groupValues?.get(1)?.trim() ?: continue
            val fileName = Regex("""filename="?([^";]*)"?""").find(disposition)?.groupValues?.get(1)
            val bytes = content.toByteArray(Charsets.ISO_8859_1)
            if (fileName != null) {
                val type = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                // A file field name that repeats keeps only its last file here, whereas ASP.NET's
                // form file collection keeps every file part that was sent.
                files[name] = Upload(String(fileName.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8), type ?: "application/octet-stream", bytes)
            } else {
                fields.getOrPut(name) { mutableListOf() }.add(String(bytes, Charsets.UTF_8))
            }
        }
        return fields to files
    }
}

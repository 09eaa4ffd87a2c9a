/*
 * Talks to the Wialon HTTP API at "<endpoint>/wialon/ajax.html" to log in with a token, update
 * tokens, list units bound to the "WiaTag" hardware type, and create, update or delete units. Each
 * API method sends its request through callPost, which moves the "svc" parameter into the query
 * string and sends the remaining Params as a form body. The method then checks the HTTP status
 * with throwNetworkException before asking parseError for an API-level error. Single services are
 * called directly, while the unit search and multi-step unit updates are queued in a BatchBuilder
 * and sent as one "core/batch" request whose replies are read back by service name. Unit
 * operations need the hardware type id, so getHw runs first in both getUnitsListAndPort and
 * createUnitAndUpdate.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wiatag.data.models.HwModel
import com.jalberix.wiatag.data.models.Session
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.remote.wialonapi.batch.Batch
import com.jalberix.wiatag.data.remote.wialonapi.batch.BatchBuilder
import com.jalberix.wiatag.data.remote.wialonapi.batch.ErrorParser
import com.jalberix.wiatag.domain.core.Result
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Holds only the OkHttpClient; all request state lives in per-call Params and BatchBuilder
 * objects, and a shared instance is handed out by the companion's getInstance.
 */
class WialonRemote(val okHttpClient: OkHttpClient) {

    /**
     * Makes two round trips: getHw resolves the hardware type id and port, then a batch with one
     * "core/search_items" entry lists the units. The reply's "items" array is mapped through
     * parseItem and paired with the port from the hardware lookup, e.g. two items and port 20000
     * give Pair([unitA, unitB], 20000). Nothing here catches, so network and HTTP failures leave
     * as exceptions rather than as Result.error.
     */
    fun getUnitsListAndPort(endpoint: String, sid: String): Result<Pair<MutableList<UnitModel>, Int>> {
        // Port ("tp") of the first hardware type entry, -1 if absent
        fun getHwPort(ja: JsonArray): Int =
            if (ja.size() > 0 && ja[0] is JsonObject && ja[0].asJsonObject.has("tp")) ja[0].asJsonObject["tp"].asInt
            else -1

        val model: HwModel = getHw(sid, endpoint)

        val batchBuilder = BatchBuilder()
        searchUnitsBatch(batchBuilder, model.hwId)

       // The batch-level error is checked first, then the search entry's own error; a missing
       // search entry yields null, which fails the non-null cast to JsonObject, and a null from
       // check("items") fails the !!.
       return (batch(endpoint, batchBuilder, sid).checkError().getResponseBySVC("core/search_items")?.let { it.checkError() } as JsonObject)
                .check("items") { it.asJsonArray }!!.map { parseItem(it.asJsonObject) }.toMutableList()
            .let { Result.success(Pair(it, model.hwPort)) }
    }

    /**
     * Only queues the search; nothing is sent until batch() runs, and the same builder is returned
     * for chaining.
     */
    fun searchUnitsBatch(
        batchBuilder: BatchBuilder,
        hwId: Long
    ): BatchBuilder = batchBuilder.apply {
        add(
            "core/search_items", getSearchUnitsParams(hwId),
            ErrorParser(Gson())
        )
    }

    /**
     * Exchanges a token for a Session. HTTP failures throw; an API error is passed to checkError
     * on a RemoteResponse, and the body is only read if that call returns.
     */
    fun loginToken(endpoint: String, token: String, applicationId: String): Session {
        val tokenParams = JsonObject()
        tokenParams.addProperty("token", token)
        tokenParams.addProperty("checkService", "wialon_mobile_client")
        // For example, applicationId "tracker" gives appName "mwca.tracker".
        tokenParams.addProperty("appName", "mwca.${applicationId}")

        val url = "${endpoint}/wialon/ajax.html"

        val params = WialonRemote.Params()
            .apply {
                put("svc", "token/login")
                put("params", tokenParams.toString())
            }

        val response = this.callPost(url, params)
        val body: JsonElement? = response.body?.toJsonTree()

        if (!(response.isSuccessful)) {
            this.throwNetworkException(response)
        }

        val wialonError = parseError(body)
        if (wialonError != null) RemoteResponse<Session>(wialonError).checkError()

        // "eid", "hw_gw_ip" and "user.id" are read without presence checks, while "base_url" falls
        // back to an empty string when absent.
        val asJsonObject = body!!.asJsonObject
        val eId: String = asJsonObject["eid"].asString
        val hwIp: String = asJsonObject["hw_gw_ip"].asString
        val baseUrl: String = if (asJsonObject["base_url"] != null) {
            asJsonObject["base_url"].asString
        } else {
            ""
        }

        val userId: Long = asJsonObject["user"].asJsonObject["id"].asLong
        return Session(eId, hwIp, userId, baseUrl)
    }

    /**
     * Sends "token/update" with caller-built JSON params; an API error comes back as Result.error
     * with the error's message and false as the second argument, while HTTP failures throw.
     */
    fun deleteToken(endpoint: String, paramsJson: String, sid: String): Result<Boolean?> {
        val url = "${endpoint}/wialon/ajax.html"

        val netParams = Params()
            .apply {
                put("svc", "token/update")
                put("params", paramsJson)
                put("sid", sid)
            }

        val response = this.callPost(url, netParams)
        if (!(response.isSuccessful)) {
            throwNetworkException(response)
        }

        val wialonError = parseError(response)
        if (wialonError != null) {
            return Result.error(wialonError.message, false)
        }

        return Result.success(true)
    }

    /**
     * Returns the API error inside a RemoteResponse instead of checking it, so the caller decides
     * whether to call checkError.
     */
    fun logout(endpoint: String, sid: String): RemoteResponse<Unit> {
        val url = "${endpoint}/wialon/ajax.html"

        val params = Params()
            .apply {
                // Because callPost moves "svc" into the URL, this value puts both svc=core/logout
                // and params={} into the query string, giving "?svc=core/logout&params={}".
                put("svc", "core/logout&params={}")
                put("sid", sid)
            }

        val response = this.callPost(url, params)
        if (!(response.isSuccessful)) {
            throwNetworkException(response)
        }

        val wialonError = parseError(response)
        if (wialonError != null) {
            return RemoteResponse(wialonError)
        }

        return RemoteResponse(Unit)
    }

    /**
     * Creates a unit of the given hardware type with userId as creator and returns the new id read
     * from item.id; HTTP failures throw and API errors go through checkError.
     */
    fun createUnit(
        userId: Long,
        name: String,
        hwId: Long,
        endpoint: String,
        sid: String
    ): Long {
        val params: Params = WialonRemote.Params()
            .apply {
                put("svc", "core/create_unit")
                put(
                    "params",
                    JsonObject().apply {
                        addProperty("creatorId", userId)
                        addProperty("name", name)
                        addProperty("hwTypeId", hwId)
                        addProperty("dataFlags", 1)
                    }.toString()
                )
                put("sid", sid)
            }

        val url = "${endpoint}/wialon/ajax.html"
        val response = this.callPost(url, params)
        val body: JsonElement? = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        val wialonError = parseError(body)
        if (wialonError != null) RemoteResponse<Long>(wialonError).checkError()
        return body!!.asJsonObject["item"].asJsonObject["id"].asLong
    }

    /******************** Remote update ********************/
    fun createUnitAndUpdate(
        userId: Long,
        unitModel: UnitModel,
        endpoint: String,
        sid: String
    ): Result<Boolean> {
        return try {
            // The hardware type id is fetched on every call because the device-type update sends
            // it alongside the unique id.
            val hwId = getHw(sid, endpoint).hwId

            // A negative id marks a unit not yet on the server; the created id is written back
            // into unitModel before the batch so all three updates target it.
            val isNeedCreation = unitModel.id < 0
            if (isNeedCreation) {
                unitModel.id = createUnit(userId, unitModel.name, hwId, endpoint, sid)
            }

            // The three updates share one batch, so they travel in a single request and their
            // replies are then checked one by one by service name.
            val batchBuilder = BatchBuilder()
            updateUid(unitModel.id, unitModel.uid, hwId,batchBuilder)
            updateUnitPassword(unitModel.id, unitModel.psw,batchBuilder)
            updateUnitPhone(unitModel.id, unitModel.phone,batchBuilder)

            val batch = batch(endpoint, batchBuilder, sid).checkError()

            //Optional notes batch response option CAN CONTAIN error object
            try {
                // Only code 1002 is handled here; any other EnterpriseException reaches the outer
                // catch and becomes Result.error.
                batch.getResponseBySVC("unit/update_device_type")
                    ?.let { it.checkError() }
            } catch (e: EnterpriseException) {
                // 1002: the unique id is already taken
                if (e.code != 1002) throw e
                else {
                    // A unit created in this call is deleted again and its id reset to -1, so a
                    // retry goes through creation once more; a unit that already existed is left
                    // in place.
                    if (isNeedCreation) {
                        deleteUnit(unitModel.id, endpoint, sid)
                        unitModel.id = -1
                    }
                    // The rejected uid is cleared from the caller's model, and the early return
                    // skips checking the password and phone replies.
                    unitModel.uid = ""
                    return Result.error("Such unit ID already exists", null)
                }
            }
            batch.getResponseBySVC("unit/update_access_password")?.let { it.checkError() }
            batch.getResponseBySVC("unit/update_phone")?.let { it.checkError() }
            Result.success(true)
        } catch (e: Exception) {
            Result.error(e.message!!, null)
        }
    }

    private fun getHwPortBatch(builder: BatchBuilder): BatchBuilder = builder.apply {
        add(
            "core/get_hw_types",
            JsonObject().apply {
                addProperty("filterType", "name")
                add("filterValue", JsonArray().apply { add(HW_TYPE) })
                addProperty("includeType", false)
                addProperty("ignoreRename", true)
            },
            ErrorParser(Gson())
        )
    }

    /**
     * Requests "core/get_hw_types" filtered by the name HW_TYPE and builds an HwModel from the
     * first entry's id, name and tp; an empty array makes the [0] access throw.
     */
    private fun getHw(
        sid: String,
        endpoint: String
    ): HwModel {
        val params = WialonRemote.Params()
            .apply {
                put("svc", "core/get_hw_types")
                put(
                    "params",
                    JsonObject().apply {
                        addProperty("filterType", "name")
                        add("filterValue", JsonArray().apply { add(HW_TYPE) })
                        addProperty("includeType", false)
                        addProperty("ignoreRename", true)
                    }.toString()
                )
                put("sid", sid)
            }

        val url = "${endpoint}/wialon/ajax.html"
        val response = callPost(url, params)
        val body: JsonElement? = response.body?.toJsonTree()
        if (!(response.isSuccessful)) {
            throwNetworkException(response)
        }

        val wialonError = parseError(body)
        if (wialonError != null) RemoteResponse<Long>(wialonError).checkError()

        val independentHWTag = body!!.asJsonArray[0] as JsonObject

        return HwModel(
            independentHWTag["id"].asLong,
            independentHWTag["name"].asString,
            independentHWTag["tp"].asInt
        )
    }

    /**
     * Queued together with the password and phone updates in createUnitAndUpdate, where the reply
     * to this entry is the one checked for code 1002.
     */
    private fun updateUid(id: Long, uuid: String, hwId: Long,batchBuilder: BatchBuilder): BatchBuilder = batchBuilder.apply {
        add("unit/update_device_type",
            hashMapOf(
                "itemId" to JsonPrimitive(id),
                "deviceTypeId" to JsonPrimitive(hwId),
                "uniqueId" to JsonPrimitive(uuid),
            ),
            ErrorParser(Gson())
        )
    }

    /**
     * Queues the password change only; its result is read from the batch under
     * "unit/update_access_password".
     */
    private fun updateUnitPassword(
        id: Long,
        pass: String,
        builder: BatchBuilder
    ): BatchBuilder = builder.apply {
        add(
            "unit/update_access_password",
            hashMapOf(
                "itemId" to JsonPrimitive(id),
                "accessPassword" to JsonPrimitive(pass)
            ),
            ErrorParser(Gson())
        )
    }

    /**
     * Deletes by item id through "item/delete_item"; createUnitAndUpdate uses it to remove a unit
     * it just created when the unique id is rejected. HTTP failures throw, and an API error goes
     * through checkError.
     */
    fun deleteUnit(unitId: Long, endpoint: String, sid: String) {
        val params = Params()
            .apply {
                put("svc", "item/delete_item")
                put("params", JsonObject().apply { addProperty("itemId", unitId) }.toString())
                put("sid", sid)
            }

        val url = "${endpoint}/wialon/ajax.html"
        val response = this.callPost(url, params)
        val body: JsonElement? = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        val wialonError = parseError(body)
        if (wialonError != null) RemoteResponse<Long>(wialonError).checkError()
    }

    /**
     * Sends every queued entry as one "core/batch" request, with the builder's output as params. A
     * top-level API error is returned wrapped, without parsing the entries; otherwise the
     * builder's own Batch parses the body and is returned, so callers read per-service replies
     * from that same object.
     */
    private fun batch(endpoint: String, batchBuilder: BatchBuilder, sid: String): RemoteResponse<Batch> {
        val url = "${endpoint}/wialon/ajax.html"

        val params = WialonRemote.Params()
            .apply {
                put("svc", "core/batch")
                put("params", batchBuilder.build())
                put("sid", sid)
            }

        val response = callPost(url, params)
        val body: JsonElement? = response.body?.toJsonTree()

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        val wialonError = parseError(body)
        if (wialonError != null) return RemoteResponse(wialonError)

        return batchBuilder.batch.apply { parse(body!!) }.let { RemoteResponse(batchBuilder.batch) }
    }

    /**
     * Queues "unit/update_phone" with the number exactly as stored in the model.
     */
    private fun updateUnitPhone(id: Long, phone: String, builder: BatchBuilder): BatchBuilder {
        return builder.apply {
            add(
                "unit/update_phone",
                hashMapOf(
                    "itemId" to JsonPrimitive(id),
                    "phoneNumber" to JsonPrimitive(phone)
                ),
                ErrorParser(Gson())
            )
        }
    }

    // Search for all units bound to the given hardware type
    private fun getSearchUnitsParams(hwId: Long): JsonObject {
        val spec = JsonObject().apply {
            addProperty("itemsType", "avl_unit")
            addProperty("sortType", "sys_name")
            addProperty("propName", "rel_hw_type_id")
            addProperty("propValueMask", hwId)
            addProperty("or_logic", 0)
        }
        return JsonObject().apply {
            addProperty("flags", 259)
            addProperty("force", 1)
            addProperty("from", 0)
            // 4294967295 is 2^32−1, the largest unsigned 32-bit value, so the requested range runs
            // from index 0 to that bound.
            addProperty("to", 4294967295L)
            add("spec", spec)
        }
    }

    /******************** REMOTE UTILS ********************/
    fun parseItem(jo: JsonObject): UnitModel {
        // Missing fields fall back to 0 and empty strings instead of failing, so one incomplete
        // item does not abort the whole list.
        val id: Long = jo.check("id") { it.asLong } ?: 0L
        val psw: String = jo.check("psw") { it.asString } ?: ""

        val uid: String = jo.check("uid") { it.asString } ?: ""

        // Only &lt; and &gt; are unescaped; other HTML entities stay as they are, so for example
        // "a&lt;b" becomes "a<b".
        val name: String = (jo.check("nm") { it.asString } ?: "")
            .replace("&lt;", "<")
            .replace("&gt;", ">")

        return UnitModel(id, uid, psw, name)
    }

    /******************** call utils ********************/
    private fun throwNetworkException(response: Response): Nothing {
        // Code and message are read before close(), which releases the connection because the
        // response is never handed back to a caller.
        val code: Int = response.code
        val message: String = response.message

        response.close()

        // Common codes map to dedicated exceptions; others fall into ranges, e.g. 418 gives
        // ClientException(418, message), 507 gives ServerException, and a non-error code such as
        // 302 gives NetworkException.
        throw when (code) { // Encapsulate http error code
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            else -> when (code) { // Encapsulate more wide HTTP codes
                in 400..499 -> ClientException(code, message)
                in 500..599 -> ServerException(code, message)
                else -> NetworkException(code, message)
            }
        }
    }

    @Throws(IOException::class)
    fun callGet(url: String, params: Params? = null): Response {
        // Params.toString supplies the leading "?", so the url is expected to carry no query of
        // its own; with null params the url is used as is.
        val request: Request = Request.Builder().url(url + (params ?: "")).build()
        return okHttpClient.newCall(request).execute()
    }

    fun callPost(url: String, params: Params? = null): Response {
        val reqBuilder = Request.Builder()
        // cut removes "svc" from params, so the query gets e.g. "?svc=core/batch" while sid and
        // params go only into the form body; without an svc pair cut returns an empty Params and
        // the url stays unchanged.
        if (params != null) reqBuilder.url(url + params.cut("svc")) else reqBuilder.url(url)
        // With no params an empty body is still posted, since an OkHttp POST request needs a body.
        val reqBody: RequestBody = params?.toRequestBody() ?: RequestBody.create(null, ByteArray(0))
        reqBuilder.post(reqBody)
        return okHttpClient.newCall(reqBuilder.build()).execute()
    }

    /**
     * Keeps pairs in insertion order and allows duplicate keys; the same object serves as a query
     * string through toString and as a form body through toRequestBody.
     */
    class Params {
        private val pairs = mutableListOf<Pair<String, String>>()

        /**
         * Values are stored raw unless encodeValue is true; keys are never encoded.
         */
        fun put(key: String, value: String, encodeValue: Boolean = false) {
            pairs += key to if (encodeValue) encode(value) else value
        }

        /**
         * Moves only the first pair with that key into a new Params and removes it from this one,
         * so with a single such pair a second call returns an empty Params.
         */
        fun cut(key: String): Params {
            val pair = pairs.find { it.first == key }
            if (pair != null) {
                val params = Params()
                params.put(pair.first, pair.second)
                pairs -= pair
                return params
            }
            return Params()
        }

        /**
         * For example, pairs (svc, core/batch) and (sid, abc) give "?svc=core/batch&sid=abc", and
         * no pairs give "".
         */
        override fun toString(): String =
            pairs.foldIndexed("") { i, s, pair -> s + (if (i == 0) "?" else "&") + pair.pair() }

        /**
         * FormBody form-encodes each name and value as it is added, so callers put raw JSON
         * strings into Params.
         */
        fun toRequestBody(): RequestBody = FormBody.Builder().also { body ->
            pairs.forEach { body.add(it.first, it.second) }
        }.build()

        //Encodes only parameter values
        private fun encode(value: String): String =
            URLEncoder.encode(value, "UTF-8")

        /**
         * Joins key and value without encoding, so whatever a value contains goes into the query
         * text unchanged.
         */
        private fun <K, V> Pair<K, V>.pair() =
            "${first}=${second}"
    }

    companion object {
        private var instance: WialonRemote? = null

        @JvmStatic
        fun getInstance(okHttpClient: OkHttpClient): WialonRemote {
            // Only the first okHttpClient passed is kept; later calls return the existing instance
            // until destroyInstance clears it.
            return instance ?: WialonRemote(okHttpClient).apply { instance = this }
        }

        @JvmStatic
        fun destroyInstance() {
            instance = null
        }

        /**
         * Hardware type name that getHw uses as the "core/get_hw_types" name filter.
         */
        const val HW_TYPE = "WiaTag"
    }
}

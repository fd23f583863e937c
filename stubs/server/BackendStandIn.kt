// Stand-in for the servers the app talks to, which can't be had here: the app's backend (the
// Retrofit interface api.ConsentService) and the ads SDK's servers (campaigns, trackers, config,
// push registration, notification pictures) and the public-IP lookup. One HTTP server on this machine's loopback
// address, in-memory state seeded from server/backend-data.json. res/values/server.xml points the app's base URLs at it.
// Tests and the start command call start(port) and stop(); smsCode(msisdn) reads the code a phone
// would have received, and expireTokens() ends every session as a lapse of time would.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

object BackendStandIn {

    private val gson = Gson()
    private val random = SecureRandom()
    private val zone = ZoneId.systemDefault()
    private val ptBr = Locale("pt", "BR")
    private var http: HttpServer? = null
    private lateinit var seed: JsonObject

    // In-memory state
    private class User(
        val id: String, var msisdn: String?, val deviceId: String?,
        var balance: Int, var termsAccepted: Boolean
    ) {
        var inviteCode: String? = null
        var invitedBy: String? = null
        var sponsoredConsent = false
        val coupons = mutableSetOf<String>()
        val grantedEvents = mutableSetOf<Long>()
        val consentAnswers = mutableMapOf<String, String>()
        var consentSnoozedUntil = 0L
        val answeredQuestions = mutableSetOf<Int>()
        val bets = mutableMapOf<Int, JsonObject>()
        val rewardedMedia = mutableSetOf<String>()
    }

    private class Session(val userId: String, var expiresAt: Long)
    private class SmsCode(val code: String, val expiresAt: Long, val nonce: String)
    private class Transaction(val userId: String, val time: Long, val action: String, val amount: Int, val out: Boolean)
    private class Activity(val userId: String, val time: Long, val kind: String)

    private val users = mutableListOf<User>()
    private val sessions = mutableMapOf<String, Session>()
    private val nonces = mutableMapOf<String, String>()
    private val smsCodes = mutableMapOf<String, SmsCode>()
    private val transactions = mutableListOf<Transaction>()
    private val activities = mutableListOf<Activity>()
    private var nextBetId = 1
    private var loadedAt = 0L

    /** What the ads SDK and push endpoints were sent, in order. */
    val recordedEvents = mutableListOf<String>()
    private val quizAnswers = mutableListOf<JsonObject>()
    private val pushRegistrations = mutableMapOf<String, JsonObject>()

    @JvmStatic
    @Synchronized
    fun start(port: Int) {
        if (http != null) return
        load()
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            executor = Executors.newCachedThreadPool()
            start()
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The last SMS code issued to this number, as the phone would have received it. */
    @JvmStatic
    @Synchronized
    fun smsCode(msisdn: String): String? = smsCodes[msisdn]?.code

    /** Every session token issued so far stops being accepted. */
    @JvmStatic
    @Synchronized
    fun expireTokens() = sessions.values.forEach { it.expiresAt = 0 }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 8089)
        println("Stand-in server on http://127.0.0.1:${http!!.address.port}/")
    }

    private fun load() {
        seed = JsonParser.parseReader(
            BackendStandIn::class.java.getResourceAsStream("/server/backend-data.json")!!.reader()
        ).asJsonObject
        loadedAt = now()
        users.clear(); sessions.clear(); nonces.clear(); smsCodes.clear()
        transactions.clear(); activities.clear(); recordedEvents.clear(); quizAnswers.clear(); pushRegistrations.clear()
        seed.getAsJsonArray("users").map { it.asJsonObject }.forEach {
            users += User(it["id"].asString, it["msisdn"].asString, null, 0, it["termsAccepted"].asBoolean)
            credit(users.last(), it["balance"].asInt, "Saldo inicial")
        }
    }

    // HTTP plumbing
    private class Call(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: List<String> = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body: String = exchange.requestBody.readBytes().decodeToString()
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun json(): JsonElement = JsonParser.parseString(body.ifEmpty { "null" })
    }

    private class Reply(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

    private class Refusal(val code: Int, val errorCode: String, message: String) : RuntimeException(message)

    private fun handle(exchange: HttpExchange) {
        val call = Call(exchange)
        val reply = try {
            synchronized(this) {
                // The "ipify" route always answers JSON with the address the request came from,
                // which is a loopback address because the server listens only there. The public
                // ipify service instead gives the caller's public address, as plain text unless
                // format=json is asked for.
                when (call.path.firstOrNull()) {
                    "api" -> api(call, call.path.drop(1).joinToString("/"))
                    "artemis" -> ads(call, call.path.drop(1))
                    "ngt" -> push(call, call.path.drop(1).joinToString("/"))
                    "generate_204" -> Reply(204, null)
                    "ipify" -> Reply(200, mapOf("ip" to call.exchange.remoteAddress.address.hostAddress))
                    "linx" -> linx(call, call.path.drop(1).joinToString("/"))
                    else -> null
                } ?: throw Refusal(404, "NOT_FOUND", "Endereço desconhecido.")
            }
        } catch (r: Refusal) {
            Reply(r.code, error(r.errorCode, r.message!!))
        } catch (e: RuntimeException) {
            Reply(400, error("BAD_REQUEST", "Pedido inválido: ${e.message}"))
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val bytes = reply.body?.let { it as? ByteArray ?: (it as? JsonElement ?: gson.toJsonTree(it)).toString().toByteArray() }
        if (bytes == null || reply.code == 204) {
            exchange.sendResponseHeaders(reply.code, -1)
        } else {
            if ("Content-Type" !in reply.headers) exchange.responseHeaders.add("Content-Type", if (reply.body is ByteArray) "image/png" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun error(code: String, message: String) = mapOf("title" to "Atenção", "message" to message, "code" to code)
    private fun ok(title: String, message: String) = Reply(200, mapOf("title" to title, "message" to message))
    private fun now() = System.currentTimeMillis()
    private fun newCode(length: Int, chars: String = "0123456789") = (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    private fun day(time: Long): LocalDate = Instant.ofEpochMilli(time).atZone(zone).toLocalDate()
    private fun date(time: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date(time))
    private fun JsonObject.int(name: String) = this[name]?.takeIf { !it.isJsonNull }?.asInt
    private fun JsonObject.str(name: String) = this[name]?.takeIf { !it.isJsonNull }?.asString

    private fun user(call: Call): User {
        val token = call.header("X-AUTHORIZATION")
            ?: throw Refusal(401, "EMPTY_XAUTHORIZATION_TOKEN", "Sessão ausente, entre novamente.")
        val session = sessions[token]?.takeIf { it.expiresAt > now() }
            ?: throw Refusal(401, "EXPIRED_OR_INVALID_AUTHORIZATION_TOKEN", "Sua sessão expirou, entre novamente.")
        return users.first { it.id == session.userId }
    }

    private fun signIn(user: User, extra: Map<String, String> = emptyMap()): Reply {
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(user.id, now() + seed["tokenTtlMinutes"].asLong * 60_000)
        return Reply(200, mapOf("id" to user.id, "termsAccepted" to user.termsAccepted), extra + ("token" to token))
    }

    private fun credit(user: User, amount: Int, action: String) {
        user.balance += amount
        transactions += Transaction(user.id, now(), action, amount, false)
    }

    private fun debit(user: User, amount: Int, action: String) {
        if (user.balance < amount) throw Refusal(400, "NO_CREDIT", "Você não tem moedas suficientes para este resgate.")
        user.balance -= amount
        transactions += Transaction(user.id, now(), action, amount, true)
    }

    private fun msisdn(value: String?): String =
        value?.filter { it.isDigit() }?.takeIf { it.length in 10..13 }
            ?: throw Refusal(400, "INVALID_MSISDN", "Número de telefone inválido.")

    private fun sendSms(msisdn: String): Reply {
        val nonce = newCode(16, "abcdef0123456789")
        smsCodes[msisdn] = SmsCode(newCode(6), now() + 10 * 60_000, nonce)
        return Reply(200, mapOf("title" to "Código enviado", "message" to "Enviamos um código por SMS para $msisdn."), mapOf("X-API-KEY" to nonce))
    }

    /** A sign-in's Play Integrity token must carry the nonce this server issued for it. */
    private fun checkIntegrity(call: Call, nonce: String?) {
        val token = call.header("X-INTEGRITY-TOKEN") ?: throw Refusal(403, "INTEGRITY_MISSING", "Não foi possível validar este dispositivo.")
        val attested = runCatching { Base64.getDecoder().decode(token).decodeToString() }.getOrNull()
        if (nonce == null || attested != "device-attestation:$nonce") throw Refusal(403, "INTEGRITY_FAILED_NONCE", "A validação deste dispositivo não confere.")
    }

    private fun checkSms(call: Call, msisdn: String, token: String?) {
        val sms = smsCodes[msisdn]
        checkIntegrity(call, sms?.nonce)
        if (sms == null || sms.expiresAt < now() || sms.code != token) throw Refusal(400, "INVALID_SMS_TOKEN", "Código inválido ou expirado.")
        smsCodes.remove(msisdn)
    }

    // The Linx ad server: the ads of the requested ad units (comma-separated ids)
    private fun linx(call: Call, route: String): Reply? {
        if (call.method != "POST" || route != "ads") return null
        val units = call.json().asJsonObject.str("adUnitsIds").orEmpty().split(",").map { it.trim() }
        return Reply(200, mapOf("code" to 200, "data" to seed.getAsJsonArray("linxAds").filter { it.asJsonObject.str("adUnitsID") in units }))
    }

    // The app's backend
    private fun api(call: Call, route: String): Reply? {
        when (call.method to route) {
            "GET" to "auth/nonce" -> {
                val id = call.query["id"] ?: throw Refusal(400, "INVALID_DEVICE", "Dispositivo não identificado.")
                return Reply(200, mapOf("nonce" to newCode(16, "abcdef0123456789").also { nonces[id] = it }))
            }
            "POST" to "auth/anonymous" -> {
                val deviceId = call.header("X-DEVICE-ID")
                val nonce = deviceId?.let { nonces.remove(it) } ?: throw Refusal(403, "INVALID_NONCE", "Não foi possível validar este dispositivo.")
                checkIntegrity(call, nonce)
                val user = users.firstOrNull { it.msisdn == null && it.deviceId == deviceId }
                    ?: User("u-" + newCode(8), null, deviceId, 0, true).also { users += it }
                return signIn(user)
            }
            "GET" to "auth/verification" ->
                return Reply(200, mapOf("client" to mapOf("ip" to call.exchange.remoteAddress.address.hostAddress, "port" to call.exchange.remoteAddress.port)))
            "POST" to "auth/refresh" -> {
                val user = user(call)
                sessions.remove(call.header("X-AUTHORIZATION"))
                return signIn(user)
            }
            "POST" to "auth/login/sms" -> {
                val number = msisdn(call.json().asJsonObject.str("userId"))
                if (users.none { it.msisdn == number }) throw Refusal(404, "USER_NOT_FOUND", "Este número ainda não tem cadastro.")
                return sendSms(number)
            }
            "POST" to "auth/register/sms" -> {
                val number = msisdn(call.header("X-MSISDN"))
                if (users.any { it.msisdn == number }) throw Refusal(409, "USER_ALREADY_EXISTS", "Este número já tem cadastro.")
                return sendSms(number)
            }
            "POST" to "auth/login" -> {
                val number = msisdn(call.header("X-MSISDN"))
                checkSms(call, number, call.header("X-SMS-TOKEN"))
                return signIn(users.firstOrNull { it.msisdn == number } ?: throw Refusal(404, "USER_NOT_FOUND", "Este número ainda não tem cadastro."))
            }
            "POST" to "auth/register" -> {
                val number = msisdn(call.header("X-MSISDN"))
                checkSms(call, number, call.header("X-SMS-TOKEN"))
                if (users.any { it.msisdn == number }) throw Refusal(409, "USER_ALREADY_EXISTS", "Este número já tem cadastro.")
                return signIn(User("u-" + newCode(8), number, call.header("X-DEVICE-ID"), 0, false).also { users += it })
            }
        }
        val user = user(call)
        return when (call.method to route) {
            "GET" to "home" -> Reply(200, JsonObject().apply {
                add("wallet", gson.toJsonTree(mapOf("balance" to user.balance, "availableIn" to seed["walletAvailableIn"].asString)))
                listOf("credits", "customOffer", "packages", "products").forEach { add(it, seed[it]) }
            })
            "GET" to "apps" -> Reply(200, mapOf("apps" to seed["apps"]))
            "GET" to "daily-mission" -> Reply(200, mapOf("challenge" to dailyMission(user)))
            "GET" to "consent" -> Reply(200, pendingConsent(user))
            "POST" to "consent" -> answerConsent(user, call.json().asJsonObject)
            "GET" to "carrot/consent" ->
                if (user.sponsoredConsent) Reply(204, null) else Reply(200, error("NOT_ACCEPTED", "Consentimento ainda não dado."))
            "POST" to "carrot/product" -> {
                user.sponsoredConsent = true
                activity(user, "MISSION")
                ok("Pacote liberado", "Seu pacote patrocinado foi liberado.")
            }
            "POST" to "carrot/grant" -> {
                val eventId = call.json().asJsonObject.int("eventId")?.toLong() ?: throw Refusal(400, "INVALID_EVENT", "Missão não identificada.")
                if (!user.grantedEvents.add(eventId)) throw Refusal(409, "ALREADY_GRANTED", "Este pacote já foi liberado.")
                user.sponsoredConsent = true
                activity(user, "MISSION")
                ok("Pacote liberado", "Seu pacote patrocinado foi liberado.")
            }
            "POST" to "promotion/coupon" -> {
                val code = call.json().asJsonObject.str("code").orEmpty()
                val coupon = seed.getAsJsonArray("coupons").map { it.asJsonObject }.firstOrNull { it.str("code").equals(code, true) }
                    ?: throw Refusal(404, "INVALID_COUPON", "Cupom inválido.")
                if (!user.coupons.add(coupon.str("code")!!)) throw Refusal(409, "COUPON_ALREADY_USED", "Você já usou este cupom.")
                credit(user, coupon.int("prize")!!, "Cupom ${coupon.str("code")}")
                ok("Cupom resgatado!", "Você ganhou ${coupon.int("prize")} moedas.")
            }
            "GET" to "promotion/invite" -> Reply(200, mapOf("code" to inviteCode(user)))
            "POST" to "promotion/invite" -> {
                val code = call.json().asJsonObject.str("code").orEmpty().trim()
                val inviter = users.firstOrNull { it.inviteCode.equals(code, true) } ?: throw Refusal(404, "INVALID_CODE", "Código de convite inválido.")
                if (inviter === user) throw Refusal(400, "OWN_CODE", "Você não pode usar o seu próprio código.")
                if (user.invitedBy != null) throw Refusal(409, "CODE_ALREADY_USED", "Você já usou um código de convite.")
                user.invitedBy = inviter.id
                val prize = seed["inviteReward"].asInt
                credit(user, prize, "Convite de amigo")
                credit(inviter, prize, "Amigo convidado")
                ok("Código resgatado!", "Você e quem te convidou ganharam $prize moedas.")
            }
            "GET" to "history" -> Reply(200, mapOf("history" to history(user)))
            "POST" to "packages/withdraw" -> {
                val id = call.json().asJsonObject.int("packageId")
                val pack = (seed.getAsJsonArray("packages") + seed.getAsJsonArray("products")).map { it.asJsonObject }
                    .firstOrNull { it.int("id") == id } ?: throw Refusal(404, "PACKAGE_NOT_FOUND", "Pacote não encontrado.")
                debit(user, pack.int("total")!!, "Resgate ${pack.str("name")}")
                ok("Pacote resgatado!", "Seu pacote ${pack.str("name")} será ativado em instantes.")
            }
            "POST" to "packages/withdraw/custom" -> {
                val request = call.json().asJsonObject
                val offer = seed.getAsJsonObject("customOffer")
                val cost = listOf("data", "sms", "voice").sumOf { type ->
                    val amount = request[type]?.takeIf { !it.isJsonNull }?.asFloat ?: 0f
                    val values = offer.getAsJsonObject(type)
                    if (amount < 0 || amount > values.int("max")!!) throw Refusal(400, "INVALID_AMOUNT", "Quantidade inválida.")
                    Math.ceil((amount / values.int("step")!!).toDouble()).toInt() * values.int("value")!!
                }
                if (cost == 0) throw Refusal(400, "INVALID_AMOUNT", "Escolha o que resgatar.")
                debit(user, cost, "Resgate de pacote personalizado")
                ok("Pacote resgatado!", "Seu pacote personalizado será ativado em instantes.")
            }
            "GET" to "worldcup" -> Reply(200, worldCup(user))
            "POST" to "worldcup/bets" -> bet(user, call.json().asJsonObject)
            "POST" to "terms/opt-in" -> {
                user.termsAccepted = call.json().asJsonObject["accept"].asBoolean
                Reply(200, mapOf("accept" to user.termsAccepted, "identifier" to user.id, "eventDate" to date(now())))
            }
            "GET" to "questions" -> Reply(200, seed.getAsJsonArray("questions").filter { it.asJsonObject.int("id") !in user.answeredQuestions })
            "POST" to "questions" -> {
                val questions = seed.getAsJsonArray("questions").map { it.asJsonObject }
                val chosen = call.json().asJsonObject.getAsJsonArray("options").map { it.asJsonObject.int("optionId") }
                if (chosen.isEmpty()) throw Refusal(400, "INVALID_OPTION", "Nenhuma resposta escolhida.")
                chosen.forEach { optionId ->
                    val question = questions.firstOrNull { q -> q.getAsJsonArray("options").any { it.asJsonObject.int("id") == optionId } }
                        ?: throw Refusal(400, "INVALID_OPTION", "Resposta desconhecida.")
                    user.answeredQuestions += question.int("id")!!
                }
                ok("Obrigado!", "Suas respostas foram registradas.")
            }
            "GET" to "linx" -> if (seed["linxAvailable"].asBoolean) Reply(204, null) else Reply(200, error("NO_AD", "Nenhum anúncio disponível."))
            else -> when {
                call.method == "GET" && route.startsWith("history/months/") -> Reply(200, monthStatements(user, route.substringAfterLast('/')))
                call.method == "GET" && route.startsWith("history/days/") -> Reply(200, dayStatements(user, route.substringAfterLast('/')))
                call.method == "GET" && route.endsWith("awin/products") -> Reply(200, seed["awinProducts"])
                else -> null
            }
        }
    }

    private fun inviteCode(user: User): String =
        user.inviteCode ?: generateSequence { newCode(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789") }
            .first { code -> users.none { it.inviteCode == code } }.also { user.inviteCode = it }

    private fun pendingConsent(user: User): JsonObject {
        val purposes = JsonArray()
        if (user.consentSnoozedUntil <= now()) seed.getAsJsonObject("consent").getAsJsonArray("purposes").forEach { purpose ->
            val pending = purpose.asJsonObject.getAsJsonArray("agreements").filter { it.asJsonObject.str("id") !in user.consentAnswers }
            if (pending.isNotEmpty()) purposes.add(purpose.deepCopy().asJsonObject.apply { add("agreements", gson.toJsonTree(pending)) })
        }
        return JsonObject().apply { add("purposes", purposes) }
    }

    private fun answerConsent(user: User, request: JsonObject): Reply {
        when (request.str("action")) {
            "REMIND_ME_LATER" -> user.consentSnoozedUntil = now() + seed["consentRemindLaterHours"].asLong * 3_600_000
            "ACCEPTED", "NOT_ACCEPTED" -> {
                val agreements = seed.getAsJsonObject("consent").getAsJsonArray("purposes")
                    .flatMap { it.asJsonObject.getAsJsonArray("agreements") }.map { it.asJsonObject }
                request.getAsJsonArray("purposes").flatMap { it.asJsonObject.getAsJsonArray("agreements") }.forEach { answer ->
                    val id = answer.asJsonObject.str("id")
                    val optionId = answer.asJsonObject.getAsJsonArray("options").single().asJsonObject.str("id")
                    val agreement = agreements.firstOrNull { it.str("id") == id }
                    if (agreement == null || agreement.getAsJsonArray("options").none { it.asJsonObject.str("id") == optionId })
                        throw Refusal(400, "INVALID_OPTION", "Resposta desconhecida.")
                    user.consentAnswers[id!!] = optionId!!
                }
            }
            else -> throw Refusal(400, "INVALID_ACTION", "Ação desconhecida.")
        }
        return ok("Preferências salvas", "Suas escolhas de privacidade foram registradas.")
    }

    private fun history(user: User) = transactions.filter { it.userId == user.id }
        .groupBy { day(it.time).withDayOfMonth(1) }.toSortedMap(reverseOrder()).map { (month, list) ->
            mapOf(
                "id" to month.toString().substring(0, 7),
                "month" to month.month.getDisplayName(TextStyle.FULL, ptBr).replaceFirstChar { it.uppercase(ptBr) },
                "balance" to list.sumOf { if (it.out) -it.amount else it.amount }
            )
        }

    private fun monthStatements(user: User, monthId: String) = transactions
        .filter { it.userId == user.id && day(it.time).toString().startsWith(monthId) }
        .groupBy { day(it.time) }.toSortedMap(reverseOrder()).map { (date, list) ->
            mapOf(
                "id" to date.toString().replace("-", "").toLong(),
                "day" to date.dayOfMonth,
                "amount" to list.sumOf { if (it.out) -it.amount else it.amount }
            )
        }

    private fun dayStatements(user: User, dayId: String) = transactions
        .filter { it.userId == user.id && day(it.time).toString().replace("-", "") == dayId }
        .sortedByDescending { it.time }
        .map { mapOf("action" to it.action, "amount" to it.amount, "type" to if (it.out) "OUT" else "IN") }

    // Daily mission: a cycle of one period a day; today's objectives count the user's activities.
    private fun dailyMission(user: User): JsonObject {
        val mission = seed.getAsJsonObject("dailyMission")
        val periods = mission.getAsJsonArray("periods").map { it.asJsonObject }
        val today = LocalDate.now(zone)
        val start = today.minusDays(today.toEpochDay() % periods.size)
        val goals = { date: LocalDate -> objectives(user, date) }
        return JsonObject().apply {
            listOf("id", "name", "description", "prize").forEach { add(it, mission[it]) }
            addProperty("periodDuration", periods.size)
            add("periods", gson.toJsonTree(periods.mapIndexed { index, period ->
                val date = start.plusDays(index.toLong())
                mapOf(
                    "prize" to period.int("prize"), "name" to period.str("name"), "sequence" to index + 1,
                    "current" to (date == today), "completed" to (date <= today && goals(date).all { it.second })
                )
            }))
            add("currentPeriod", gson.toJsonTree(mapOf(
                "prize" to periods[(today.toEpochDay() - start.toEpochDay()).toInt()].int("prize"),
                "completed" to goals(today).all { it.second },
                "objectives" to goals(today).map { it.first }
            )))
        }
    }

    private fun objectives(user: User, date: LocalDate) = seed.getAsJsonObject("dailyMission").getAsJsonArray("objectives").map {
        val objective = it.asJsonObject
        val done = activities.count { a -> a.userId == user.id && a.kind == objective.str("type") && day(a.time) == date }
            .coerceAtMost(objective.int("amount")!!)
        objective.deepCopy().apply { addProperty("done", done) } to (done >= objective.int("amount")!!)
    }

    private fun activity(user: User, kind: String) {
        val today = LocalDate.now(zone)
        val before = objectives(user, today).all { it.second }
        activities += Activity(user.id, now(), kind)
        if (!before && objectives(user, today).all { it.second }) {
            val mission = dailyMission(user)
            credit(user, mission.getAsJsonObject("currentPeriod").int("prize")!!, "Missão diária")
            if (mission.getAsJsonArray("periods").all { it.asJsonObject["completed"].asBoolean }) {
                credit(user, mission.int("prize")!!, "Missão diária completa")
            }
        }
    }

    // Bets: game times are hours from the server's start, so there are always games ahead.
    private fun games(): List<JsonObject> = seed.getAsJsonObject("worldCup").getAsJsonArray("games").map { it.asJsonObject }

    private fun gameTime(game: JsonObject) = loadedAt + game["inHours"].asLong * 3_600_000

    private fun worldCup(user: User): JsonObject {
        val days = games().sortedBy { gameTime(it) }.groupBy { day(gameTime(it)) }.map { (_, list) ->
            mapOf("games" to list.map { game ->
                game.deepCopy().apply {
                    remove("inHours")
                    addProperty("date", date(gameTime(game)))
                    addProperty("status", if (gameTime(game) < now()) "PAST" else "OPEN")
                    user.bets[game.int("id")]?.let { add("bet", it) }
                }
            })
        }
        return gson.toJsonTree(mapOf("days" to days)).asJsonObject
    }

    private fun bet(user: User, bet: JsonObject): Reply {
        val game = games().firstOrNull { it.int("id") == bet.int("gameId") } ?: throw Refusal(404, "GAME_NOT_FOUND", "Jogo não encontrado.")
        if (gameTime(game) <= now()) throw Refusal(400, "BET_CLOSED", "As apostas para este jogo estão encerradas.")
        val previous = user.bets[game.int("id")!!]
        if (bet.int("id") != null && bet.int("id") != previous?.int("id")) throw Refusal(404, "BET_NOT_FOUND", "Aposta não encontrada.")
        val saved = bet.deepCopy().apply { addProperty("id", previous?.int("id") ?: nextBetId++) }
        user.bets[game.int("id")!!] = saved
        if (previous == null) activity(user, "BET")
        return Reply(200, saved)
    }

    // The ads SDK's servers
    private fun ads(call: Call, path: List<String>): Reply? {
        val route = path.joinToString("/")
        return when {
            call.method == "GET" && path.firstOrNull() == "config" && path.size == 2 -> {
                val config = seed.getAsJsonObject("adsApps")[path[1]] ?: throw Refusal(401, "INVALID_KEY", "Chave de aplicação inválida.")
                Reply(200, config)
            }
            call.method == "POST" && path.size == 3 && route.startsWith("campaign/v3/") -> campaigns(call, path[2])
            call.method == "POST" && route == "tracker" -> {
                recordedEvents += "tracker ${call.query["e"]} c=${call.query["c"]} u=${call.query["u"]} m=${call.query["m"]}"
                if (call.query["e"] == "complete") reward(call.query["u"], call.query["c"], call.query["m"], "VIDEO")
                Reply(200, null)
            }
            call.method == "POST" && route == "tracker/quiz" -> quiz(call)
            call.method == "GET" && path.firstOrNull() == "vast" -> vast(call, path.drop(1))
            call.method == "GET" && route.startsWith("tracker/vast/") -> {
                recordedEvents += "vast ${path.last()} c=${call.query["campaignUuid"]} u=${call.query["userId"]}"
                Reply(200, null)
            }
            call.method == "GET" && path.firstOrNull() == "media" -> Reply(200, png(320, 50, 0xD52B1E))
            call.method == "POST" && route == "tracker/app" -> {
                recordedEvents += "app ${call.body}"
                Reply(200, null)
            }
            else -> null
        }
    }

    /** A plain picture of one colour, drawn here, as PNG: an image media's red strip, a notification's square. */
    private fun png(width: Int, height: Int, colour: Int): ByteArray = java.io.ByteArrayOutputStream().also { out ->
        val image = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(colour); fillRect(0, 0, width, height); dispose() }
        javax.imageio.ImageIO.write(image, "png", out)
    }.toByteArray()

    private fun zoneCampaigns(zoneId: String) = seed.getAsJsonObject("zones").getAsJsonObject(zoneId)

    private fun campaigns(call: Call, zoneId: String): Reply {
        val zone = zoneCampaigns(zoneId) ?: throw Refusal(404, "ZONE_NOT_FOUND", "Zona desconhecida.")
        val userId = call.json().asJsonObject.str("userId")
        val user = users.firstOrNull { it.id == userId }
        val requestId = UUID.randomUUID().toString()
        val tags = call.query["t"]?.split(',')?.filter { it.isNotBlank() }.orEmpty()
        val campaigns = zone.getAsJsonArray("campaigns").map { it.asJsonObject }
            .filter { campaign -> tags.isEmpty() || campaign.getAsJsonArray("tags")?.any { it.asString in tags } == true }
            .take(call.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE)
            .map { campaign ->
                campaign.deepCopy().apply {
                    remove("tags")
                    addProperty("trackingId", requestId)
                    getAsJsonObject("mainData").getAsJsonArray("media").forEach { media ->
                        media.asJsonObject.apply {
                            addProperty("campaignId", campaign.str("campaignUuid"))
                            addProperty("campaignName", campaign.str("campaignName"))
                            addProperty("requestId", requestId)
                            addProperty("zoneId", zoneId)
                            addProperty("viewed", user?.rewardedMedia?.contains(str("uuid")) == true)
                            add("success", campaign.getAsJsonObject("mainData")["success"])
                            // A content URL in the data file is a path on this server.
                            getAsJsonObject("content")?.let { c -> c.str("url")?.takeIf { it.startsWith("/") }?.let { c.addProperty("url", "http://${call.header("Host")}$it") } }
                        }
                    }
                }
            }
        if (campaigns.isEmpty()) return Reply(204, null)
        return Reply(200, JsonObject().apply {
            add("campaigns", gson.toJsonTree(campaigns))
            addProperty("requestId", requestId)
            addProperty("userId", userId)
            add("zone", zone["zone"])
            add("ka", zone["ka"])
        })
    }

    private fun media(campaignId: String?, mediaId: String?): JsonObject? = seed.getAsJsonObject("zones").entrySet()
        .flatMap { it.value.asJsonObject.getAsJsonArray("campaigns") }.map { it.asJsonObject }
        .firstOrNull { it.str("campaignUuid") == campaignId }
        ?.getAsJsonObject("mainData")?.getAsJsonArray("media")?.map { it.asJsonObject }?.firstOrNull { it.str("uuid") == mediaId }

    /** A VAST media's ad tag (vast/{campaignId}/{mediaId}): one linear ad of 30 s whose media file is the app's sample video, served here too. */
    private fun vast(call: Call, path: List<String>): Reply {
        if (path == listOf("sample.mp4")) return Reply(200, File("src/main/assets/sample.mp4").readBytes(), mapOf("Content-Type" to "video/mp4"))
        val media = media(path.getOrNull(0), path.getOrNull(1)) ?: throw Refusal(404, "MEDIA_NOT_FOUND", "Mídia desconhecida.")
        val xml = """<?xml version="1.0" encoding="UTF-8"?><VAST version="3.0"><Ad id="${media.str("uuid")}"><InLine><AdTitle>${media.str("title")}</AdTitle>""" +
            """<Creatives><Creative><Linear><Duration>00:00:30</Duration><MediaFiles><MediaFile type="video/mp4">""" +
            """http://${call.header("Host")}/artemis/vast/sample.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""
        return Reply(200, xml.toByteArray(), mapOf("Content-Type" to "application/xml"))
    }

    /** A media's prize goes to the user once, when they first finish it. */
    private fun reward(userId: String?, campaignId: String?, mediaId: String?, kind: String): Int {
        val user = users.firstOrNull { it.id == userId } ?: return 0
        val media = media(campaignId, mediaId) ?: return 0
        if (!user.rewardedMedia.add(mediaId!!)) return 0
        val prize = media.str("prize")?.toIntOrNull() ?: 0
        if (prize > 0) credit(user, prize, media.str("title") ?: "Desafio")
        activity(user, kind)
        return prize
    }

    private fun quiz(call: Call): Reply {
        val answers = call.json().asJsonArray.filter { !it.isJsonNull }.map { it.asJsonObject }
        val userId = call.query["u"]
        // The answers name their campaign and media; the query may not.
        val campaignId = answers.firstOrNull()?.str("campaignUuid") ?: call.query["c"]
        val mediaId = answers.firstOrNull()?.str("mediaUuid") ?: call.query["m"]
        recordedEvents += "quiz c=$campaignId u=$userId m=$mediaId requestId=${call.query["requestId"]} answers=${answers.size}"
        // A poll that requires right answers ends on any chosen option that is not one.
        if (media(campaignId, mediaId)?.getAsJsonObject("content")?.getAsJsonObject("dataSearch")?.get("rightAnswerRequired")?.asBoolean == true &&
            answers.any { it["questionOptionSelected"]?.asBoolean == true && it["questionOptionsIsAnswer"]?.asBoolean != true }
        ) return Reply(200, mapOf("form" to null, "errorMessage" to "Resposta incorreta."))
        quizAnswers.removeAll { it.str("userId") == userId && it.str("mediaUuid") == mediaId }
        quizAnswers += answers
        val user = users.firstOrNull { it.id == userId }
        val prize = reward(userId, campaignId, mediaId, "SURVEY")
        val sameMedia = quizAnswers.filter { it.str("mediaUuid") == mediaId }
        val questions = answers.groupBy { it.str("questionUuid") }.map { (questionId, mine) ->
            val all = sameMedia.filter { it.str("questionUuid") == questionId }
            val voters = all.map { it.str("userId") }.toSet().size.coerceAtLeast(1)
            mapOf(
                "uuid" to questionId, "title" to mine.first().str("questionName").orEmpty(),
                "type" to (mine.first().str("questionType") ?: "OPTIONS"), "required" to false, "rightAnswerRequired" to false,
                "acceptHour" to false, "validateMax" to false, "validateMin" to false,
                "options" to mine.filter { it.str("questionOptionUuid") != null }.map { option ->
                    val optionId = option.str("questionOptionUuid")
                    mapOf(
                        "uuid" to optionId, "description" to option.str("questionOptionName").orEmpty(),
                        "isAnswer" to (option["questionOptionsIsAnswer"]?.asBoolean == true),
                        "questionOptionSelected" to (option["questionOptionSelected"]?.asBoolean == true),
                        "totalUsersSelectedPercent" to 1f * all.count {
                            it.str("questionOptionUuid") == optionId && it["questionOptionSelected"]?.asBoolean == true
                        } / voters
                    )
                }
            )
        }
        val ranking = mapOf(
            "title" to "Obrigado por responder!", "description" to "Veja como os outros responderam.",
            "benefitGranted" to prize.toString(), "benefitTotal" to (user?.balance ?: 0).toString(), "benefitUnit" to "moedas"
        )
        return Reply(200, mapOf("form" to mapOf("ranking" to ranking, "questions" to questions), "errorMessage" to null))
    }

    // Push registration of the ads SDK
    private fun push(call: Call, route: String): Reply? = when (call.method to route) {
        "POST" to "v2/register" -> {
            val request = call.json().asJsonObject
            pushRegistrations[request.str("token")!!] = request
            recordedEvents += "push register ${request.str("userKey")}"
            Reply(200, mapOf("code" to 200, "message" to "Dispositivo registrado."))
        }
        "POST" to "v1/unregister" -> {
            val request = call.json().asJsonObject
            recordedEvents += "push unregister ${request.str("userKey")}"
            if (pushRegistrations.remove(request.str("token")) == null) Reply(404, mapOf("code" to 404, "message" to "Dispositivo não registrado."))
            else Reply(200, mapOf("code" to 200, "message" to "Dispositivo removido."))
        }
        "POST" to "v1/device/callback" -> {
            recordedEvents += "push callback ${call.header("ACTION")} app=${call.header("APPLICATION-ID")} id=${call.header("TRAKING-ID")}"
            Reply(200, null)
        }
        else -> if (call.method == "GET" && route.startsWith("images/")) Reply(200, png(96, 96, 0x404040 or (route.substringAfter('/').hashCode() and 0xBFBFBF))) else null
    }
}

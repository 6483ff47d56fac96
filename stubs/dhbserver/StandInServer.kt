// Stand-in for the app's back end: an in-memory HTTP server answering the app's Retrofit and RPC calls from data.json.
package dhbserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.time.LocalDate
import java.time.LocalDateTime

class Fail(val code: Int, msg: String, val http: Int = 200) : Exception(msg)

class StandInServer private constructor(val state: JsonObject) {
  private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("dhb.port", 8090)), 0)

  init {
    http.createContext("/") { ex ->
      val (status, body) = try { 200 to mapOf("code" to 200, "message" to "ok", "data" to route(ex)) }
        catch (f: Fail) { f.http to mapOf("code" to f.code, "message" to f.message) } catch (e: Exception) { 500 to mapOf("code" to 500, "message" to "$e") }
      val bytes = GSON.toJson(body).toByteArray()
      ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
      ex.sendResponseHeaders(status, bytes.size.toLong())
      ex.responseBody.use { it.write(bytes) }
    }
  }

  fun stop() = http.stop(0)

  fun key(role: String): String = state.a("accounts").first { it.s("role") == role }.s("key")!!

  private fun form(s: String?) = s.orEmpty().split("&").filter { "=" in it }
    .associate { p -> p.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }

  private fun session(key: String?, role: String?) = state.a("accounts")
    .firstOrNull { key != null && it.s("key") == key && (role ?: it.s("role")) == it.s("role") } ?: throw Fail(419, "登录已过期", 419)

  private fun route(ex: HttpExchange): Any? {
    val path = ex.requestURI.path
    val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
    if (path == "/") {
      val f = form(text)
      val v = GSON.fromJson(f["val"] ?: "{}", Obj::class.java)
      val ca = "${f["c"]}/${f["a"]}"
      session(v.s("skey"), if (ca.startsWith("Goods/") || ca.startsWith("Promotion/")) "client" else "manager")
      return rpc(ca, v)
    }
    if (ex.requestHeaders.getFirst("Device-Type") != "android") throw Fail(400, "缺少设备类型", 400)
    val acc = session(ex.requestHeaders.getFirst("Authorization"), if (path.startsWith("/RestfulApi/")) null else "manager")
    val b = GSON.fromJson(text, Obj::class.java) ?: Obj()
    form(ex.requestURI.rawQuery).forEach { (k, v) -> b.addProperty(k, v) }
    val t = b.s("table_name")
    val items = state.a("workbench").flatMap { it.a("items") }
    return with(state) { when (path) {
      "/outstock/list/list" -> outList(b)
      "/outstock/list/list/filter" -> filters()
      "/outstock/list/batch/outStock", "/outstock/list/batch/shipments" -> batch(b.getAsJsonArray("ids").map { it.asString }, path.endsWith("outStock"))
      "/configs/tables/columns" -> cols(t).let { ob("columns").get(t) }
      "/configs/tables/columns/reset" -> { ob("columns").add(t, GSON.toJsonTree(cols(t))); null }
      "/configs/tables/columns/update" -> { update(t, b.a("columns")); null }
      "/outstock/detail/detail" -> detail(order(b.s("orders_id")))
      "/outstock/detail/confirmOutStock" -> outStock(order(b.s("orders_id")), b.p("remark"))
      "/outstock/record/list" -> records(order(b.s("orders_id")))
      "/controlConsole/allItem" -> get("workbench")
      "/controlConsole/commonItem" -> getAsJsonArray("common").map { k -> items.first { it.s("key") == k.asString } }
      "/controlConsole/modifyCommonItem" -> b.a("items").map { it.s("key") }.distinct().let { keys ->
        rule(keys.all { k -> items.any { it.s("key") == k } }, "功能不存在")
        add("common", GSON.toJsonTree(keys))
        null
      }
      "/permission/getAccountInfo" -> acc.pick("account_name", "company_name", "permissions")
      "/RestfulApi/alipay/getPayUrl" -> {
        val o = a("orders").firstOrNull { it.s("orders_num") == b.s("orders_num") }
        val m = b.s("pay_money")?.toDoubleOrNull() ?: 0.0
        rule(o != null && o.s("pay_status") != "paid" && m > 0 && m <= sum(o.ob("goods")) + 0.001, "订单或金额有误")
        "http://localhost:${http.address.port}/alipay?orders_num=${b.s("orders_num")}&total_amount=${money(m)}"
      }
      else -> if (path.startsWith("/outstock/record/")) act(path.substringAfterLast("/"), b) else throw Fail(404, "接口不存在", 404)
    } }
  }

  private fun rpc(ca: String, v: Obj): Any? = with(state) { when (ca) {
    "HomeManager/standbyEvents" -> {
      fun n(k: String, vararg s: String) = mapOf("value" to "${a("orders").count { it.s(k) in s }}")
      mapOf("pending_check_order" to n("order_status", "pending"), "pending_deliver" to n("order_status", "shipped"),
        "pending_stock" to n("order_status", "stock_up", "part_stock"), "pending_check_money" to n("pay_status", "wait"))
    }
    "GoodsManager/getGoodsBrand" -> mapOf("brand_list" to kv(ob("brands"), "brand_id", "brand_name"))
    "Admin/AdminSelect/goodsType" -> kv(ob("goods_types"), "tags_id", "tags_name")
    "Admin/AdminSelect/goodsTagFull" -> groups(ob("goods_tags"), "group_id", "group_name", "child", "tag_id", "tag_name")
    "Admin/AdminSelect/collaborator" -> kv(ob("collaborators"), "collaborator_id", "collaborator_name")
    "Admin/AdminSelect/splitTypes" -> kv(ob("split_types"), "id", "name")
    "Admin/AdminGoods/category", "Goods/category" -> category()
    "Admin/AdminGoods/goodsList" -> adminGoods(v)
    "Admin/AdminCart/add" -> addCart(v)
    "Admin/AdminCart/lists" -> cartList(v)
    "Admin/AdminClient/lists" -> page(a("clients").filter { v.s("keyword").orEmpty() in it.s("client_name")!! }
      .map { it.pick("client_id", "client_name") }, v, "page", 10)
    "Admin/AdminClient/addressList" -> client(v.s("client_id")).get("addresses")
    "Admin/AdminClient/invoiceList" -> client(v.s("client_id")).get("invoices")
    "Admin/AdminCartOrder/distributionModes" -> kv(ob("delivery_modes"), "id", "name")
    "Admin/AdminCartOrder/checkout" -> checkout(v)
    "Admin/AdminCartOrder/defaultInfo" -> defaults(v)
    "Admin/AdminCartOrder/submit" -> submit(v)
    "Goods/goodsList" -> clientGoods(v)
    "Goods/goodsOptions" -> mapOf("options" to search(v).flatMap { ids(it.s("options")) }.distinct()
      .map { mapOf("option_id" to it, "option_name" to ob("options").s(it)) })
    "Goods/screening" -> mapOf("range_list" to getAsJsonArray("price_ranges").map { it.asString }
      .filter { r -> search(v).any { price(it) in range(r) } }.map { mapOf("range_id" to it, "range_name" to "${it}元") })
    "Promotion/goodsPromotion" -> ids(v.s("goods_ids")).mapNotNull { g ->
      ob("promotions").entrySet().firstOrNull { g in ids(it.value.asJsonObject.s("goods")) }
        ?.let { (id, p) -> g to p.asJsonObject.pick("promotion_type", "promotion_name") + ("promotion_id" to id) }
    }.toMap()
    else -> throw Fail(404, "接口不存在", 404)
  } }

  companion object {
    /** Serves a fresh state loaded from the file in setting "dhb.data" on port "dhb.port"; its times "-N HH:mm" are N days ago. */
    fun start(): StandInServer {
      val text = File(System.getProperty("dhb.data", "stubs/dhbserver/data.json")).readText()
        .replace(Regex("\"-(\\d+) (\\d\\d:\\d\\d)\"")) { "\"${LocalDate.now().minusDays(it.groupValues[1].toLong())} ${it.groupValues[2]}\"" }
      val st = GSON.fromJson(text, Obj::class.java)
      // "x_fields" names the values of the rows in "x" (or in each list of "x")
      st.keySet().filter { it.endsWith("_fields") }.forEach { k ->
        val names = st.getAsJsonArray(k).map { it.asString }
        fun rows(e: JsonElement) = GSON.toJsonTree(e.asJsonArray.map { names.zip(it.asJsonArray).toMap() })
        val x = st.get(k.removeSuffix("_fields"))
        if (x.isJsonArray) st.add(k.removeSuffix("_fields"), rows(x)) else x.asJsonObject.entrySet().forEach { it.setValue(rows(it.value)) }
      }
      st.add("columns", st.ob("tables").deepCopy())
      return StandInServer(st).also { it.http.start() }
    }
  }
}

typealias Obj = JsonObject
val GSON = Gson()
fun Obj.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
fun Obj.p(k: String): String? = s(k)?.takeIf { it.isNotEmpty() }
fun Obj.ob(k: String): Obj = getAsJsonObject(k)
fun Obj.a(k: String): List<Obj> = getAsJsonArray(k)?.map { it.asJsonObject }.orEmpty()
fun Obj.pick(vararg k: String): Map<String, Any?> = k.associateWith { get(it) }
fun obj(vararg p: Pair<String, Any?>): Obj = GSON.toJsonTree(mapOf(*p)).asJsonObject
fun ids(s: String?) = s.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
fun rule(ok: Boolean, msg: String) { if (!ok) throw Fail(400, msg) }
fun money(d: Double) = "%.2f".format(d)
fun now() = "${LocalDateTime.now()}".replace("T", " ").take(16)
fun price(g: Obj) = g.s("price")!!.toDouble()
fun range(r: String) = r.split("-").map { it.toDouble() }.let { it[0]..it[1] }
fun <T> page(l: List<T>, v: Obj, k: String, step: Int = v.get("step")?.asInt ?: 10) = l.drop(((v.get(k)?.asInt ?: 1) - 1) * step).take(step)

// Id -> name maps; tree nodes are "name" or ["name", {id: node}].
fun name(v: JsonElement): String = if (v.isJsonArray) v.asJsonArray[0].asString else v.asString
fun kids(v: JsonElement): Obj? = if (v.isJsonArray && v.asJsonArray[1].isJsonObject) v.asJsonArray[1].asJsonObject else null
fun depth(v: JsonElement): Int = kids(v)?.entrySet()?.maxOfOrNull { 1 + depth(it.value) } ?: 0
fun kv(o: Obj, ik: String, nk: String) = o.entrySet().map { mapOf(ik to it.key, nk to name(it.value)) }
fun groups(o: Obj, gid: String, gn: String, l: String, tid: String, tn: String) =
  o.entrySet().map { (id, v) -> mapOf(gid to id, gn to name(v), l to kv(kids(v)!!, tid, tn)) }
fun walk(t: Obj, parent: String? = null, level: Int = 1, f: (String, JsonElement, String?, Int) -> Unit): Unit =
  t.entrySet().forEach { (id, v) -> f(id, v, parent, level); kids(v)?.let { walk(it, id, level + 1, f) } }
fun under(t: Obj, root: String) = mutableSetOf(root).also { s -> walk(t) { id, _, p, _ -> if (p in s) s += id } }

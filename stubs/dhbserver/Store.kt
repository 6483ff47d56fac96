// Stand-in for the app's back end: its rules, as functions of the state (stock-out, table columns, goods, carts).
package dhbserver

import java.time.LocalDate

private val names = mapOf("pending" to "待审核", "stock_up" to "待出库", "part_stock" to "部分出库", "shipped" to "待发货", "delivered" to "已发货",
  "finish" to "已完成", "cancel" to "已取消")
/** Record status -> allowed actions. */
private val fns = mapOf("shipped" to listOf("confirmShipments", "cancelOutStock"),
  "delivered" to listOf("confirmReceipt", "logistics", "updateShipments", "cancelShipments"), "finish" to listOf("logistics"))
private val canOut = listOf("stock_up", "part_stock")

private fun Obj.row(list: String, key: String, id: String?, what: String) = a(list).firstOrNull { it.s(key) == id } ?: throw Fail(400, "${what}不存在")
fun Obj.client(id: String?) = row("clients", "client_id", id, "客户")
private fun Obj.goods(id: String?) = row("goods", "goods_id", id, "商品")
fun Obj.order(id: String?) = row("orders", "orders_id", id, "订单")
private fun Obj.split(od: Obj) = goods(od.ob("goods").keySet().first()).s("split_type")
private fun Obj.recs(od: Obj) = a("records").filter { it.s("orders_id") == od.s("orders_id") }
fun Obj.sum(lines: Obj) = lines.entrySet().sumOf { price(goods(it.key)) * it.value.asInt }
fun Obj.detail(od: Obj) = od.pick("orders_id", "orders_num", "order_status", "create_date") +
  mapOf("status_name" to names[od.s("order_status")], "client_name" to client(od.s("client_id")).s("client_name"))

fun Obj.outList(q: Obj): Any {
  fun eq(k: String, v: String?) = q.p(k)?.let { it == v } ?: true
  val tags = ids(q.s("new_client_tag_id"))
  val area = q.p("area_id")?.let { under(ob("areas"), it) }
  val flags = listOf("electronic_print_flag", "kuaididan_print_flag", "ships_print_flag")
  val hit = a("orders").filter { od ->
    val c = client(od.s("client_id"))
    val d = od.s("create_date")!!
    od.s("order_status") != "pending" && d >= q.s("start_time").orEmpty() && (q.p("start_time_end")?.let { d <= it } ?: true) &&
      eq("status", od.s("order_status")) && eq("client_id", od.s("client_id")) && eq("type_id", c.s("type")) && eq("split_type", split(od)) &&
      (area == null || c.s("area") in area) && (tags.isEmpty() || ids(c.s("tags")).any { it in tags }) &&
      (q.p("kw")?.let { od.s("orders_num")!!.contains(it) || c.s("client_name")!!.contains(it) } ?: true) &&
      flags.indices.all { eq(flags[it], od.s("print")!![it].toString()) }
  }.sortedByDescending { it.s("create_date") }
  val shown = ob("columns").a("app_outstock_item").filter { it.s("show") == "T" }
  return mapOf("count" to hit.size, "list" to page(hit, q, "page", q.get("pageSize")?.asInt ?: 20).map { od ->
    detail(od) + ("columns" to shown.map { mapOf("title" to it.s("name"), "value" to cell(od, it.s("key")!!)) })
  })
}

private fun Obj.cell(od: Obj, k: String): Any? = when (k) {
  "goods" -> "${od.ob("goods").size()}种"
  "total" -> "¥" + money(sum(od.ob("goods")))
  "pay_status" -> mapOf("wait" to "未付款", "part" to "部分付款", "paid" to "已付款")[od.s(k)]
  "split_type" -> ob("split_types").s(split(od)!!)
  else -> detail(od)[k]
}

fun Obj.filters() = mapOf("client_tags" to groups(ob("client_tags"), "id", "title", "list", "value", "name"),
  "areas" to areas(ob("areas"), null), "types" to kv(ob("client_types"), "value", "name"), "split_types" to kv(ob("split_types"), "value", "name"))

private fun areas(t: Obj?, parent: String?): List<Any>? =
  t?.entrySet()?.map { (id, v) -> mapOf("area_id" to id, "area_name" to name(v), "parent_id" to parent, "children" to areas(kids(v), id)) }

fun Obj.batch(ids: List<String>, out: Boolean): Any {
  val done = ids.count { id ->
    val od = a("orders").firstOrNull { it.s("orders_id") == id }
    val ok = od != null && od.s("order_status").let { if (out) it in canOut else it == "shipped" || it == "part_stock" && recs(od).any { r -> r.s("status") == "shipped" } }
    if (ok && out) outStock(od!!, null)
    if (ok && !out) recs(od!!).filter { it.s("status") == "shipped" }.forEach { ship(it, null, null, null, null) }
    ok
  }
  return mapOf("success_count" to done, "fail_count" to ids.size - done)
}

/** A new record with the goods not yet out of stock. */
fun Obj.outStock(od: Obj, remark: String?): Any {
  rule(od.s("order_status") in canOut, "订单${names[od.s("order_status")]}，不可出库")
  val stock = s("stock")
  val n = a("records").size + 1
  val r = obj("ships_id" to "s$n", "ships_num" to "CK%04d".format(n), "orders_id" to od.s("orders_id"), "stock_name" to stock, "ships_time" to now(),
    "remark" to remark, "goods" to left(od), "log" to listOf<Any>())
  getAsJsonArray("records").add(r)
  mark(r, "shipped", "已出库（$stock）")
  return r.pick("ships_id")
}

private fun Obj.left(od: Obj) = od.ob("goods").entrySet().associate { (g, n) ->
  g to n.asInt - recs(od).filter { it.s("status") != "cancel" }.sumOf { it.ob("goods").get(g)?.asInt ?: 0 }
}.filterValues { it > 0 }

/** Sets and logs a record's status, then derives its order's status. */
private fun Obj.mark(r: Obj, status: String, event: String) {
  r.addProperty("status", status)
  r.getAsJsonArray("log").add(GSON.toJsonTree(listOf(now(), event)))
  val od = order(r.s("orders_id"))
  val live = recs(od).map { it.s("status") }.filter { it != "cancel" }
  od.addProperty("order_status", when {
    left(od).isNotEmpty() -> if (live.isEmpty()) "stock_up" else "part_stock"
    "shipped" in live -> "shipped"
    live.all { it == "finish" } -> "finish"
    else -> "delivered"
  })
}

/** The carrier follows from the express number's prefix. */
private fun Obj.ship(r: Obj, carrier: String?, express: String?, date: String?, remark: String?) {
  val name = express?.let { e -> ob("carriers").entrySet().firstOrNull { e.startsWith(it.key, true) }?.value?.asString ?: carrier ?: "其他物流" }
  val event = if (r.s("status") == "delivered") "物流信息修改为" else "已发货"
  mapOf("logistics_name" to name, "express_num" to express, "ships_date" to (date ?: now()), "remark" to (remark ?: r.s("remark")))
    .forEach { (k, v) -> r.addProperty(k, v) }
  mark(r, "delivered", listOfNotNull(event, name, express).joinToString(" "))
}

fun Obj.records(od: Obj) = mapOf("list" to recs(od).map { r ->
  r.entrySet().associate { it.key to it.value } + mapOf("status_name" to names[r.s("status")], "functions" to fns[r.s("status")].orEmpty(),
    "goods_list" to r.ob("goods").entrySet().map { mapOf("goods_id" to it.key, "goods_name" to goods(it.key).s("goods_name"), "number" to it.value) })
})

fun Obj.act(code: String, b: Obj): Any? {
  val r = row("records", "ships_id", b.s("ships_id"), "出库单")
  rule(code in fns[r.s("status")].orEmpty(), "出库单${names[r.s("status")]}，不可执行此操作")
  when (code) {
    "confirmShipments", "updateShipments" -> {
      rule(b.p("express_num") != null, "请填写物流单号")
      ship(r, b.p("logistics_name"), b.p("express_num"), b.p("ships_date"), b.p("remark"))
    }
    "cancelShipments" -> {
      listOf("ships_date", "logistics_name", "express_num").forEach { r.remove(it) }
      mark(r, "shipped", "已取消发货")
    }
    "confirmReceipt" -> mark(r, "finish", "已确认收货")
    "cancelOutStock" -> mark(r, "cancel", "已取消出库")
    else -> return r.pick("logistics_name", "express_num") + ("traces" to r.getAsJsonArray("log").reversed()
      .map { mapOf("acceptTime" to "${it.asJsonArray[0].asString}:00", "acceptStation" to it.asJsonArray[1].asString) })
  }
  return null
}

fun Obj.cols(t: String?) = ob("tables").a(t ?: "").ifEmpty { throw Fail(400, "表格不存在") }

/** A new column order and show flags; the rest comes from the defaults. */
fun Obj.update(t: String?, list: List<Obj>) {
  val def = cols(t).associateBy { it.s("key") }
  rule(list.map { it.s("key") }.sortedBy { it } == def.keys.sortedBy { it }, "列配置不完整")
  rule(cols(t).indices.all { cols(t)[it].s("canFixed") != "T" || cols(t)[it].s("key") == list[it].s("key") }, "固定列不可移动")
  ob("columns").add(t, GSON.toJsonTree(list.map { c ->
    def[c.s("key")]!!.deepCopy().apply { if (s("canShow") == "T") addProperty("show", if (c.s("show") == "T") "T" else "F") }
  }))
}

fun Obj.category(): Any {
  val first = mutableListOf<Any>()
  val below = listOf(mutableMapOf<String, MutableList<Any>>(), mutableMapOf())
  walk(ob("categories")) { id, v, p, l ->
    val item = mapOf("category_id" to id, "category_name" to name(v), "custom_sub_level" to depth(v))
    if (l == 1) first += item else below[minOf(l, 3) - 2].getOrPut(p!!) { mutableListOf() } += item
  }
  return mapOf("level_num" to "${1 + ob("categories").entrySet().maxOf { depth(it.value) }}", "first_category" to first,
    "second_category" to below[0], "third_category" to below[1])
}

/** Goods under the category with the keywords and, per key, any of the ids asked. */
fun Obj.search(v: Obj, keys: List<String> = listOf()): List<Obj> {
  val cat = v.p("category_id")?.let { under(ob("categories"), it) }
  return a("goods").filter { g ->
    (cat == null || g.s("category_id") in cat) && (v.p("keywords")?.let { g.s("goods_name")!!.contains(it, true) } ?: true) &&
      keys.all { k -> ids(v.s(k)).let { want -> want.isEmpty() || ids(g.s(k)).any { it in want } } }
  }
}

fun Obj.adminGoods(v: Obj): Any {
  client(v.s("client_id"))
  val hit = search(v, listOf("brand_id", "type_id", "collaborator_id", "split_type", "tag_id"))
  return mapOf("count" to hit.size, "list" to page(hit, v, "pageId").map { it.pick("goods_id", "goods_name", "price", "unit") + ("goods_picture" to "") })
}

fun Obj.clientGoods(v: Obj): Any {
  val hit = search(v, listOf("brand_id"))
  return mapOf("count" to hit.size, "list" to page(hit, v, "page").map { it.pick("goods_id", "goods_name") + ("whole_price" to it.s("price")) })
}

/** Customer and cart: the one named, else the last one used. */
private fun Obj.cart(v: Obj): Pair<Obj, Obj> {
  val c = client(v.p("client_id") ?: s("cart_client") ?: throw Fail(400, "请选择客户"))
  addProperty("cart_client", c.s("client_id"))
  return c to ob("carts").run { getAsJsonObject(c.s("client_id")) ?: Obj().also { add(c.s("client_id"), it) } }
}

fun Obj.addCart(v: Obj): Any {
  val g = goods(v.s("goods_id")).s("goods_id")!!
  val n = v.s("number")?.toIntOrNull() ?: 0
  rule(n > 0, "请输入购买数量")
  val c = cart(v).second
  c.addProperty(g, (c.get(g)?.asInt ?: 0) + n)
  return c.pick(g)
}

fun Obj.cartList(v: Obj) = cart(v).second.let { c ->
  mapOf("list" to c.entrySet().map { (g, n) -> goods(g).let { it.pick("goods_name", "price") + mapOf("number" to n, "units" to it.s("unit")) } },
    "total_price" to money(sum(c)))
}

/** Delivery mode id to [name, freight]. */
private fun Obj.mode(v: Obj, c: Obj) =
  (v.p("distribution_mode_id") ?: c.s("mode")!!).let { it to (ob("delivery_modes").getAsJsonArray(it) ?: throw Fail(400, "配送方式不存在")) }

fun Obj.checkout(v: Obj): Any {
  val (c, cart) = cart(v)
  rule(cart.size() > 0, "购物车为空")
  val invoice = v.getAsJsonObject("invoice")?.s("invoice_type") ?: c.a("invoices").firstOrNull()?.s("invoice_type")
  val rate = ob("invoice_rates").s(invoice ?: "")?.toDouble() ?: 0.0
  return mapOf("total_price" to money(sum(cart)), "total_invoice_price" to money(sum(cart) * rate), "total_freight_money" to mode(v, c).second[1],
    "client_info" to c.pick("client_name", "clearing_form"))
}

fun Obj.defaults(v: Obj): Any {
  val c = cart(v).first
  val (id, mode) = mode(v, c)
  val address = c.a("addresses").firstOrNull()?.let { a -> a.pick("city_id", "consignee") + mapOf("consignee_contact" to a.s("contact"),
    "consignee_phone" to a.s("phone"), "consignee_address" to "${a.s("address")} ${a.s("address_detail")}") }
  return mapOf("default_address" to mapOf("address" to address, "distrib_mode" to name(mode), "distribution_mode_id" to id),
    "delivery_date" to "${LocalDate.now().plusDays(1)}", "default_invoice" to c.a("invoices").firstOrNull())
}

fun Obj.submit(v: Obj): Any {
  val (c, cart) = cart(v)
  val (modeId, mode) = mode(v, c)
  rule(cart.size() > 0, "购物车为空")
  rule("自提" in name(mode) || v.getAsJsonObject("address")?.p("consignee_address") != null, "请选择收货地址")
  val n = a("orders").size + 1
  val od = obj("orders_id" to "$n", "orders_num" to "DD%04d".format(n), "client_id" to c.s("client_id"), "create_date" to now(),
    "order_status" to "pending", "print" to "FFF", "pay_status" to "wait", "goods" to cart.deepCopy(), "distribution_mode_id" to modeId,
    "address" to v.get("address"), "delivery_date" to v.p("delivery_date"), "invoice" to v.get("invoice"))
  getAsJsonArray("orders").add(od)
  ob("carts").add(c.s("client_id"), Obj())
  return od.pick("orders_id", "orders_num")
}

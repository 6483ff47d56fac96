/*
 * Creates each API interface lazily from the shared Retrofit instance on first access, then reuses
 * that same instance.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.api.PaymentApi
import com.rs.dhb.tools.okhttp.api.WarehouseApi
import com.rs.dhb.tools.okhttp.api.WorkbenchApi

object ApiClient {
    val warehouseApi: WarehouseApi by lazy { RetrofitClient.getRetrofit().create(WarehouseApi::class.java) }
    val workbenchApi: WorkbenchApi by lazy { RetrofitClient.getRetrofit().create(WorkbenchApi::class.java) }
    val paymentApi: PaymentApi by lazy { RetrofitClient.getRetrofit().create(PaymentApi::class.java) }
}

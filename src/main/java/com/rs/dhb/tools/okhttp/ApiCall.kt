/*
 * Builds the RxJava pipeline for API calls that return a BaseResponse envelope. The error handler
 * sits before flatMap, so only upstream errors such as transport failures reach HttpErrorHandler.
 * An ApiException raised while unwrapping therefore goes straight to the subscriber.
 */
package com.rs.dhb.tools.okhttp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.ObservableSubscribeProxy
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers

object ApiCall {
    /** Runs on io; on main, maps HTTP errors (419 leaves the screen) and unwraps data (code != 200 becomes ApiException). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> transform(src: Observable<BaseResponse<T>>): Observable<T> =
        src.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { HttpErrorHandler.handleError(it) as ObservableSource<BaseResponse<T>> }
            .flatMap(BaseResponseMapper<T>())

    /** Disposes the subscription when the owner reaches ON_DESTROY. */
    fun <T : Any> bind(src: Observable<T>, owner: LifecycleOwner): ObservableSubscribeProxy<T> =
        src.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))

    /**
     * Usual entry point: the returned proxy delivers unwrapped data on the main thread and stops
     * at ON_DESTROY.
     */
    fun <T : Any> request(src: Observable<BaseResponse<T>>, owner: LifecycleOwner): ObservableSubscribeProxy<T> =
        bind(transform(src), owner)
}

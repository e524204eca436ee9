/*
 * Runs one deferred action chosen by the integer kind, with owner, token and extra carrying that
 * action's receiver and arguments as untyped values that each branch casts to the types it
 * expects. Several branches do their own work: updating a messaging setting and completing a task,
 * logging a personalization assignment once per key and choice, sending two WebView client events
 * over a Flutter message channel, delivering a store event, writing mutations locally, and looking
 * up a named query. Kinds 4 through 26 only pass the three values on to static helpers. A value
 * that does not match its kind's cast makes run throw.
 */
package app.dispatch

import analytics.AnalyticsLogger
import analytics.AnalyticsLoggerImpl

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView

import callbacks.NamedQueryLookup

import channel.MessageChannel

import com.applovin.impl.a1_2
import com.applovin.impl.e3_2
import com.applovin.impl.e5_2
import com.applovin.impl.f2_2
import com.applovin.impl.f5_2
import com.applovin.impl.g1
import com.applovin.impl.g2_2
import com.applovin.impl.h1_2
import com.applovin.impl.h4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n7
import com.applovin.impl.n8
import com.applovin.impl.p8
import com.applovin.impl.r5_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u4_2
import com.applovin.impl.v2_2
import com.applovin.impl.w0_2
import com.applovin.impl.y1_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging

import config.ConfigSnapshot

import core.EventListenerWrapper
import core.Query
import core.StoreClient

import errors.ErrorFactory

import exceptions.StoreException

import inject.Provider

import listener.CompletionCallback

import local.LocalWrite
import local.LocalWriteResult

import model.Mutation

import personalization.PersonalizationListener

import time.Timestamp

import util.ListUtils

import webview.ReplyAdapter
import webview.ResultCallback
import webview.WebViewClientImpl

import java.util.Date
import java.util.HashSet
import java.util.concurrent.Executor

/**
 * 根据 kind 分发执行对应的回调。
 */
class DispatchRunnable(
    val owner: Any?,
    val token: Any?,
    val extra: Any?,
    val kind: Int,
) : Runnable {

    /**
     * The three values have no fixed meaning of their own. The code that creates the runnable must
     * pair each kind with values of the types that branch casts to.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // These two casts sit outside the try, so a wrong type here throws out of run and
                // the task is never completed.
                val settings = token as Map<*, *>
                val pendingResult = extra as TaskCompletionSource<Any?>
                val self = owner as MessagingHandler
                try {
                    val firebaseMessaging = FirebaseMessaging.c()
                    val enabled = settings["enabled"]
                    // A missing "enabled" entry fails the !! check, and a value that is not a
                    // Boolean fails the cast. Both are caught below and end up as the task's
                    // exception instead of a result.
                    firebaseMessaging.i(enabled!! as Boolean)
                    val state = HashMap<Any?, Any?>()
                    // The reply map holds this single value under "isAutoInitEnabled", read back
                    // after the setting was passed in.
                    val isEnabled = firebaseMessaging.e.g()
                    state["isAutoInitEnabled"] = isEnabled
                    pendingResult.setResult(state)
                } catch (e: Exception) {
                    pendingResult.setException(e)
                }
            }

            1 -> {
                val wrappedCommand = owner as PersonalizationListener
                val eventName = token as String?
                val armInfo = extra as ConfigSnapshot
                val factory = wrappedCommand.personalization
                // Without a logger there is nothing to log to, so the branch returns silently.
                val raw = (factory.analyticsProvider as Provider<*>).get() as AnalyticsLogger? ?: return
                val choices = armInfo.personalizationMetadata
                // Each early return below ends the branch without logging. That happens on empty
                // metadata, empty configs, no assignment object for this key, or an empty
                // choiceId.
                if (choices.length() < 1) return
                val armInfoForKey = armInfo.configs
                if (armInfoForKey.length() < 1) return
                val userAssignment = choices.optJSONObject(eventName) ?: return
                val choiceId = userAssignment.optString("choiceId")
                if (choiceId.isEmpty()) return
                // Locking the shared map makes the compare and the store one step. Two runs for
                // the same key and choice can then log only once.
                synchronized(factory.loggedChoiceIds) {
                    val loggedChoices = factory.loggedChoiceIds as MutableMap<Any?, Any?>
                    // Deduplication is per key. If key "x" last logged choice "c1", a second "c1"
                    // returns here. A later "c2" replaces the entry and is logged.
                    if (choiceId == loggedChoices[eventName]) return
                    loggedChoices[eventName] = choiceId
                }
                val armKeyArmValueParams = Bundle()
                armKeyArmValueParams.putString("arm_key", eventName)
                armKeyArmValueParams.putString("arm_value", armInfoForKey.optString(eventName))
                armKeyArmValueParams.putString("personalization_id", userAssignment.optString("personalizationId"))
                // -1 stands in when the assignment has no "armIndex".
                armKeyArmValueParams.putInt("arm_index", userAssignment.optInt("armIndex", -1))
                armKeyArmValueParams.putString("group", userAssignment.optString("group"))
                val analytics = raw as AnalyticsLoggerImpl
                // Two events go out for one assignment: the detailed one with the arm parameters,
                // then "_fpc", which carries only the choiceId as "_fpid".
                analytics.logEvent("fp", "personalization_assignment", armKeyArmValueParams)
                val experimentPayload = Bundle()
                experimentPayload.putString("_fpid", choiceId)
                analytics.logEvent("fp", "_fpc", experimentPayload)
            }

            2 -> {
                val channelCallback = ResultCallback()
                val self = owner as WebViewClientImpl
                val manager = self.api
                val webView = token as WebView?
                val request = extra as ClientCertRequest?
                val api = manager.registrar
                // When the client is not registered in the instance manager, no message is sent;
                // the error object built below is handed to the callback, which logs it.
                if (!api.instanceManager.containsInstance(self)) {
                    // 错误对象被创建后交给回调
                    channelCallback(Result.failure(ErrorFactory.create("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "")))
                } else {
                    // The codec and the binary messenger both come from the registrar. The
                    // receiving side must listen on this exact channel name.
                    val codec = api.codec()
                    val call = MessageChannel(api.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null)
                    // The payload order is client, WebView, request. The reply, or a send failure,
                    // reaches channelCallback through ReplyAdapter.
                    call.send(ListUtils.listOf(self, webView, request), ReplyAdapter(channelCallback))
                }
            }

            3 -> {
                val channelCallback = ResultCallback()
                val self = owner as WebViewClientImpl
                val manager = self.api
                val webView = token as WebView?
                val request = extra as WebResourceRequest?
                val api = manager.registrar
                // This is the same guard as the client-cert branch. An unregistered client gets a
                // "missing-instance-error" failure, and nothing is sent on the channel.
                if (!api.instanceManager.containsInstance(self)) {
                    // 错误对象被创建后交给回调
                    channelCallback(Result.failure(ErrorFactory.create("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "")))
                } else {
                    val codec = api.codec()
                    val call = MessageChannel(api.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                    // The payload is sent in the same client, WebView, request order, on the
                    // requestLoading channel.
                    call.send(ListUtils.listOf(self, webView, request), ReplyAdapter(channelCallback))
                }
            }

            // Kinds 4 through 26 have no logic here. Each casts the three values to one helper's
            // parameter types and calls it, and a null passes through any cast marked nullable.
            4 ->
                a1_2.b(owner as a1_2?, token as w0_2?, extra as Activity?)

            5 ->
                com.applovin.impl.adview.a_2.o(owner as com.applovin.impl.adview.a_2?, token as String?, extra as String?)

            6 ->
                g1.b(owner as g1?, token as h1_2?, extra as CompletionCallback?)

            7 ->
                g1.a(owner as g1?, token as List<*>?, extra as CompletionCallback?)

            8 ->
                g2_2.b(owner as g2_2?, token as f2_2?, extra as List<*>?)

            9 ->
                h4_2.d(owner as h4_2?, token as String?, extra as Runnable?)

            10 ->
                h4_2.a(owner as h4_2?, token as View?, extra as List<*>?)

            11 ->
                MaxAdViewImpl.l(owner as MaxAdViewImpl?, token as com.applovin.impl.mediation.ads.a_2.a_3?, extra as com.applovin.impl.i_2?)

            12 ->
                MaxFullscreenAdImpl.b_2.d(owner as MaxFullscreenAdImpl.b_2?, token as e3_2?, extra as MaxAd?)

            13 ->
                MaxFullscreenAdImpl.b_2.b(owner as MaxFullscreenAdImpl.b_2?, token as String?, extra as MaxError?)

            14 ->
                n7.b(owner as com.applovin.impl.sdk.l_2?, token as String?, extra as com.applovin.impl.sdk.ad.b_2?)

            15 ->
                n8.g(owner as n8?, token as com.applovin.impl.sdk.network.e_2?, extra as AppLovinPostbackListener?)

            16 ->
                p8.b(owner as WebView?, token as String?, extra as u4_2?)

            17 ->
                r5_2.e(owner as r5_2?, token as f5_2?, extra as e5_2.a_2?)

            // In this kind, extra is passed before token, the reverse of the usual order. The ad
            // comes from extra and the listener from token.
            18 ->
                AppLovinAdServiceImpl.f(owner as AppLovinAdServiceImpl?, extra as AppLovinAd?, token as AppLovinAdLoadListener?)

            19 ->
                AppLovinAdServiceImpl.b(owner as AppLovinAdServiceImpl?, token as AppLovinError?, extra as AppLovinAdLoadListener?)

            20 ->
                com.applovin.impl.sdk.d_2.a(owner as com.applovin.impl.sdk.d_2?, token as com.applovin.impl.sdk.ad.b_2?, extra as com.applovin.impl.sdk.d_2.b_2?)

            21 ->
                com.applovin.impl.sdk.network.b_2.e(owner as com.applovin.impl.sdk.network.b_2?, token as com.applovin.impl.sdk.network.d_2?, extra as AppLovinPostbackListener?)

            // Here extra is passed on uncast.
            22 ->
                com.applovin.impl.sdk.o_2.a(owner as com.applovin.impl.sdk.o_2?, token as Long?, extra)

            23 ->
                ImageViewUtils.f(owner as com.applovin.impl.sdk.l_2?, token as Bitmap?, extra as ImageView?)

            24 ->
                u4_2.a(owner as u4_2?, token as Executor?, extra as u4_2.b_2?)

            25 ->
                v2_2.j(owner as MaxAdReviewListener?, token as String?, extra as MaxAd?)

            26 ->
                y1_2.m(owner as y1_2?, token as com.applovin.impl.b_2?, extra as u4_2?)

            27 -> {
                val wrapper = owner as EventListenerWrapper
                val error = extra as StoreException?
                if (!wrapper.muted) {
                    // A muted wrapper drops the event. Otherwise the token value goes to the
                    // listener as-is, together with an error that may be null.
                    wrapper.listener.onEvent(token, error)
                }
            }

            28 -> {
                val op = owner as StoreClient
                val store = op.syncEngine
                // The name check runs before anything is written.
                store.assertCallback("writeMutations")
                val localStore = store.localStore
                // The write runs as one persistence transaction. It receives the keys of all
                // mutations as a set, so duplicate keys collapse, plus the full list and the
                // current time.
                val writeResult: LocalWriteResult = localStore.persistence.runTransaction("Locally write mutations", LocalWrite(
                    localStore,
                    (token as List<Mutation>).mapTo(HashSet()) { mutation -> mutation.key },
                    token,
                    Timestamp(Date()),
                ))
                // The batch id is the key that ties this write to its pending task in the per-user
                // map.
                val batchId = writeResult.batchId
                val sl = store.pendingWritesByUser
                // The first write for a user creates that user's inner map. Later writes add to
                // it, one entry per batch id.
                val innerMap = sl.getOrPut(store.currentUser) { HashMap() }
                // The task is stored before changes are emitted and before the write pipeline is
                // filled.
                innerMap[batchId] = extra as TaskCompletionSource<*>?
                store.emitChanges(writeResult.changes, null)
                store.remoteStore.fillWritePipeline()
            }

            else -> {
                // Every kind not matched above lands here, including negative or unknown values.
                // All of them are treated as a named-query lookup.
                val op = owner as StoreClient
                val store = op.localStore
                val name = token as String?
                val queryData = store.persistence.runTransaction("Get named query", NamedQueryLookup(name, store))
                val result = extra as TaskCompletionSource<Any?>
                // A missing name completes the task with null, not an exception. Callers must
                // therefore check for null.
                if (queryData != null) {
                    val view = queryData.bundledQuery
                    val target = view.target
                    // The query is rebuilt from the bundled target's fields, but the limit type
                    // comes from the bundled query, not the target.
                    result.setResult(Query(target.path, target.collectionGroup, target.filters, target.orderBys, target.limit, view.limitType, target.startAt, target.endAt))
                } else {
                    result.setResult(null)
                }
            }
        }
    }
}

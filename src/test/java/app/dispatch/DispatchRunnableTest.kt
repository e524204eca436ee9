/*
 * Runs DispatchRunnable under Robolectric for each kind it handles and checks the effect. Kind 0
 * sets and reads back the messaging auto-init flag. Kind 1 logs personalization once per choice.
 * Kinds 2 and 3 call the WebView client's Dart channels, and kinds 4 to 26 call AppLovin stubs.
 * Kind 27 delivers a snapshot event, kind 28 writes mutations, and kinds 29 and 30 resolve a named
 * query that is present or absent. Results are read from TaskCompletionSource tasks, from the
 * Android log through ShadowLog, or from the in-memory store. A test's log lines accumulate, so
 * later asserts drop or count the earlier ones.
 */
package app.dispatch

import analytics.AnalyticsLoggerImpl
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import bundle.*
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.sdk.*
import com.google.android.gms.tasks.TaskCompletionSource
import config.ConfigSnapshot
import core.*
import exceptions.StoreException
import local.*
import model.Mutation
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import personalization.*
import webview.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    // Runs the runnable at once on the test thread, unlike the looper posts in
    // namedQueryIsRebuiltOrNull.
    private fun run(owner: Any?, token: Any?, extra: Any?, kind: Int) = DispatchRunnable(owner, token, extra, kind).run()

    // Returns every message logged under the tag during this test, oldest first.
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    // The code under test completes this source, and its task is then read for a result or an
    // exception.
    private fun task() = TaskCompletionSource<Any?>()

    @Test fun autoInitIsSetAndReadBack() {
        for (flag in listOf(false, true)) {
            val result = task()
            // Each flag goes in under "enabled" and must come back under "isAutoInitEnabled".
            run(MessagingHandler(), mapOf("enabled" to flag), result, 0)
            assertEquals(mapOf("isAutoInitEnabled" to flag), result.task.result)
        }
        val result = task()
        // With no "enabled" entry, the task fails with NullPointerException instead of run
        // throwing.
        run(MessagingHandler(), emptyMap<String, Any>(), result, 0)
        assertTrue(result.task.exception is NullPointerException)
    }

    // The metadata ties key k to choice c1 by default, and the configs give k the value v.
    private fun snapshot(choiceId: String = "c1", configs: String = """{"k":"v"}""") = ConfigSnapshot(
        JSONObject(configs),
        JSONObject("""{"k":{"choiceId":"$choiceId","personalizationId":"p","armIndex":2,"group":"g"}}"""),
    )

    @Test fun personalizationIsLoggedOncePerChoice() {
        val listener = PersonalizationListener(Personalization { AnalyticsLoggerImpl() })
        run(listener, "k", snapshot(), 1)
        // The same choice a second time must log nothing new.
        run(listener, "k", snapshot(), 1)
        // One run gives two lines: AnalyticsLoggerImpl writes the event name and then the params
        // as key=value pairs sorted by key, first the assignment and then _fpc with the choice id.
        assertEquals(listOf("personalization_assignment arm_index=2, arm_key=k, arm_value=v, group=g, personalization_id=p", "_fpc _fpid=c1"), logs("fp"))
        run(listener, "k", snapshot("c2"), 1)
        // A new choice id, c2, logs both events again, so there are 4 lines and the last names c2.
        assertEquals(listOf(4, "_fpc _fpid=c2"), listOf(logs("fp").size, logs("fp").last()))
    }

    @Test fun personalizationSkipsWhatItCannotLog() {
        val listener = PersonalizationListener(Personalization { AnalyticsLoggerImpl() })
        // The provider gives no logger here, so nothing can be logged.
        run(PersonalizationListener(Personalization { null }), "k", snapshot(), 1)
        // There is no personalization metadata for k.
        run(listener, "k", ConfigSnapshot(JSONObject("""{"k":"v"}"""), JSONObject()), 1)
        // The configs lack k.
        run(listener, "k", snapshot(configs = "{}"), 1)
        // Key "other" has neither a config nor metadata.
        run(listener, "other", snapshot(), 1)
        run(listener, "k", snapshot(choiceId = ""), 1)
        // None of these five runs may write a line.
        assertEquals(emptyList<String>(), logs("fp"))
    }

    @Test fun clientCallsReachDartOnlyWhenRegistered() {
        val channels = listOf("onReceivedClientCertRequest", "requestLoading")
        val sent = ArrayList<Pair<String, Any?>>()
        // A one-item reply is a success for ReplyAdapter.
        var answer: Any? = listOf(null)
        val manager = InstanceManager()
        // The messenger records each channel and message and answers at once with the current
        // answer.
        val client = WebViewClientImpl(WebViewClientProxyApi(ProxyApiRegistrar({ channel, message, reply -> sent.add(channel to message); reply(answer) }, manager)))
        val webView = WebView(RuntimeEnvironment.getApplication())
        // Neither instance is registered yet, so nothing is sent and each kind logs a warning.
        for (kind in 2..3) run(client, webView, null, kind)
        assertEquals(emptyList<Any>(), sent)
        assertEquals(channels.map { "Callback to `WebViewClient.$it` failed because native instance was not in the instance manager." }, logs("WebViewClient"))
        // The ids follow insertion order: client 0 and webView 1; the codec maps the null third
        // item to null.
        val ids = listOf(manager.addInstance(client), manager.addInstance(webView), null)
        for (kind in 2..3) run(client, webView, null, kind)
        // Each kind sends [client id, webView id, null] on its own channel.
        assertEquals(channels.map { "dev.flutter.pigeon.webview_flutter_android.WebViewClient.$it" to ids }, sent)
        // A three-item reply is an error: ReplyAdapter builds a ChannelException with message "no
        // handler", and ResultCallback logs it.
        answer = listOf("channel-error", "no handler", null)
        for (kind in 2..3) run(client, webView, null, kind)
        // The first two lines are the earlier warnings.
        assertEquals(listOf("no handler", "no handler"), logs("WebViewClient").drop(2))
    }

    @Test fun appLovinCallsGetTheirValuesInOrder() {
        // The 23 stub calls, in the order of kinds 4 to 26.
        val calls = ("a1_2.b adview.a_2.o g1.b g1.a g2_2.b h4_2.d h4_2.a MaxAdViewImpl.l MaxFullscreenAdImpl.b_2.d " +
            "MaxFullscreenAdImpl.b_2.b n7.b n8.g p8.b r5_2.e AppLovinAdServiceImpl.f AppLovinAdServiceImpl.b sdk.d_2.a " +
            "sdk.network.b_2.e sdk.o_2.a ImageViewUtils.f u4_2.a v2_2.j y1_2.m").split(" ")
        for (kind in 4..26) run(null, null, null, kind)
        // With null arguments, each stub logs its name and "(null, null, null)".
        assertEquals(calls.map { "$it(null, null, null)" }, logs("AppLovin"))
        val service = AppLovinAdServiceImpl()
        val ad = object : AppLovinAd {}
        val listener = object : AppLovinAdLoadListener {}
        // Kind 18 is AppLovinAdServiceImpl.f, which gets owner, extra and token in that order, so
        // the log reads (service, ad, listener).
        run(service, listener, ad, 18)
        // Kind 5 passes owner, token and extra as given: a_2.o(null, t, x).
        run(null, "t", "x", 5)
        assertEquals(listOf("AppLovinAdServiceImpl.f($service, $ad, $listener)", "adview.a_2.o(null, t, x)"), logs("AppLovin").drop(calls.size))
    }

    @Test fun snapshotEventReachesListenerUnlessMuted() {
        val events = ArrayList<Pair<Any?, StoreException?>>()
        val wrapper = EventListenerWrapper { value, error -> events.add(value to error) }
        val error = StoreException("unavailable")
        // The error travels as the extra and reaches the listener with the value.
        run(wrapper, "v", error, 27)
        wrapper.muted = true
        // Muted, the wrapper must drop this event.
        run(wrapper, "w", null, 27)
        assertEquals(listOf("v" to error), events)
    }

    // The engine and remote store share the one LocalStore, and the current user is alice.
    private fun client(): StoreClient {
        val store = LocalStore(Persistence())
        return StoreClient(store, SyncEngine(store, RemoteStore(store), "alice"))
    }

    @Test fun mutationsAreWrittenAsOneBatchEach() {
        val client = client()
        val engine = client.syncEngine
        val emitted = ArrayList<Map<String, Any?>>()
        engine.callback = { emitted.add(it) }
        val first = task()
        val second = task()
        // Both mutations form one batch with id 1.
        run(client, listOf(Mutation("a", mapOf("n" to 1)), Mutation("b", mapOf("n" to 2))), first, 28)
        // A null value deletes "a", in batch 2.
        run(client, listOf(Mutation("a", null)), second, 28)
        val queue = client.localStore.mutationQueue
        assertEquals(listOf(1, 2), queue.map { it.batchId })
        assertEquals(listOf("a", "b"), queue[0].mutations.map { it.key })
        // After the delete, only "b" is left.
        assertEquals(mapOf("b" to mapOf("n" to 2)), client.localStore.documents)
        assertEquals(mapOf(1 to first, 2 to second), engine.pendingWritesByUser["alice"])
        // Each emitted map covers only its own batch's keys, with null for the deleted "a".
        assertEquals(listOf(mapOf("a" to mapOf("n" to 1), "b" to mapOf("n" to 2)), mapOf("a" to null)), emitted)
        // The pipeline receives both batches, in queue order.
        assertEquals(queue, engine.remoteStore.writePipeline)
    }

    @Test fun writeWithoutCallbackFailsBeforeWriting() {
        val client = client()
        // Without a callback, assertCallback throws, naming writeMutations.
        val error = assertThrows(IllegalStateException::class.java) { run(client, listOf(Mutation("a", null)), task(), 28) }
        assertEquals("Trying to call writeMutations before setting callback", error.message)
        // The queue stays empty, so the check runs before anything is written.
        assertTrue(client.localStore.mutationQueue.isEmpty())
    }

    @Test fun namedQueryIsRebuiltOrNull() {
        val client = client()
        val target = Target("rooms", "group", listOf("f"), listOf("o"), 5, "s", "e")
        client.localStore.namedQueries["latest"] = NamedQuery("latest", BundledQuery(target, Query.LimitType.LIMIT_TO_LAST))
        val found = task()
        val missing = task()
        val main = Handler(Looper.getMainLooper())
        // Posted to the main looper, these run only when it is idled below.
        main.post(DispatchRunnable(client, "latest", found, 29))
        main.post(DispatchRunnable(client, "other", missing, 30))
        shadowOf(Looper.getMainLooper()).idle()
        // The Query is rebuilt field by field from the stored target plus the bundled limit type.
        assertEquals(Query("rooms", "group", listOf("f"), listOf("o"), 5, Query.LimitType.LIMIT_TO_LAST, "s", "e"), found.task.result)
        assertTrue(missing.task.isSuccessful)
        // An unknown name completes successfully with null instead of failing.
        assertNull(missing.task.result)
    }
}

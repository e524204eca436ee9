// Stand-in for the AppLovin SDK (an ad service, not rebuilt): its types, and deferred calls that only
// write one line to the Android log (tag AppLovin) with the call and its three arguments.
package com.applovin.impl

import android.app.Activity
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.sdk.AppLovinPostbackListener
import java.util.concurrent.Executor
import listener.CompletionCallback

internal fun logCall(call: String, a: Any?, b: Any?, c: Any?) {
    Log.i("AppLovin", "$call($a, $b, $c)")
}

class w0_2
class e3_2
class f2_2
class f5_2
class h1_2
class b_2
class i_2
class e5_2 { class a_2 }

class a1_2 { companion object { fun b(a: a1_2?, b: w0_2?, c: Activity?) = logCall("a1_2.b", a, b, c) } }

class g1 {
    companion object {
        fun b(a: g1?, b: h1_2?, c: CompletionCallback?) = logCall("g1.b", a, b, c)
        fun a(a: g1?, b: List<*>?, c: CompletionCallback?) = logCall("g1.a", a, b, c)
    }
}

class g2_2 { companion object { fun b(a: g2_2?, b: f2_2?, c: List<*>?) = logCall("g2_2.b", a, b, c) } }

class h4_2 {
    companion object {
        fun d(a: h4_2?, b: String?, c: Runnable?) = logCall("h4_2.d", a, b, c)
        fun a(a: h4_2?, b: View?, c: List<*>?) = logCall("h4_2.a", a, b, c)
    }
}

class n7 { companion object { fun b(a: l_2?, b: String?, c: com.applovin.impl.sdk.ad.b_2?) = logCall("n7.b", a, b, c) } }

class n8 { companion object { fun g(a: n8?, b: com.applovin.impl.sdk.network.e_2?, c: AppLovinPostbackListener?) = logCall("n8.g", a, b, c) } }

class p8 { companion object { fun b(a: WebView?, b: String?, c: u4_2?) = logCall("p8.b", a, b, c) } }

class r5_2 { companion object { fun e(a: r5_2?, b: f5_2?, c: e5_2.a_2?) = logCall("r5_2.e", a, b, c) } }

class u4_2 {
    class b_2
    companion object { fun a(a: u4_2?, b: Executor?, c: b_2?) = logCall("u4_2.a", a, b, c) }
}

class v2_2 { companion object { fun j(a: MaxAdReviewListener?, b: String?, c: MaxAd?) = logCall("v2_2.j", a, b, c) } }

class y1_2 { companion object { fun m(a: y1_2?, b: b_2?, c: u4_2?) = logCall("y1_2.m", a, b, c) } }

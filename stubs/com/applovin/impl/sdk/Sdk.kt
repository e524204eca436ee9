// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.sdk

import com.applovin.impl.logCall
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener

class AppLovinError
class l_2

class AppLovinAdServiceImpl {
    companion object {
        fun f(a: AppLovinAdServiceImpl?, b: AppLovinAd?, c: AppLovinAdLoadListener?) = logCall("AppLovinAdServiceImpl.f", a, b, c)
        fun b(a: AppLovinAdServiceImpl?, b: AppLovinError?, c: AppLovinAdLoadListener?) = logCall("AppLovinAdServiceImpl.b", a, b, c)
    }
}

class d_2 {
    class b_2
    companion object { fun a(a: d_2?, b: com.applovin.impl.sdk.ad.b_2?, c: b_2?) = logCall("sdk.d_2.a", a, b, c) }
}

class o_2 { companion object { fun a(a: o_2?, b: Long?, c: Any?) = logCall("sdk.o_2.a", a, b, c) } }

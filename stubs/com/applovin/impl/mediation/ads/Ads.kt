// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.mediation.ads

import com.applovin.impl.e3_2
import com.applovin.impl.i_2
import com.applovin.impl.logCall
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class a_2 { class a_3 }

class MaxAdViewImpl { companion object { fun l(a: MaxAdViewImpl?, b: a_2.a_3?, c: i_2?) = logCall("MaxAdViewImpl.l", a, b, c) } }

class MaxFullscreenAdImpl {
    class b_2 {
        companion object {
            fun d(a: b_2?, b: e3_2?, c: MaxAd?) = logCall("MaxFullscreenAdImpl.b_2.d", a, b, c)
            fun b(a: b_2?, b: String?, c: MaxError?) = logCall("MaxFullscreenAdImpl.b_2.b", a, b, c)
        }
    }
}

// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.sdk.network

import com.applovin.impl.logCall
import com.applovin.sdk.AppLovinPostbackListener

class d_2
class e_2

class b_2 { companion object { fun e(a: b_2?, b: d_2?, c: AppLovinPostbackListener?) = logCall("sdk.network.b_2.e", a, b, c) } }

// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.adview

import com.applovin.impl.logCall

class a_2 { companion object { fun o(a: a_2?, b: String?, c: String?) = logCall("adview.a_2.o", a, b, c) } }

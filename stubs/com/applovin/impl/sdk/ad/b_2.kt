// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.sdk.ad

class b_2

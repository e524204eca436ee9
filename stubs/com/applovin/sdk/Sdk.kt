// Stand-in for the AppLovin SDK (an ad service, not rebuilt): types only.
package com.applovin.sdk

interface AppLovinAd
interface AppLovinAdLoadListener
interface AppLovinPostbackListener

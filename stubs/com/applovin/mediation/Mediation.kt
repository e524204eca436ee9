// Stand-in for the AppLovin SDK (an ad service, not rebuilt): types only.
package com.applovin.mediation

interface MaxAd
interface MaxError
interface MaxAdReviewListener

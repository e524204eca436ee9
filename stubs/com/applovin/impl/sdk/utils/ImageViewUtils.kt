// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.impl.sdk.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.applovin.impl.logCall
import com.applovin.impl.sdk.l_2

class ImageViewUtils { companion object { fun f(a: l_2?, b: Bitmap?, c: ImageView?) = logCall("ImageViewUtils.f", a, b, c) } }

// Stand-in for Google's native ad templates (not served here): a view that shows a native ad's
// headline on the style's background and passes clicks to the ad.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeTemplateStyle private constructor(val mainBackgroundColor: ColorDrawable?) {
    class Builder {
        private var mainBackgroundColor: ColorDrawable? = null

        fun withMainBackgroundColor(color: ColorDrawable) = apply { mainBackgroundColor = color }

        fun build() = NativeTemplateStyle(mainBackgroundColor)
    }
}

class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setStyles(styles: NativeTemplateStyle) {
        background = styles.mainBackgroundColor
    }

    fun setNativeAd(ad: UnifiedNativeAd) {
        removeAllViews()
        addView(TextView(context).apply {
            text = ad.headline
            setTextColor(Color.BLACK)
            setPadding(24, 24, 24, 24)
        })
        setOnClickListener { ad.performClick() }
    }
}

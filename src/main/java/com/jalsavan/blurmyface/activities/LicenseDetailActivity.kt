/*
 * Displays bundled HTML license pages from the app's "license" asset folder in a WebView under a
 * custom toolbar. onCreate runs init, which sets the toolbar title and back icon, side margins and
 * status bar colour, then loadUrl configures zoom and scaling and loads every .html asset found.
 */
package com.jalsavan.blurmyface.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jalsavan.blurmyface.R
import java.io.IOException
import app.listeners.ActivityHost

class LicenseDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.comman_activity_webview_all
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private var pathSeparator = "/"
    private var assetFolder = "license"

    private fun init() {
        setUpToolbar()

        // The cast is not null-safe, so if the layout lacks wvAll this throws instead of being
        // skipped.
        val layoutParams = findViewById<WebView>(R.id.wvAll)?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(20, 0, 20, 0)
        findViewById<WebView>(R.id.wvAll)?.layoutParams = layoutParams

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)

        loadUrl()
    }

    private fun loadUrl() {
        findViewById<WebView>(R.id.wvAll)?.let { wvAll ->

            wvAll.clearCache(true)

            wvAll.settings.builtInZoomControls = true
            wvAll.setInitialScale(2)
            wvAll.settings.loadWithOverviewMode = true
            wvAll.settings.useWideViewPort = true

            try {
                val license = assets.list(assetFolder)
                license?.let {
                    // Each matching file triggers a new load that replaces the previous page, so
                    // with several .html files only the last one listed stays visible.
                    for (lic in it) {
                        if (TextUtils.isEmpty(lic) || !lic.endsWith(".html")) continue
                        wvAll.loadUrl("file://" + pathSeparator + "android_asset" + pathSeparator + assetFolder + pathSeparator + lic)
                    }
                }
            } catch (e: IOException) {
                // If listing fails, the WebView stays blank.
                e.printStackTrace()
            }

        }
    }

    private fun setUpToolbar() {
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.text = getString(R.string.license_credits)

        findViewById<AppCompatImageView>(R.id.ivEnd)?.visibility = View.VISIBLE

        // The end icon is reused as a back button.
        findViewById<AppCompatImageView>(R.id.ivEnd)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Returning null gives this screen no ad host.
     */
    override fun getAdCallback(): ActivityHost? {
        return null
    }
}

/*
 * Shows a web page in a full-screen WebView built in code, with no layout file.
 */
package com.common.module.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page given in the "url" extra.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // Without the extra, the WebView stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}

/*
 * Shows a promotion screen filled from ad data that FileHelper stores as JSON: an app logo, a
 * description and a button label. The navigate button opens the store URL from the same data. Skip
 * starts MainActivity with the comeFromDemo flag and closes this screen, while back closes the
 * whole task through finishAffinity.
 */
package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.databinding.ActivityDemoBinding
import app.media.FileHelper
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.jalsavan.blurmyface.R
import app.listeners.ActivityHost

class DemoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityDemoBinding

    private lateinit var adDataResponse: AdDataResponse

    override fun getAdCallback(): ActivityHost? = null

    override fun getLayoutId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        val adData = FileHelper.readAdData(this)
        // Fields of changeStatus are read with safe calls, so a missing section leaves the texts
        // empty instead of failing.
        adDataResponse = Gson().fromJson(adData, AdDataResponse::class.java)
        val changeStatus = adDataResponse.changeStatus
        // The logo load is wrapped so that an exception from Glide does not stop the text and
        // click setup below.
        try {
            Glide.with(this).load(changeStatus?.appLogo).into(binding.ivAppLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvDescription.text = changeStatus?.description
        // Button text may hold two parts separated by "##"
        val parts = changeStatus?.buttonText?.split(Regex("##"))?.dropLastWhile(String::isEmpty)
        // "Get it##Install" splits into two parts: "Get it" goes to tvButtonTextFirst and
        // "Install" to tvNavigate. A label without "##", or one like "Install##" whose trailing
        // empty part is dropped, gives one part, and the whole text goes to tvNavigate.
        if (parts?.size == 2) {
            binding.tvButtonTextFirst.text = parts[0]
            binding.tvNavigate.text = parts[1]
        } else {
            binding.tvNavigate.text = changeStatus?.buttonText
        }
        setClickListeners()
    }

    /**
     * A null URL does nothing, and any non-null URL is handed to ACTION_VIEW.
     */
    private fun openPlayStore(url: String?) {
        url?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("comeFromDemo", true)
        })
        finish()
    }

    private fun setClickListeners() {
        binding.tvNavigate.setOnClickListener(this)
        binding.tvSkip.setOnClickListener(this)
    }

    /**
     * Back does not return to an earlier screen. It finishes this activity and those below it in
     * the same task.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvNavigate -> {
                openPlayStore(adDataResponse.changeStatus?.playStoreUrl)
            }

            R.id.tvSkip -> {
                navigateToMain()
            }
        }
    }

}

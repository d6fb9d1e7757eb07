/*
 * Runs a web-based identity and age check inside a WebView and reports the outcome to the calling
 * activity through setResult. onCreate sets the layout and status bar look, then initWebViewInfo
 * builds the request URL with a random state value, configures the WebView and loads it. When a
 * finished page's URL signals a successful check, the page's HTML is written to the JavaScript
 * console. onConsoleMessage strips the tags, reads birthDate from the JSON and passes it to
 * VerifyAgeManager, whose callback decides the outcome by age. The mAwaitingResult flag links
 * these two callbacks, and each result path sets a code and then calls finish().
 */
package com.samsung.android.modenplugin.activity.setupwizard.ageverify

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils
import com.samsung.android.modenplugin.service.Log

import org.json.JSONObject

import java.security.SecureRandom

import kotlin.random.asKotlinRandom
import kotlin.ranges.random

class SelfVerifyWebViewActivity : AppCompatActivity() {
    private val TAG = "OOB:" + SelfVerifyWebViewActivity::class.simpleName
    private val VERIFY_AGE_REQUEST_URL_EU: String =
        "https://account.vendor.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"
    private val VERIFY_AGE_REQUEST_URL_US: String =
        "https://us.account.vendor.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"
    private val VERIFY_AGE_REQUEST_URL_CHN: String =
        "https://account.vendor-cn.example/accounts/dfltMobileHybrid/userVerifyServiceGate?"
    /**
     * Assigned in initWebViewInfo before loadUrl; as a lateinit property, reading it earlier
     * throws.
     */
    private lateinit var mServerUrl: String
    /**
     * Starts empty and is only appended to, so initWebViewInfo must run once per instance for it
     * to hold 32 digits.
     */
    private var mState: String = ""
    /**
     * Set only in onPageFinished after the success URL; until then console messages are logged and
     * ignored.
     */
    private var mAwaitingResult = false

    companion object {
        /**
         * These negative codes differ from RESULT_OK and RESULT_CANCELED. -10 means the page
         * failed to load. -100 means the check failed, the result could not be parsed, or the age
         * was under 19.
         */
        val VERIFY_AGE_REQUEST_FAIL = -10
        val VERIFY_AGE_RESULT_FAIL = -100
        const val VERIFY_AGE_RESULT_SUCCESS = RESULT_OK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_age_webview_layout)

        // Masking uiMode keeps only the night bits; outside night mode the light status bar flag
        // makes status bar icons draw dark.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (nightMode) {
            Configuration.UI_MODE_NIGHT_YES -> window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            else -> window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        initWebViewInfo()
    }

    private fun initWebViewInfo() {
        // four 8-digit numbers appended to the state value
        val random = SecureRandom().asKotlinRandom()
        for (i in 0 .. 3) {
            // The range 0..89999999 plus 10000000 gives 10000000..99999999, so each piece has
            // exactly eight digits with no leading zero; for example, 0 becomes 10000000.
            mState += ((0..89999999).random(random) + 10000000).toString()
        }

        val VERIFY_AGE_REQUEST_URL =
            when {
                // Any region other than China uses the US endpoint.
                SetupWizardUtils.isChina(this) -> VERIFY_AGE_REQUEST_URL_CHN
                else -> VERIFY_AGE_REQUEST_URL_US
            }

        // The query parameters are fixed, and the state is appended last, unencoded.
        mServerUrl = VERIFY_AGE_REQUEST_URL +
            "locale=ko_KR&countryCode=KR&clientId=YOUR_CLIENT_ID&state=" +
            mState

        Log.v(TAG, "initWebViewInfo() mServerUrl : " + mServerUrl)

        // If the layout lacks this id, every WebView step below is skipped through safe calls and
        // no result is set.
        val webview: WebView? = findViewById(R.id.webv)

        webview?.settings?.run {
            javaScriptEnabled = true
            // LOAD_NO_CACHE makes each load go to the network instead of reusing cached pages.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        webview?.apply {
            addJavascriptInterface(this, "android")
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // The spinner is hidden once progress reaches 100 and is not shown again on
                    // later loads.
                    if (newProgress == 100) {
                        this@SelfVerifyWebViewActivity.findViewById<ProgressBar>(R.id.page_loading_progress)?.let { progressbar ->
                            progressbar.visibility = View.GONE
                        }
                    }
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    val msg = consoleMessage?.message()
                    Log.v(TAG, "onConsoleMessage() starts... consoleMsg : $msg")
                    // Returning false lets the WebView also do its default console handling.
                    if (!mAwaitingResult) {
                        return false
                    }
                    // The awaited message is the page's inner HTML; removing tags leaves the JSON
                    // text, and a null message makes the !! throw into the catch below.
                    val textMsg = extractTextMsgfromHTML(msg)
                    try {
                        val jsonObject = JSONObject(textMsg!!)
                        val birthDate = jsonObject.getString("birthDate")
                        // The outcome arrives later through mVerifyAgeListener, not here.
                        VerifyAgeManager.verifyAge(
                            this@SelfVerifyWebViewActivity, birthDate, mVerifyAgeListener
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setResult(VERIFY_AGE_RESULT_FAIL)
                        finish()
                    }

                    return false
                }
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    Log.v(TAG, "onPageFinished() starts... url : $url")
                    // URLs without closedAction are treated as intermediate pages and ignored.
                    if (url.contains("closedAction")) {
                        if (url.contains("NameCheckSuccess")) {
                            mAwaitingResult = true
                            // mAwaitingResult is set first so that this logged HTML is not ignored
                            // by onConsoleMessage; the next script hides the page while the result
                            // is processed.
                            view.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);")
                            view.loadUrl("javascript:(function() { document.getElementsByTagName('html')[0].style.display = 'none'; })()")
                        } else {
                            setResult(VERIFY_AGE_RESULT_FAIL)
                            finish()
                        }
                    }
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    // Any load error reported here ends the flow with VERIFY_AGE_REQUEST_FAIL.
                    setResult(VERIFY_AGE_REQUEST_FAIL)
                    finish()
                }
            }

            // resumeTimers restarts JavaScript timers for all WebViews in the process, in case
            // they were paused.
            resumeTimers()
            loadUrl(mServerUrl)
        }
    }

    /**
     * runOnUiThread lets VerifyAgeManager call this from any thread; an age of 19 or more
     * succeeds, so 18 gives VERIFY_AGE_RESULT_FAIL.
     */
    private var mVerifyAgeListener: (age: Int) -> Unit = { age ->
        runOnUiThread {
            if (age >= 19) {
                setResult(VERIFY_AGE_RESULT_SUCCESS)
            } else {
                setResult(VERIFY_AGE_RESULT_FAIL)
            }
            finish()
        }
    }

    fun extractTextMsgfromHTML(textMsg: String?): String? {
        // The lazy pattern removes each tag from a less-than sign to the first greater-than sign,
        // so "<p>{\"birthDate\":\"x\"}</p>" becomes "{\"birthDate\":\"x\"}"; a tag split across
        // lines is left in place.
        return textMsg?.replace("\\<.*?>".toRegex(), "")
    }
}

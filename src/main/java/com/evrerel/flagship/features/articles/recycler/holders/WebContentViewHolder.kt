/*
 * Shows an article embed inside a WebView held by a recycler view holder, choosing how to load it
 * from the embed's subtype and content. bind casts the item to EmbedModel and sends it to one
 * render method. The four-argument bind first moves a supplied WebView into the container and
 * stores it in webView, so later work such as resizing acts on that view. Each render method calls
 * setUpWebView to turn on JavaScript, then loads the content as a URL, as inline HTML, or with a
 * base URL. Generic datawrapper embeds are resized after loading to a height measured by script.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrerel.flagship.features.articles.models.EmbedModel
import com.evrerel.flagship.features.articles.recycler.ArticleContentViewHolder
import com.evrerel.flagship.features.articles.recycler.RecyclerAdapterHelper
import com.washingtonpost.android.articles.R

class WebContentViewHolder(view: View) : ArticleContentViewHolder(view) {
    private val TAG = "WebContentViewHolder"

    private val encoding = "UTF-8"
    private val TEXT_HTML_MIME = "text/html"
    /**
     * These subtypes are compared exactly against EmbedModel.subType; any other value, including
     * unknown ones, goes to the generic renderer.
     */
    private val FACEBOOK_EMBED_SUBTYPE = "facebook"
    private val TWITTER_EMBED_SUBTYPE = "twitter"
    private val ELECTION_EMBED_SUBTYPE = "elections"
    private val GENERIC_EMBED_SUBTYPE = "generic"

    /**
     * Base URLs passed to loadDataWithBaseURL, so relative references inside the embed markup
     * resolve against that origin.
     */
    private val FACEBOOK_EMBED_URL = "https://www.facebook.com"
    private val TWITTER_EMBED_URL = "https://x.com/"

    /**
     * These markers are matched with contains anywhere in the content string, not as exact values.
     */
    private val DATAWRAPPER_EMBED = "datawrapper"
    private val FLO_URI_EMBED = "flo.uri"
    private val EMBED_DOCUMENTCLOUD_EMBED = "embed.documentcloud"

    // Returns the content height in device pixels
    private val getEmbedContentHeightScript = """(function() {
    var height = document.body.scrollHeight;
    var devicePixelRatio = window.devicePixelRatio;
    return height * devicePixelRatio;
})();
""".trim()

    /**
     * A var because the four-argument bind swaps in another WebView; setWebViewHeight always
     * resizes whatever this field holds.
     */
    var webView: WebView
    private var webViewContainer: ConstraintLayout

    init {
        webView = view.findViewById(R.id.web_view)
        webViewContainer = view.findViewById(R.id.web_view_container)
    }

    public fun getWebViewContainer(): ConstraintLayout {
        return this.webViewContainer
    }

    public fun setWebViewContainer(webViewContainer: ConstraintLayout) {
        this.webViewContainer = webViewContainer
    }

    override fun bind(item: Any, position: Int, helper: RecyclerAdapterHelper) {
        super.bind(item, position, helper)
        val item = item as EmbedModel
        // Stores the embed content string on the WebView as its tag.
        webView.tag = item.content
        when (item.subType) {
            FACEBOOK_EMBED_SUBTYPE -> {
                renderFacebookWebView(item, webView)
            }

            TWITTER_EMBED_SUBTYPE -> {
                renderTwitterWebView(item, webView)
            }

            ELECTION_EMBED_SUBTYPE -> {
                renderElectionsWebView(item, webView)
            }

            else -> {
                renderGenericWebView(item, webView)
            }
        }
    }

    override fun bind(item: Any, position: Int, helper: RecyclerAdapterHelper, newWebView: WebView) {
        super.bind(item, position, helper, newWebView)

        val item = item as EmbedModel
        when (item.subType) {
            FACEBOOK_EMBED_SUBTYPE -> {
                // A view that already has a parent cannot be added elsewhere, so it is detached
                // first; removeAllViews clears every child of the old parent, and a null parent is
                // skipped by the safe cast.
                newWebView.parent.let {
                    (it as? ViewGroup)?.removeAllViews()
                }
                // The container is cleared before adding, so it ends up holding only the new
                // WebView.
                webViewContainer.removeAllViews()
                webViewContainer.addView(newWebView)
                webView = newWebView
                renderFacebookWebView(item, webView)
            }

            TWITTER_EMBED_SUBTYPE -> {
                newWebView.parent.let {
                    (it as? ViewGroup)?.removeAllViews()
                }
                webViewContainer.removeAllViews()
                webViewContainer.addView(newWebView)
                webView = newWebView
                renderTwitterWebView(item, webView)
            }

            ELECTION_EMBED_SUBTYPE -> {
                newWebView.parent.let {
                    (it as? ViewGroup)?.removeAllViews()
                }
                webViewContainer.removeAllViews()
                webViewContainer.addView(newWebView)
                webView = newWebView
                renderElectionsWebView(item, webView)
            }

            // Same steps as the else branch; both render the embed as generic.
            GENERIC_EMBED_SUBTYPE -> {
                newWebView.parent.let {
                    (it as? ViewGroup)?.removeAllViews()
                }
                webViewContainer.removeAllViews()
                webViewContainer.addView(newWebView)
                webView = newWebView
                renderGenericWebView(item, webView)
            }

            else -> {
                newWebView.parent.let {
                    (it as? ViewGroup)?.removeAllViews()
                }
                webViewContainer.removeAllViews()
                webViewContainer.addView(newWebView)
                webView = newWebView
                renderGenericWebView(item, webView)
            }
        }
    }

    private fun renderGenericWebView(embedItem: EmbedModel, webView: WebView) {
        setUpWebView(webView, true)
        // Set before branching, so datawrapper and document cloud embeds also get DOM storage.
        webView.settings.domStorageEnabled = true
        // First match wins: content containing both markers is treated as datawrapper.
        when {
            embedItem.content.contains(DATAWRAPPER_EMBED) -> {
                renderEmbedWithCustomWebViewHeight(embedItem, webView)
            }

            embedItem.content.contains(EMBED_DOCUMENTCLOUD_EMBED) -> {
                renderDocumentCloudEmbed(embedItem, webView)
            }

            else -> {
                webView.loadUrl(embedItem.content)
            }
        }
    }

    private fun renderDocumentCloudEmbed(embedItem: EmbedModel, webView: WebView) {
        try {
            setUpWebView(webView, true)
            // CSS percentage padding is relative to width, so the box height follows the width: at
            // 400px wide, 77.25% padding gives about 309px plus 80px top padding for the
            // absolutely positioned iframe.
            val html = """
                <div style="left: 0; width: 100%; height: 50%; position: relative; padding-bottom: 77.25%; padding-top: 80px;" scrolling="yes">
                    <iframe src="${embedItem.content}" style="top: 0; left: 0; width: 100%; height: 100%; position: absolute; border: 0;" allowfullscreen; scrolling="yes"></iframe>
                </div>
            """.trimIndent()

            webView.loadData(html, TEXT_HTML_MIME, encoding)
        } catch (e: Exception) {
            // Failures are only logged; the view keeps whatever it showed before.
            Log.e(TAG, e.stackTraceToString())
        }
    }

    private fun renderEmbedWithCustomWebViewHeight(embedItem: EmbedModel, webView: WebView) {
        setUpWebView(webView, true)
        // Resizes the web view to the embed's content height once the page has loaded
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The result arrives as text; for scrollHeight 600 at devicePixelRatio 2 the
                // callback receives "1200".
                webView.evaluateJavascript(getEmbedContentHeightScript) { height ->
                    setWebViewHeight(height)
                }
            }
        }
        webView.loadUrl(embedItem.content)
    }

    private fun setWebViewHeight(height: String) {
        val doubleValue = height.toDouble()
        // The value is truncated and padded: "1200.5" becomes 1200 + 100 = 1300 pixels, then
        // requestLayout applies it.
        webView.layoutParams.height = doubleValue.toInt() + 100
        webView.requestLayout()
    }

    private fun renderElectionsWebView(embed: EmbedModel, webView: WebView) {
        setUpWebView(webView, true)
        when {
            // Only flo.uri election embeds are wrapped in an inline iframe; other election content
            // loads directly as a URL.
            embed.content.contains(FLO_URI_EMBED) -> {
                renderFloUriElectionEmbed(embed, webView)
            }

            else -> {
                webView.loadUrl(embed.content)
            }
        }
    }

    private fun renderFloUriElectionEmbed(embed: EmbedModel, webView: WebView) {
        // With the default false, the WebViewClient set by renderElectionsWebView is left in
        // place.
        setUpWebView(webView)
        val data =  """
                <iframe src="${embed.content}" width="100%%" height="600px" allowfullscreen="yes" scrolling="yes" class="iframe"></iframe>
                """.trimIndent()
        webView.loadData(data.trim(), TEXT_HTML_MIME, encoding)
    }

    private fun renderFacebookWebView(embed: EmbedModel, webView: WebView) {
        setUpWebView(webView).also {
            var fbEmbed: String = embed.content
            // Wrapping comes before centering, so the center tag encloses the whole generated HTML
            // document.
            fbEmbed = wrapFacebookEmbed(fbEmbed)
            fbEmbed = centerEmbed(fbEmbed)
            // The null history URL leaves no custom entry for back navigation.
            webView.loadDataWithBaseURL(FACEBOOK_EMBED_URL, fbEmbed, TEXT_HTML_MIME, encoding, null)
        }
    }

    private fun renderTwitterWebView(embed: EmbedModel, webView: WebView) {
        setUpWebView(webView).also {
            var tEmbed: String = embed.content
            // Twitter markup is only centered, with no surrounding HTML document or viewport
            // styles.
            tEmbed = centerEmbed(tEmbed)
            webView.loadDataWithBaseURL(
                TWITTER_EMBED_URL,
                tEmbed,
                TEXT_HTML_MIME,
                encoding,
                null
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView(webView: WebView, isWebViewClientEnabled: Boolean = false) {
        // JavaScript is needed for the embed scripts and for the height script run after load.
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()

        // If webViewClient is not set, all links, related to the web page, will open in the external browser.
        if (isWebViewClientEnabled)
            // A fresh client each time, so a resizing client from an earlier bind does not carry
            // over when this path is used.
            webView.webViewClient = WebViewClient()
    }

    private fun centerEmbed(embedCode: String): String {
        // For example, "<blockquote>x</blockquote>" becomes
        // "<center><blockquote>x</blockquote></center>".
        return "<center>$embedCode</center>"
    }

    private fun wrapFacebookEmbed(facebookEmbedCode: String): String {
        // The CSS forces the Facebook post and its iframe to the full viewport width; the raw
        // string is returned untrimmed.
        return """
        <html>
          <head>
            <meta name="viewport" content="width=device-width, initial-scale=1">
            <style>
              /* Force Facebook embed elements to use full width */
              .fb-post, .fb_iframe_widget, .fb_iframe_widget span, .fb_iframe_widget span iframe {
                width: 100% !important;
              }
            </style>
          </head>
          <body style="margin:15; padding:0;">
            $facebookEmbedCode
          </body>
        </html>
        """
    }
}

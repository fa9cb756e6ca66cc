/*
 * Checks how the web content holder loads each embed subtype into its WebView, sizes a chart embed
 * from its page height, and adopts a WebView handed in from elsewhere. Robolectric's ShadowWebView
 * keeps the last loadData, loadDataWithBaseURL, loadUrl and evaluated script, which the assertions
 * read.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evrerel.flagship.features.articles.models.EmbedModel;
import com.evrerel.flagship.features.articles.recycler.RecyclerAdapterHelper;
import com.washingtonpost.android.articles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebContentViewHolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inflates against a FrameLayout parent without attaching, so the row root gets that parent
     * type's layout params without joining it.
     */
    private WebContentViewHolder holder() {
        return new WebContentViewHolder(
                LayoutInflater.from(app).inflate(R.layout.item_web_content, new FrameLayout(app), false));
    }

    private ShadowWebView bind(String content, String subType) {
        // Each call builds a new holder, so every assertion sees only that one bind's loads.
        WebContentViewHolder holder = holder();
        holder.bind(new EmbedModel(content, subType), 0, new RecyclerAdapterHelper());
        return shadowOf(holder.getWebView());
    }

    @Test
    public void eachSubTypeRendersItsEmbed() {
        // The facebook subtype loads wrapped HTML with a base URL; the markup sits in a body with
        // margin 15, after a newline and indentation that the contains check matches exactly.
        ShadowWebView.LoadDataWithBaseURL facebook = bind("<div class=\"fb-post\"></div>", "facebook").getLastLoadDataWithBaseURL();
        assertEquals("https://www.facebook.com", facebook.baseUrl);
        assertTrue(facebook.data.startsWith("<center>"));
        assertTrue(facebook.data.contains("<body style=\"margin:15; padding:0;\">\n            <div class=\"fb-post\"></div>"));

        // The twitter subtype wraps the content only in center tags.
        ShadowWebView.LoadDataWithBaseURL twitter = bind("<blockquote></blockquote>", "twitter").getLastLoadDataWithBaseURL();
        assertEquals("https://x.com/", twitter.baseUrl);
        assertEquals("<center><blockquote></blockquote></center>", twitter.data);

        // For elections one host is wrapped in an iframe through loadData while another URL is
        // loaded directly; the generic embed here also becomes an iframe, and a null subtype loads
        // the URL directly.
        assertTrue(bind("https://flo.uri/race", "elections").getLastLoadData().data
                .startsWith("<iframe src=\"https://flo.uri/race\""));
        assertEquals("https://results.example.com", bind("https://results.example.com", "elections").getLastLoadedUrl());
        assertTrue(bind("https://embed.documentcloud.org/doc", "generic").getLastLoadData().data
                .contains("<iframe src=\"https://embed.documentcloud.org/doc\""));
        assertEquals("https://example.com/embed", bind("https://example.com/embed", null).getLastLoadedUrl());
    }

    @Test
    public void datawrapperEmbedTakesItsContentHeight() {
        WebContentViewHolder holder = holder();
        holder.bind(new EmbedModel("https://datawrapper.dwcdn.net/chart", "generic"), 0, new RecyclerAdapterHelper());
        WebView view = holder.getWebView();
        ShadowWebView webView = shadowOf(view);
        // This generic host is loaded directly rather than wrapped.
        assertEquals("https://datawrapper.dwcdn.net/chart", webView.getLastLoadedUrl());

        // Firing onPageFinished by hand makes the client run its height script.
        webView.getWebViewClient().onPageFinished(view, webView.getLastLoadedUrl());
        assertTrue(webView.getLastEvaluatedJavascript().contains("document.body.scrollHeight"));
        // A reported height of "412.5" must give a layout height of 512.
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("412.5");
        assertEquals(512, view.getLayoutParams().height);
    }

    @Test
    public void givenWebViewIsMovedIntoTheContainer() {
        WebContentViewHolder holder = holder();
        // The WebView starts inside another parent, as a reused view would.
        FrameLayout oldParent = new FrameLayout(app);
        WebView newWebView = new WebView(app);
        oldParent.addView(newWebView);

        // A view can have only one parent, so the holder must detach it before adding it; the
        // checks confirm it is the container's single child and the old parent is left empty.
        holder.bind(new EmbedModel("<blockquote></blockquote>", "twitter"), 0, new RecyclerAdapterHelper(), newWebView);

        assertSame(newWebView, holder.getWebView());
        assertEquals(1, holder.getWebViewContainer().getChildCount());
        assertSame(holder.getWebViewContainer(), newWebView.getParent());
        assertEquals(0, oldParent.getChildCount());
        // Content goes into the adopted view, not a freshly inflated one.
        assertEquals("https://x.com/", shadowOf(newWebView).getLastLoadDataWithBaseURL().baseUrl);
    }
}

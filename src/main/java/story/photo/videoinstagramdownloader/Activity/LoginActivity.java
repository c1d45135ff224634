/*
 * Shows the page from the "url" extra in a WebView with JavaScript on. After every page load it
 * checks for a stored session.
 */
package story.photo.videoinstagramdownloader.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import util.InstagramHelper;

/** The service's sign-in page; finishes with RESULT_OK once its session cookies are there. */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Reads the cookies for the starting url, not pageUrl, after every finished page.
                // The activity stays open until a load finds both session cookies.
                if (InstagramHelper.storeSession(LoginActivity.this, url)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }
}

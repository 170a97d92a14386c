/*
 * Shows a chatbot web page in a WebView: onCreate loads the URL passed in the "url" intent extra
 * with JavaScript enabled, links matched by isKakaoLink go to another app through a view intent,
 * and the back key first walks the WebView history, then needs two presses within two seconds to
 * close the screen.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kr.selvera.kituramiplatform.standalone.R;

public class chatView extends AppCompatActivity {
    private WebView webView;
    private long backPressedTime = 0l;
    private final long FINISH_INTERVAL_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatview);

        webView = findViewById(R.id.webview);
        // Returning true stops the WebView from loading the link itself; false lets it navigate as
        // usual.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("URL","::::::::::::::::::::"+url);
                // Kakao links are handed to an external app instead of the WebView
                if (isKakaoLink(url)) {
                    openInExternalBrowser(url);
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Pins page text zoom at 100 percent.
        webView.getSettings().setTextZoom(100);

        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            Log.d("url?","============"+url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {

        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - backPressedTime;

        // Navigate back in the WebView first; otherwise a second press within the interval closes the screen
        if(webView.canGoBack()) {

            webView.goBack();

        } else if ( 0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime ) {


            super.onBackPressed();

        }

        else {
            // Example: backPressedTime starts at 0, so the first press yields the whole clock
            // value as the interval and lands here; a press 1,500 ms later has interval 1,500,
            // within 2,000, and closes the screen, while one at 2,500 ms only restarts the timer.
            backPressedTime = tempTime;

            Toast.makeText(getApplicationContext(), "뒤로가기를 한번 더 누르면 챗봇이 종료됩니다.", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean isKakaoLink(String url) {
        // A null URL gives false, leaving it to the WebView.
        return url != null && (url.contains("kakao") || url.startsWith("kakaolink:") || url.startsWith("kakaoplus:"));
    }

    private void openInExternalBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app can handle the URL: the chatbot page stays as it is.
        }
    }
}

/*
 * Shows the user agreement in a WebView when the intent's showId extra is 4, reading the raw
 * resource reg_agreement into one HTML string. For any other showId the WebView stays blank. Both
 * treatyBackButton and title bar button 0 close the screen, and tablets are turned away before the
 * layout is set.
 */
package com.bradeno.mfsp.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.bradeno.mfsp.other.util.PubUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 捐赠条款
 */
public class DonationTreatyActivity extends BaseActivity {

    /**
     * Stays null when the tablet check finishes the activity.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PubUtil.isTablet(this.getApplicationContext())) {
            Toast.makeText(this, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            this.setView(MResource.getIdByName(getApplication(), "layout", "gripay_activity_donation_treaty"));
            webView = (WebView) this.findViewById(MResource.getIdByName(getApplication(), "id", "webView"));
            // getExtras() is used directly, so the launching intent must carry extras. Only showId
            // 4 loads content or sets a title.
            int showId = this.getIntent().getExtras().getInt("showId");
            if (showId == 4) {
                setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");
                SetTitle("《掌钱用户协议》");
                BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(
                        MResource.getIdByName(getApplication(), "raw", "reg_agreement"))));
                try {
                    String html = "";
                    // Lines are joined without their line breaks, so "foo" and "bar" on
                    // consecutive lines become "foobar". Markup split across lines still parses.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            html += line;
                        }
                    }
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The charset appears both in the MIME type and as the default encoding, so
                    // the text is decoded as UTF-8.
                    webView.loadData(html, "text/html; charset=UTF-8", "");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Runs in finally, so the reader closes whether reading succeeded or
                        // threw.
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.findViewById(MResource.getIdByName(getApplication(), "id", "treatyBackButton"))
                    .setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void HandleTitleBarEvent(int buttonId) {
        // Only id 0 acts; cases 1 through 5 and any other id do nothing.
        switch (buttonId) {
            case 0:
                this.finish();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }
}

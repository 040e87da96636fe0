/*
 * Shows two language options and marks the stored one as selected when the screen opens. A tap
 * writes that choice to the preferences and moves the selection to it, while the back button only
 * closes the screen.
 */
package mmg.jalaviation.User;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.R;

/**
 * Lets the user choose the app language. The choice is stored as the "language" preference
 * ("en" English, "zh" Chinese), which MainActivity applies when it starts.
 */
public class SettingActivity extends Activity {
    TextView englishText;
    TextView chineseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Called before the first read and the later writes of the language preference.
        PreferenceUtil.init(this);

        englishText = (TextView) findViewById(R.id.setting_language_en);
        chineseText = (TextView) findViewById(R.id.setting_language_zh);
        // With no stored language the default "null" matches neither code, so neither option is
        // shown as selected.
        showLanguage(PreferenceUtil.getString("language", "null"));

        ((Button) findViewById(R.id.setting_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        englishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is committed at once. The screen's own texts are not reloaded; only
                // the selected marker moves.
                PreferenceUtil.commitString("language", "en");
                showLanguage("en");
            }
        });
        chineseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.commitString("language", "zh");
                showLanguage("zh");
            }
        });
    }

    private void showLanguage(String language) {
        englishText.setSelected(language.equals("en"));
        // Setting both flags each time keeps at most one option selected.
        chineseText.setSelected(language.equals("zh"));
    }
}

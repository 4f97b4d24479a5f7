/*
 * For a logged-in user, shows an invitation description and a link built by
 * AppUtils.buildDeviceKey, with one button that copies the link and another that shares it through
 * an app chooser. init finds the views and checks login, then calls populateContent, which reads
 * stored answers and share texts, closes the screen with an error when the third answer is blank
 * or no link can be built, and binds both buttons. The views must be found before populateContent
 * runs, because it writes into them.
 */
package com.evlerix.imi24.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

public class InviteAFriend extends BaseActivity {
    String answerOne;
    String answerThree;
    String answerTwo;
    View copyButton;
    TextView descriptionView;
    /**
     * When non-blank, replaces the default resource text as the HTML description.
     */
    public String customDescription;
    TextView linkView;
    TextView sendButton;
    String shareBody;
    String shareTitle;

    private void populateContent(Context context) {
        this.prefs = AppUtils.settingsOrDefault(context, this.prefs);
        this.answerOne = this.prefs.getSetting(SettingsStore.SettingKey.USER, "q1", "");
        this.answerTwo = this.prefs.getSetting(SettingsStore.SettingKey.USER, "q2", "");
        this.answerThree = this.prefs.getSetting(SettingsStore.SettingKey.USER, "q3", "");
        SettingsStore settingsStore = this.prefs;
        SettingsStore.SettingKey settingKey = SettingsStore.SettingKey.SETTING;
        this.shareTitle = settingsStore.getSetting(settingKey, "q12", "");
        this.shareBody = this.prefs.getSetting(settingKey, "q13", "");
        // A blank third answer closes the screen before any view content is set or any button is
        // bound.
        if (!AppUtils.isNotBlank(this.answerThree)) {
            AppUtils.showError(context);
            finish();
            return;
        }
        // API 24 and above use the fromHtml overload that takes a flags argument; older versions
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            if (AppUtils.isNotBlank(this.customDescription)) {
                this.descriptionView.setText(Html.fromHtml(this.customDescription, 63));
            } else {
                this.descriptionView.setText(Html.fromHtml(getString(R.string.present_and_take_a_gift_title), 63));
            }
        } else if (AppUtils.isNotBlank(this.customDescription)) {
            this.descriptionView.setText(Html.fromHtml(this.customDescription));
        } else {
            this.descriptionView.setText(Html.fromHtml(getString(R.string.present_and_take_a_gift_title)));
        }
        // The device-derived key is shown as the link and shared; a null key closes the screen
        // with an error.
        final String rating = AppUtils.buildDeviceKey(this);
        if (rating == null) {
            AppUtils.showError(context);
            finish();
            return;
        }
        this.linkView.setText(rating);
        this.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard2 = (ClipboardManager) InviteAFriend.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is the shown link, trimmed and lowercased, labelled with the
                    // app name; the toast appears only when a clipboard service is returned.
                    ClipData clip = ClipData.newPlainText(InviteAFriend.this.getString(R.string.app_name), InviteAFriend.this.linkView.getText().toString().trim().toLowerCase());
                    if (clipboard2 != null) {
                        clipboard2.setPrimaryClip(clip);
                        Toast.makeText(context, InviteAFriend.this.getString(R.string.the_link_has_been_copy), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String answerOneCopy = InviteAFriend.this.answerOne;
                    String answerTwoCopy = InviteAFriend.this.answerTwo;
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, InviteAFriend.this.getString(R.string.share_link_title));
                    // The share text fills the share_this_link format with the app name and the
                    // link, using the app's current locale.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(AppUtils.currentLocale(InviteAFriend.this), InviteAFriend.this.getString(R.string.share_this_link), InviteAFriend.this.getString(R.string.app_name), rating));
                    InviteAFriend inviteAFriend = InviteAFriend.this;
                    inviteAFriend.startActivity(Intent.createChooser(sendIntent, inviteAFriend.getString(R.string.select_one_app_to_share)));
                }
            });
    }

    private void init() {
        this.prefs = AppUtils.settingsOrDefault(this, this.prefs);
        this.descriptionView = (TextView) findViewById(R.id.pagata_tv_description);
        this.linkView = (TextView) findViewById(R.id.pagata_tv_text_link);
        this.sendButton = (TextView) findViewById(R.id.pagata_btn_sent_to_friends);
        this.copyButton = findViewById(R.id.pagata_btn_copy_to_clip_board);
        // Without a login, the screen shows a toast and closes, and populateContent never runs.
        if (!AppUtils.isLoggedIn(this.prefs)) {
            Toast.makeText(this, getString(R.string.for_see_this_page_need_to_login_or_register), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            populateContent(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_present_and_take_a_gift);
        init();
    }
}

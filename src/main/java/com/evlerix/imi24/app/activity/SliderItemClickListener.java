/*
 * Handles taps on the slides built in WelcomeActivity.setupSlider. Each listener holds the whole
 * slide list and its own slide's index, and dispatches on the slide's click-type string by
 * comparing it with ClickTarget constant names. Each branch turns the slide's value, title, image,
 * text or branch id into the arguments that AppUtils.handleAction or openVoice expects. A
 * PRODUCT_LIST slide first stores its branch id and loads that branch's order data, then continues
 * in SliderProductCallback. A click type that matches no constant only resets setting q74.
 */
package com.evlerix.imi24.app.activity;

import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.model.SliderItem;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;

import java.util.ArrayList;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

class SliderItemClickListener implements BaseSliderView.OnSliderClickListener {
    final WelcomeActivity welcome;
    /**
     * Raw list from setupSlider holding SliderItem elements. Every read casts, so an element of
     * another type would throw ClassCastException.
     */
    final ArrayList items;
    /**
     * Position of this listener's slide in items; SliderProductCallback reads it again after the
     * branch loads.
     */
    final int index;

    SliderItemClickListener(WelcomeActivity welcome, ArrayList items, int index) {
        this.welcome = welcome;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Every tap, matched or not, first writes "false" to setting q74.
        welcome.prefs.setSetting(SettingsStore.SettingKey.SETTING, "q74", Boolean.toString(false));
        MessageItem messageItem = new MessageItem();

        // equals is called on the slide's value, so a null click type throws NullPointerException
        // here rather than falling through.
        if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.ORDERS_HISTORY.name())) {
            AppUtils.handleAction(welcome, null, AppUtils.ActionType.HISTORY, null, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.PLAY_VIDEO.name())) {
            // Video slides always start at position 0.
            messageItem.setPosition(0);
            AppUtils.handleAction(welcome, ((SliderItem) items.get(index)).getValue(), AppUtils.ActionType.PlayVideoExoplayer, messageItem, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.PLAY_VOICE.name())) {
            VoiceItem voiceTrack = new VoiceItem();
            // For voice slides the image path goes into the track title, the slide title into the
            // label, and the language id is "0".
            voiceTrack.setTitle(((SliderItem) items.get(index)).getImg());
            voiceTrack.setLanguageId(String.valueOf(0));
            voiceTrack.setLabel(((SliderItem) items.get(index)).getTitle());
            // The stream URL is the base URL with the slide value appended, with no separator
            // added. setupSlider sets imageBaseUrl before any slide exists.
            String url = welcome.imageBaseUrl + ((SliderItem) items.get(index)).getValue();
            AppUtils.openVoice(welcome, voiceTrack, ((SliderItem) items.get(index)).getBranchId(), AppUtils.PlayMode.Stream, url);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.WEBVIEW.name())) {
            AppUtils.handleAction(welcome, ((SliderItem) items.get(index)).getValue(), AppUtils.ActionType.WebView, null, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.MESSAGE.name())) {
            // Message slides pass only the branch id; the value argument is null.
            messageItem.setBranchId(((SliderItem) items.get(index)).getBranchId());
            AppUtils.handleAction(welcome, null, AppUtils.ActionType.Message, messageItem, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.DESCRIPTIONS.name())) {
            // Description slides pass the slide text as content along with the branch id, and the
            // slide value as the action's value.
            messageItem.setContent(((SliderItem) items.get(index)).getText());
            messageItem.setBranchId(((SliderItem) items.get(index)).getBranchId());
            AppUtils.handleAction(welcome, ((SliderItem) items.get(index)).getValue(), AppUtils.ActionType.ProductInfo2, messageItem, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.WELCOME_PAGE.name())) {
            AppUtils.handleAction(welcome, null, AppUtils.ActionType.WelcomeActivity, null, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.VIDEO_EMBED.name())) {
            // Embedded-video slides pass the slide value as message content instead of as the
            // value argument.
            messageItem.setContent(((SliderItem) items.get(index)).getValue());
            AppUtils.handleAction(welcome, null, AppUtils.ActionType.PlayVideoEmbed, messageItem, null, welcome.progressFrame18);
        } else if (((SliderItem) items.get(index)).getTypeClick().equals(AppUtils.ClickTarget.PRODUCT_LIST.name())) {
            // As in WelcomeActivity.onBranchSelected, the branch id is stored under qi05 before
            // the branch order is fetched.
            welcome.prefs = AppUtils.settingsOrDefault(welcome, welcome.prefs);
            welcome.prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", String.valueOf(((SliderItem) items.get(index)).getBranchId()));
            AppUtils.fetchBranchOrder(
                    welcome,
                    ((SliderItem) items.get(index)).getBranchId(),
                    welcome.progressFrame18,
                    new SliderProductCallback(this)
            );
        }
    }
}

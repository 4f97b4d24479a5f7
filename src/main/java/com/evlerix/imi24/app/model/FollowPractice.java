/*
 * Wraps a single VoiceItem under the voice key, which can be read and replaced through its getter
 * and setter.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class FollowPractice {
    @SerializedName("voice")
    private VoiceItem voice;

    public VoiceItem getVoice() {
        return voice;
    }

    public void setVoice(VoiceItem voice) {
        this.voice = voice;
    }
}

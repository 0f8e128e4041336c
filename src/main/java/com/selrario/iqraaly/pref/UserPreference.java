/*
 * Keeps the user's values in one SharedPreferences instance behind typed getters, savers and
 * removers: the last chapter and its position, a confirmation code, campaign identifiers and a
 * response code, ad spots, seen popups, a rating flag and analytics user properties. Each write
 * goes through edit().apply(), so the value is readable at once and reaches disk in the
 * background. The list-valued keys share readList and writeList, so every list takes the same path
 * through Gson.
 */
package com.selrario.iqraaly.pref;

import static com.selrario.iqraaly.utility.ConstantsKt.ADMOBSPOTS_KEY;
import static com.selrario.iqraaly.utility.ConstantsKt.ANONYMOUS_CAMPAIGN_ID;
import static com.selrario.iqraaly.utility.ConstantsKt.CONFIRMATION_CODE;
import static com.selrario.iqraaly.utility.ConstantsKt.DISPLAY_RATE;
import static com.selrario.iqraaly.utility.ConstantsKt.FCEBOOK_CAMPAIGN_ID;
import static com.selrario.iqraaly.utility.ConstantsKt.RECENT_CHAPTER;
import static com.selrario.iqraaly.utility.ConstantsKt.RECENT_CHAPTER_POSITION;
import static com.selrario.iqraaly.utility.ConstantsKt.SEGMENTATION_MAP;
import static com.selrario.iqraaly.utility.ConstantsKt.USERPROPERTY_KEY;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrario.iqraaly.model.AnalyticsUserProperty;
import com.selrario.iqraaly.model.LoaclDataPopup;
import com.selrario.iqraaly.model.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's values, in the default SharedPreferences, where MainActivity listens for changes.
 * Lists are stored as JSON; a list never saved reads as null.
 */
public class UserPreference {
    /**
     * Obtained once in the constructor; every getter and writer below works on this instance.
     */
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public UserPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getRecentChapterId() {
        // -1 stands for no chapter recorded yet, since no stored id is expected to be negative.
        return preferences.getInt(RECENT_CHAPTER, -1);
    }

    public long getRecentChapterPosition() {
        // 0 when nothing was stored, so playback starts at the beginning.
        return preferences.getLong(RECENT_CHAPTER_POSITION, 0L);
    }

    /** The reset-password code from a link, "" when there is none. */
    public String getConfirmationCode() {
        return preferences.getString(CONFIRMATION_CODE, "");
    }

    public void removeConfirmationCode() {
        remove(CONFIRMATION_CODE);
    }

    public String getCampaignId() {
        // null, not an empty string, when no campaign id was stored.
        return preferences.getString(FCEBOOK_CAMPAIGN_ID, null);
    }

    public void removeCampaignId() {
        remove(FCEBOOK_CAMPAIGN_ID);
    }

    public Integer getAnonymousCampaignResponseCode() {
        // The contains check comes first so that a missing key gives null instead of the fallback
        // 0; a saved code of 0 then still reads as 0.
        return preferences.contains(ANONYMOUS_CAMPAIGN_ID) ? preferences.getInt(ANONYMOUS_CAMPAIGN_ID, 0) : null;
    }

    public void saveAnonymousCampaignResponseCode(int code) {
        preferences.edit().putInt(ANONYMOUS_CAMPAIGN_ID, code).apply();
    }

    public void removeAnonymousCampaignResponseCode() {
        remove(ANONYMOUS_CAMPAIGN_ID);
    }

    public List<Spot> getAdmobSpots() {
        return readList(ADMOBSPOTS_KEY, Spot.class);
    }

    public void saveAdmobSpots(List<Spot> spots) {
        writeList(ADMOBSPOTS_KEY, spots);
    }

    public void clearAdmobSpots() {
        remove(ADMOBSPOTS_KEY);
    }

    public void disposeAdmobSpots() {
        // Has the same effect as clearAdmobSpots: the key is removed and getAdmobSpots reads null
        // afterwards.
        clearAdmobSpots();
    }

    /** The popups each user has already seen. */
    public List<LoaclDataPopup> getPopupIds() {
        return readList(SEGMENTATION_MAP, LoaclDataPopup.class);
    }

    public void saveUserIdWithPopupId(String userId, String popupId) {
        // Read, append, write back: the whole list is loaded, a new one is started when none was
        // saved, and the full JSON is rewritten. A pair that is already present is not checked
        // for, so saving it twice stores it twice.
        List<LoaclDataPopup> popups = getPopupIds();
        if (popups == null) popups = new ArrayList<>();
        popups.add(new LoaclDataPopup(userId, popupId));
        writeList(SEGMENTATION_MAP, popups);
    }

    public void saveAppRatingCondision(boolean displayRate) {
        preferences.edit().putBoolean(DISPLAY_RATE, displayRate).apply();
    }

    public List<AnalyticsUserProperty> getUserProperties() {
        return readList(USERPROPERTY_KEY, AnalyticsUserProperty.class);
    }

    public void saveUserProperties(List<AnalyticsUserProperty> properties) {
        writeList(USERPROPERTY_KEY, properties);
    }

    private void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    private <T> List<T> readList(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // TypeToken.getParameterized builds the type List<type>, so Gson creates elements of the
        // given class rather than generic maps.
        return json == null ? null : gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private void writeList(String key, List<?> list) {
        // The whole list is serialized and replaces the stored text; nothing is merged.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}

/*
 * Builds an Intent for the screen an advert map points at and starts it from the application
 * context. The single shared instance holds no state. Each case copies map values into extras
 * under the names the target screen reads, and those names often differ from the map's keys. A
 * type outside "1" to "5", or a missing one, starts nothing.
 */
package com.dalsalor.common.advert;

import android.content.Context;
import android.content.Intent;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.ui.activity.ClassifyActivity;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.MoreGameActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;

import java.util.Map;

/**
 * Opens what an advert (a home banner or shortcut) points at, by its type: "1" a game's page, "2" a web page,
 * "3" a home section's games, "4" the games of a category (all games without one), "5" the games opening at a
 * time ("1" today, "2" soon, "3" past).
 */
public class AdvertManager {
    private static final AdvertManager INSTANCE = new AdvertManager();

    public static AdvertManager getInstance() {
        return INSTANCE;
    }

    public void excute(Map<String, String> advert) {
        // This is the application context, not an Activity, so the start at the end of this method
        // needs FLAG_ACTIVITY_NEW_TASK.
        Context context = AppHelper.getApplication();
        Intent intent;
        // String.valueOf turns a missing "type" into the text "null", which falls to default
        // instead of throwing NullPointerException in a switch on a null string.
        switch (String.valueOf(advert.get("type"))) {
            case "1":
                // The map key "classifygameid" is sent as the extra "gameId"; the other three keep
                // their names apart from case.
                intent = new Intent(context, GameInfoActivity.class).putExtra("gameId", advert.get("classifygameid"))
                        .putExtra("gameIcon", advert.get("gameicon")).putExtra("gameName", advert.get("gamename"))
                        .putExtra("platformid", advert.get("platformid"));
                break;
            case "2":
                intent = new Intent(context, WebActivity.class).putExtra("url", advert.get("url"));
                break;
            case "3":
                intent = new Intent(context, MoreGameActivity.class).putExtra("name", advert.get("name"))
                        .putExtra("key", advert.get("key")).putExtra("style", "2".equals(advert.get("style")) ? 2 : 1);
                break;
            case "4":
                // The advert's "name" travels as "categoryType", not as a name.
                intent = new Intent(context, ClassifyActivity.class).putExtra("categoryId", advert.get("categoryid"))
                        .putExtra("categoryType", advert.get("name"));
                break;
            case "5":
                // The raw "opentime" string is passed on unchanged under "mServiceIDs".
                intent = new Intent(context, ClassifyActivity.class).putExtra("mServiceIDs", advert.get("opentime"));
                break;
            default:
                // Returns before the start below, so an unknown type opens no screen.
                return;
        }
        // Without NEW_TASK, Android refuses to start an activity from a non-Activity context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

package com.beltalor.functions.game_booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;

import app.ui.MainActivity2;
import app.ads.AppUtils;

/**
 * Dims the screen as the battery temperature reported by battery broadcasts rises.
 */
public final class TemperatureReceiver extends BroadcastReceiver {
    public final BoosterUtils.BoosterHolder holder;

    public TemperatureReceiver(final BoosterUtils.BoosterHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final HashMap<String, Integer> batteryInfo = AppUtils.BatteryHelper.getBatteryInfo(context, intent);
        batteryInfo.get("plugged").intValue();
        batteryInfo.get("level").intValue();
        final int temperature = batteryInfo.get("temperature").intValue();
        final ActivityGameBooster booster = ((BoosterHolderListener) this.holder).booster;
        // Brightness is rewritten only when the temperature changes.
        if (temperature != booster.lastTemperature) {
            booster.lastTemperature = temperature;
            final MainActivity2 activity = booster.activity;
            final int originalBrightness = booster.originalBrightness;
            try {
                Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
            }
            catch (Exception ex) {
                ex.toString();
            }
            // The hotter the battery, the lower the brightness, never below 20
            if (temperature >= 30) {
                // originalBrightness / 10 is integer division. Example: temperature 35 and
                // originalBrightness 200 give (40 - 35) * 20 = 100. At 40 or above the result is 0
                // or less, so 20 is used. Below 30 nothing is written.
                final int brightness = (40 - temperature) * (originalBrightness / 10);
                if (brightness >= 20) {
                    // Mode 0 switches to manual brightness so the written level takes effect.
                    BoosterUtils.applyBrightness(activity, 0, brightness);
                }
                else {
                    BoosterUtils.applyBrightness(activity, 0, 20);
                }
            }
        }
    }
}

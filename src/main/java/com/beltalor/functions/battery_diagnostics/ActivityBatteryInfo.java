/*
 * A battery diagnostics screen. onCreate builds the view binding by hand, fills in the fixed
 * labels, starts a ten-second runtime animator and wires the Next button. onResume starts a Timer
 * that reads battery data once a second and pushes it to the views on the UI thread; onPause stops
 * it. Each tick fills in technology, temperature, charge, design capacity, wear, health, current
 * and voltage. Once the animator has stopped, each tick also adds a sample to the
 * remaining-runtime average kept in this class's fields.
 */
package com.beltalor.functions.battery_diagnostics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import animation.RuntimeUpdateListener;
import app.binding.ActivityBatteryInfoBinding;
import app.binding.ValueRowBinding;
import app.ui.MainActivity2;
import app.ads.AppUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only one refresh timer is live at a time, because onResume cancels any existing timer before it
 * makes a new one.
 */
public class ActivityBatteryInfo extends MainActivity2 {

    public static final int INITIAL_STATE = 0;
    public ActivityBatteryInfoBinding binding;
    public ValueAnimator runtimeAnimator;

    /**
     * Created in onResume and cancelled in onPause, so no tick runs while the screen is paused.
     */
    public Timer refreshTimer;
    /**
     * sampleCount and runtimeSum are running totals of the valid runtime samples, whose average is
     * the displayed estimate. Nothing in this class resets them, so they keep adding up for the
     * life of the activity.
     */
    public double sampleCount;
    public double runtimeSum;
    public double minRuntime;
    public double maxRuntime;

    /**
     * Adds one runtime sample from the charge counter and the present current, then shows the
     * average of all valid samples. When the device is charging, the runtime row is hidden and no
     * sample is taken.
     */
    public final void updateRemainingRuntime() {
        if (AppUtils.BatteryHelper.isCharging(activity)) {
            binding.parentBatteryRemainingRuntime.setVisibility(View.INVISIBLE);
        } else {
            int capacityMah = AppUtils.BatteryHelper.getChargeCounter(activity);
            final double currentNowAbs;
            // A reading of -1 from getCurrentNow is treated as no reading and becomes 0, so the
            // positivity check below rejects it.
            if (AppUtils.BatteryHelper.getCurrentNow(activity) != -1) {
                currentNowAbs = Math.abs(AppUtils.BatteryHelper.getCurrentNow(activity));
            } else {
                currentNowAbs = 0.;
            }

            final double runtimeHours;
            // Both inputs must be positive, which avoids dividing by zero. Otherwise the sample is
            // recorded as -1, and neither summed nor counted.
            if (capacityMah > 0 && currentNowAbs > 0) {
                // The estimate is charge divided by current. For example, a counter of 3,000,000
                // and a current of 1,500,000 give 2.0. Each accepted sample adds one to
                // sampleCount and its value to runtimeSum.
                runtimeHours = capacityMah / currentNowAbs;
                sampleCount += 1.0;
            } else {
                runtimeHours = -1;
            }

            if (maxRuntime < runtimeHours) maxRuntime = runtimeHours;
            // A rejected sample (-1) can set minRuntime to -1. A zero minRuntime counts as not yet
            // set.
            if (minRuntime == 0 || minRuntime > runtimeHours) minRuntime = runtimeHours;
            if (runtimeHours > 0) runtimeSum += runtimeHours;

            // runtimeSum only grows when sampleCount grows too, so a positive sum means the
            // division below never divides by zero. Samples 2.0 and 3.0 average to 2.5, shown with
            // the tilde and the lower-cased hours label.
            if (runtimeSum > 0) {
                double remainingHours = runtimeSum / sampleCount;
                final String remainingHoursText = "~" + AppUtils.NumberFormatter.roundDecimal(remainingHours, 1)
                        + " " + activity.getString(R.string.hours).toLowerCase();

                binding.batteryRemainingRuntime.setText(remainingHoursText);
                binding.parentBatteryRemainingRuntime.setVisibility(View.VISIBLE);
            } else {
                binding.parentBatteryRemainingRuntime.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideSystemBars(getWindow());

        View root = getLayoutInflater().inflate(R.layout.activity_battery_diagnostics, null, false);
        // Id of the view being looked up, reported when it is missing from the layout
        int missingId = R.id.batteryCharge;
        View batteryChargeView = ViewBindings.findChildViewById(root, R.id.batteryCharge);
        if (batteryChargeView != null) {
            ValueRowBinding batteryCharge = ValueRowBinding.bind(batteryChargeView);
            missingId = R.id.batteryCurrent;
            TextView batteryCurrent = ViewBindings.findChildViewById(root, R.id.batteryCurrent);
            if (batteryCurrent != null) {
                missingId = R.id.batteryCurrentStatus;
                TextView batteryCurrentStatus = ViewBindings.findChildViewById(root, R.id.batteryCurrentStatus);
                if (batteryCurrentStatus != null) {
                    missingId = R.id.batteryHEALTH;
                    TextView batteryHealth = ViewBindings.findChildViewById(root, R.id.batteryHEALTH);
                    if (batteryHealth != null) {
                        missingId = R.id.batteryMaxCapacity;
                        TextView batteryMaxCapacity = ViewBindings.findChildViewById(root, R.id.batteryMaxCapacity);
                        if (batteryMaxCapacity != null) {
                            missingId = R.id.batteryRemainingRuntime;
                            TextView batteryRemainingRuntime = ViewBindings.findChildViewById(root,
                                    R.id.batteryRemainingRuntime);
                            if (batteryRemainingRuntime != null) {
                                missingId = R.id.batteryTechnology;
                                TextView batteryTechnology = ViewBindings.findChildViewById(root, R.id.batteryTechnology);
                                if (batteryTechnology != null) {
                                    missingId = R.id.batteryTemperature;
                                    View batteryTemperatureView = ViewBindings.findChildViewById(root, R.id.batteryTemperature);
                                    if (batteryTemperatureView != null) {
                                        ValueRowBinding batteryTemperature = ValueRowBinding.bind(batteryTemperatureView);
                                        missingId = R.id.batteryVoltage;
                                        View batteryVoltageView = ViewBindings.findChildViewById(root, R.id.batteryVoltage);
                                        if (batteryVoltageView != null) {
                                            ValueRowBinding batteryVoltage = ValueRowBinding.bind(batteryVoltageView);
                                            missingId = R.id.batteryWear;
                                            TextView batteryWear = ViewBindings.findChildViewById(root, R.id.batteryWear);
                                            if (batteryWear != null) {
                                                missingId = R.id.bt_NEXT;
                                                AppCompatButton btNext = ViewBindings.findChildViewById(root, R.id.bt_NEXT);
                                                if (btNext != null) {
                                                    missingId = R.id.parentBatteryRemainingRuntime;
                                                    LinearLayout parentBatteryRemainingRuntime = ViewBindings.findChildViewById(root,
                                                            R.id.parentBatteryRemainingRuntime);
                                                    if (parentBatteryRemainingRuntime != null) {
                                                        missingId = R.id.parentBatteryWear;
                                                        LinearLayout parentBatteryWear = ViewBindings.findChildViewById(root,
                                                                R.id.parentBatteryWear);
                                                        if (parentBatteryWear != null) {
                                                            missingId = R.id.progressBatteryRemainingRuntime;
                                                            ProgressBar progressBatteryRemainingRuntime = ViewBindings.findChildViewById(root,
                                                                    R.id.progressBatteryRemainingRuntime);
                                                            if (progressBatteryRemainingRuntime != null) {
                                                                // The layout root must be a LinearLayout, or this
                                                                // cast throws.
                                                                LinearLayout rootLayout = (LinearLayout) root;
                                                                binding = new ActivityBatteryInfoBinding(rootLayout, batteryCharge,
                                                                        batteryCurrent, batteryCurrentStatus, batteryHealth,
                                                                        batteryMaxCapacity, batteryRemainingRuntime, batteryTechnology,
                                                                        batteryTemperature, batteryVoltage, batteryWear, btNext,
                                                                        parentBatteryRemainingRuntime, parentBatteryWear,
                                                                        progressBatteryRemainingRuntime);
                                                                setContentView(rootLayout);

                                                                // The three value rows share one row layout, so only
                                                                // their label and unit texts differ here.
                                                                binding.batteryTemperature.typeText.setText(R.string.temperature);
                                                                binding.batteryTemperature.unitText.setText("°C");

                                                                binding.batteryVoltage.typeText.setText(R.string.voltage);
                                                                binding.batteryVoltage.unitText.setText("V");

                                                                binding.batteryCharge.typeText.setText(R.string.battery_charge);
                                                                binding.batteryCharge.unitText.setText("mAh");


                                                                // The click shows an interstitial under this event
                                                                // name. Its proceed callback then passes the current
                                                                // health text to ActivityFunctionsCompleted as the
                                                                // title and closes this screen.
                                                                binding.btNext.setOnClickListener(v -> showInterstitial("EVENT_BATTERY_DIAGNOSTICS", new Completion() {
                                                                    @Override
                                                                    public void proceed() {
                                                                        extras.putString("toolbar_title", getString(R.string.battery_info));
                                                                        // Reads the health text the refresh ticks last set,
                                                                        // so the text passed on is whatever the last tick
                                                                        // showed.
                                                                        extras.putString("title", "" + binding.batteryHealth.getText());
                                                                        extras.putString("subtitle", getString(R.string.battery_health));

                                                                        launch(activity, ActivityFunctionsCompleted.class, null, extras);
                                                                        finish();
                                                                    }
                                                                }));

                                                                // The animator runs for 10 seconds. While it is
                                                                // running, the refresh ticks skip
                                                                // updateRemainingRuntime, so runtime samples start
                                                                // once it ends.
                                                                runtimeAnimator = ValueAnimator.ofInt(1000);
                                                                runtimeAnimator.addUpdateListener(new RuntimeUpdateListener(this));
                                                                runtimeAnimator.setDuration(10000);
                                                                runtimeAnimator.start();

                                                                loadAd();
                                                                appState.batteryState.timestamp = System.currentTimeMillis();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. missingId then holds the id of
        // that view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling stops later ticks. Without this, the timer thread would keep posting view
        // updates while the screen is paused.
        if (refreshTimer != null) refreshTimer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (refreshTimer != null) refreshTimer.cancel();

        // With a delay of 0 and a period of 1000 ms, the first refresh runs at once and the next
        // ones come about every second. Timer threads must not touch views, so every update is
        // posted through runOnUiThread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String technology = null;
                        // Registering a null receiver for the sticky battery-changed broadcast
                        // just returns its last intent, without registering anything. It can be
                        // null, which is why the check follows.
                        Intent intentBatteryInfo = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        if (intentBatteryInfo != null) {
                            technology = intentBatteryInfo.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                        }

                        // A null or empty technology string shows the no-data text.
                        if (technology == null || technology.isEmpty()) {
                            binding.batteryTechnology.setText(R.string.no_data);
                        } else {
                            binding.batteryTechnology.setText(technology);
                        }

                        HashMap<String, Integer> batteryInfo = AppUtils.BatteryHelper.getBatteryInfo(activity, null);
                        // The map must hold all three keys. A missing key returns null, and
                        // unboxing null into int throws.
                        int batteryLevel = batteryInfo.get(BatteryManager.EXTRA_LEVEL);
                        int batteryTemp = batteryInfo.get(BatteryManager.EXTRA_TEMPERATURE);
                        int batteryHealth = batteryInfo.get(BatteryManager.EXTRA_HEALTH);

                        // Only a positive temperature is shown, as the raw number from the map.
                        // Zero or below shows the no-data text.
                        if (batteryTemp > 0) {
                            binding.batteryTemperature.valueText.setText(batteryTemp + "");
                        } else {
                            binding.batteryTemperature.valueText.setText(R.string.no_data);
                        }

                        // Design capacity read through the hidden PowerProfile class
                        int batteryMaxCapacityMah = 0;
                        // Any failure in the reflective lookup or call is caught and leaves the
                        // capacity at 0, which later shows the no-data text. The double result is
                        // cut down to an int.
                        try {
                            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
                            Object inst = powerProfile.getConstructor(Context.class).newInstance(activity);
                            batteryMaxCapacityMah = (int) (double) Class.forName("com.android.internal.os.PowerProfile")
                                    .getMethod("getBatteryCapacity").invoke(inst);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Dividing the charge counter by 1000 gives the shown mAh figure. For
                        // example, 2,845,600 becomes 2845.6 and is shown as 2846.
                        float batteryChargeMah = AppUtils.BatteryHelper.getChargeCounter(activity) / 1000f;
                        if (batteryChargeMah > 0) {
                            binding.batteryCharge.valueText.setText(Math.round(batteryChargeMah) + "");
                        } else {
                            binding.batteryCharge.valueText.setText(R.string.no_data);
                        }

                        if (batteryMaxCapacityMah > 0) {
                            binding.batteryMaxCapacity.setText(batteryMaxCapacityMah + " mAh");
                            // Wear needs both a design capacity and a stored full-charge value.
                            // Without the full-charge value the wear row is hidden; without the
                            // design capacity the wear row is left as it was.
                            if (appState.batteryState.fullCharge > 0) {
                                float fullChargeMah = appState.batteryState.fullCharge / 1000f;
                                int wear = 0;
                                // Wear is the shortfall of the full charge below design, as a
                                // percent. Design 4000 with fullCharge 3,400,000 gives 3400 mAh,
                                // and (3400 − 4000) / 4000 × 100 = −15, shown as 15%. A full
                                // charge above design leaves wear at 0.
                                if (fullChargeMah <= batteryMaxCapacityMah) {
                                    wear = Math.abs(Math.round((fullChargeMah - batteryMaxCapacityMah) / (float) batteryMaxCapacityMah * 100f));
                                }
                                binding.batteryWear.setText(wear + "%");
                                // Below 10 percent gets the low colour, from 10 up to 19 the
                                // medium colour, and 20 or more the high colour.
                                if (wear < 10) {
                                    binding.batteryWear.setTextColor(ContextCompat.getColor(activity, R.color.battery_wear_min));
                                } else if (wear < 20) {
                                    binding.batteryWear.setTextColor(ContextCompat.getColor(activity, R.color.battery_wear_medium));
                                } else {
                                    binding.batteryWear.setTextColor(ContextCompat.getColor(activity, R.color.battery_wear_max));
                                }

                                binding.parentBatteryWear.setVisibility(View.VISIBLE);
                            } else {
                                binding.parentBatteryWear.setVisibility(View.GONE);
                            }
                        } else {
                            binding.batteryMaxCapacity.setText(R.string.no_data);
                        }

                        // The array needs at least 7 entries, in the order the switch uses: 0
                        // good, 1 over voltage, 2 unspecified failure, 3 overheat, 4 cold, 5 dead,
                        // 6 any other value.
                        String[] health = activity.getResources().getStringArray(R.array.battery_health);

                        // Each known health constant picks a fixed array index, and any other
                        // value falls to index 6. Only good and cold get their own colours; all
                        // other states share the problem colour.
                        switch (batteryHealth) {
                            case BatteryManager.BATTERY_HEALTH_GOOD:
                                binding.batteryHealth.setText(health[0]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_ok));
                                break;
                            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                binding.batteryHealth.setText(health[3]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_problem));
                                break;
                            case BatteryManager.BATTERY_HEALTH_DEAD:
                                binding.batteryHealth.setText(health[5]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_problem));
                                break;
                            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                binding.batteryHealth.setText(health[1]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_problem));
                                break;
                            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                                binding.batteryHealth.setText(health[2]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_problem));
                                break;
                            case BatteryManager.BATTERY_HEALTH_COLD:
                                binding.batteryHealth.setText(health[4]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_cold));
                                break;
                            default:
                                binding.batteryHealth.setText(health[6]);
                                binding.batteryHealth.setTextColor(ContextCompat.getColor(activity, R.color.battery_health_problem));
                                break;

                        }

                        // The raw reading divided by a million is shown in amperes, rounded to two
                        // places and made positive. So −1,234,567 shows as 1.23A whether the
                        // battery is charging or discharging. The -1 no-reading value comes out as
                        // about zero.
                        double currentNow = Math.abs(AppUtils.NumberFormatter.roundDecimal(AppUtils.BatteryHelper.getCurrentNow(activity) / 1000000.0, 2));
                        binding.batteryCurrent.setText(currentNow + "A");

                        // Because the current shown is always positive, this label is the only
                        // place the direction appears.
                        if (AppUtils.BatteryHelper.isCharging(activity)) {
                            binding.batteryCurrentStatus.setText(R.string.charge_rate);
                        } else {
                            binding.batteryCurrentStatus.setText(R.string.discharge_rate);
                        }

                        // The sticky broadcast is read a second time here to get the voltage.
                        Intent batteryStatus = activity.registerReceiver(null,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                        double voltageVolts = 0.0;
                        if (batteryStatus != null) {
                            // The voltage extra is in millivolts. 4213 becomes 4.213, which is
                            // rounded to 4.2 below. A missing extra or a null intent leaves 0,
                            // which shows the no-data text.
                            voltageVolts = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                            if (voltageVolts != 0) voltageVolts /= 1000.0;
                        }

                        double voltageRounded = AppUtils.NumberFormatter.roundDecimal(voltageVolts, 1);
                        if (voltageRounded > 0) {
                            binding.batteryVoltage.valueText.setText(voltageRounded + "");
                        } else {
                            binding.batteryVoltage.valueText.setText(R.string.no_data);
                        }

                        // A null animator counts the same as a finished one, so in that case
                        // runtime samples are taken on every tick.
                        if (runtimeAnimator == null || !runtimeAnimator.isRunning()) {
                            updateRemainingRuntime();
                        }

                    }
                });
            }
        }, 0, 1000);
    }
}

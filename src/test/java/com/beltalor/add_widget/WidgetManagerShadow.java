/*
 * Makes Robolectric's widget host apply updates that MyWidgetProvider sends by provider.
 */
package com.beltalor.add_widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host applies updates sent by widget id only; MyWidgetProvider updates by
 * provider, which the system applies to every widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Forwards to the by-id overload with every id bound to this provider, so each placed
        // widget gets the views; with none placed, nothing is updated.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}

package com.evdavia.ga;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.evdavia.mwl.Application;

public class Proxy {

    static Tracker getTracker(String propertyId)
    {
        return GoogleAnalytics.getInstance(Application.sharedInstance).getTracker(propertyId);
    }

    static void setLocalDispatchPeriod(int dispatchPeriodInSeconds)
    {
        GAServiceManager.getInstance().setLocalDispatchPeriod(dispatchPeriodInSeconds);
    }

    static void dispatchNow()
    {
        GAServiceManager.getInstance().setForceLocalDispatch();
    }

    static void setDebugEnabled(boolean enabled)
    {
        Logger.LogLevel logLevel;
        if (enabled) {
            logLevel = Logger.LogLevel.VERBOSE;
        }
        else {
            logLevel = Logger.LogLevel.WARNING;
        }
        GoogleAnalytics.getInstance(Application.sharedInstance).getLogger().setLogLevel(logLevel);
    }

    static void setTrackerActiveScreen(Tracker tracker, String name, boolean trackHit)
    {
        // Setting the screen name on the tracker itself makes it apply to every later hit, not
        // just the app view sent below.
        tracker.set("&cd", name);
        if (trackHit) {
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    static void resetTrackerActiveScreen(Tracker tracker)
    {
        // Clearing the field with null stops later hits from carrying the previous screen name.
        tracker.set("&cd", null);
    }

    static void trackScreenHit(Tracker tracker, String name)
    {
        MapBuilder mapBuilder = MapBuilder.createAppView();
        // The name is set only on this hit's builder, so the tracker's active screen is left
        // unchanged.
        mapBuilder.set("&cd", name);
        tracker.send(mapBuilder.build());
    }

    static void trackEvent(Tracker tracker, String name, String category, String action, String label, long value, int[] customDimensionIndexes, String[] customDimensionValues)
    {
        MapBuilder mapBuilder = MapBuilder.createEvent(category, action, label, value);
        if (name != null) {
            mapBuilder.set("&cd", name);
        }

        // Dimensions are sent only when both arrays are non-null; if either is null, none are set.
        if (customDimensionIndexes != null && customDimensionValues != null) {
            int count = customDimensionValues.length;
            for (int i = 0; i < count; i++) {
                // Each index pairs with the value at the same position. The loop runs over the
                // values array, so an indexes array shorter than it throws
                // ArrayIndexOutOfBoundsException, and extra indexes are ignored.
                mapBuilder.set(Fields.customDimension(customDimensionIndexes[i]), customDimensionValues[i]);
            }
        }

        tracker.send(mapBuilder.build());
    }
}

/*
 * Runnable that asks UsageStatsUtil.queryLannoNex for a list in the service's context and, when
 * the list is non-empty, dispatches an ACTION_SCHEDULED_NOTIFICATION_UNUSED_APPS intent carrying
 * the list size through the service's intentDispatcher.
 */
package app.notification;

import android.content.Intent;
import android.os.Bundle;

import app.lannonex.UsageStatsUtil;

import com.beltalor.service.ForegroundServiceV2;

import java.util.ArrayList;

public final class LannoNexNotifier implements Runnable {
    public final ForegroundServiceV2 service;

    public LannoNexNotifier(ForegroundServiceV2 service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // The cast expects an ArrayList; any other list type, like any failure in the query or
            // dispatch, lands in the catch below and the run ends without a report.
            ArrayList lannoNexList = (ArrayList) UsageStatsUtil.queryLannoNex(service.service, 7);
            int count = lannoNexList.size();
            // An empty list sends nothing.
            if (count > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("COUNT_UNUSED_APPS", count);
                Intent intent = new Intent("ACTION_SCHEDULED_NOTIFICATION_UNUSED_APPS");
                intent.putExtras(bundle);
                service.intentDispatcher.handleIntent(intent);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}

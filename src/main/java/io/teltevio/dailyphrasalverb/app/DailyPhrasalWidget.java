/*
 * Pushes the current daily phrasal verb into every placed widget. Both paths end in updateWidget:
 * updateAllWidgets looks up all widget ids of this provider itself, and the system's onUpdate
 * passes in the ids to refresh. updateWidget reads the current verb from PhrasalsApplication,
 * picks a layout for the host, fills the three text views and makes a tap open PhrasalVerbs.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

/** Provider for daily phrasal verb widget. */
public class DailyPhrasalWidget extends AppWidgetProvider {

  /**
   * Can be called outside the provider callbacks, for example after the daily verb changes,
   * because it finds the widget ids itself instead of being handed them.
   */
  public static void updateAllWidgets(final Context context) {
    ComponentName thisWidget = new ComponentName(context, DailyPhrasalWidget.class);
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] allWidgets = appWidgetManager.getAppWidgetIds(thisWidget);
    for (int widget : allWidgets) {
      updateWidget(context, appWidgetManager, widget);
    }
  }

  static void updateWidget(final Context context,
                           final AppWidgetManager appWidgetManager,
                           final int appWidgetId) {
    final PhrasalVerb phrasalVerb = PhrasalsApplication.getCurrentPhrasalVerb(context);
    // Pick the layout by host category.
    RemoteViews remoteViews;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
      // A host that reports no category yields -1, which never equals the keyguard constant, so it
      // gets the small layout.
      int category = options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1);
      boolean isKeyguard = (category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
      if (isKeyguard) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.daily_phrasal_widget);
      } else {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.daily_phrasal_widget_small);
      }
    } else {
      // The host category comes from the options bundle, which is read only from Jelly Bean on, so
      // older devices always get the small layout.
      remoteViews = new RemoteViews(context.getPackageName(), R.layout.daily_phrasal_widget_small);
    }
    // Normal update.
    remoteViews.setTextViewText(R.id.verbTitle, phrasalVerb.getVerb());
    remoteViews.setTextViewText(R.id.verbDefinition, phrasalVerb.getDefinition());
    remoteViews.setTextViewText(R.id.verbUsageExample, phrasalVerb.getUsage());

    Intent intent = new Intent(context, PhrasalVerbs.class);
    // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent for this
    // same Intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.dailyPhrasalVerbWidget, pendingIntent);
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
  }

  @Override
  public void onEnabled(final Context context) {
    // Empty
  }

  @Override
  public void onUpdate(final Context context,
                       final AppWidgetManager appWidgetManager,
                       final int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }

  @Override
  public void onDisabled(final Context context) {
    // Empty
  }

}

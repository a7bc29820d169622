package nl.obbetix.custom.app;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It keeps the application context in a static field, so classes that
 * are handed no context, such as the countdown of a deal, can still reach the resources.
 */
public final class AppState extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}

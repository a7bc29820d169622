package nl.obbetix.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

//Builds a chooser for a send intent that offers only the apps that handle e-mail
public final class IntentHelper {

    //Every app that takes a mailto link to emailAddress gets its own copy of source. When none is found,
    //the plain chooser of source is returned, which offers every app that takes it.
    public static Intent createChooser(Context context, Intent source, String chooserTitle, String emailAddress) {
        Stack<Intent> intents = new Stack<Intent>();
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(mailto, 0);

        for (ResolveInfo info : activities) {
            Intent target = new Intent(source);
            target.setPackage(info.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            Intent chooser = Intent.createChooser(intents.remove(0), chooserTitle);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            return chooser;
        }
        return Intent.createChooser(source, chooserTitle);
    }
}

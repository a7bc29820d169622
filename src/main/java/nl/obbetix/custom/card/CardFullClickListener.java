/*
 * Opens CardFullActivity when tapped. It passes the app names and the two URLs that the latest
 * CardView constructor stored in static fields. The cast at startActivity requires appContext to
 * be an Activity.
 */
package nl.obbetix.custom.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CardFullClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View view) {
                    Intent newIntent = new Intent(CardView.appContext, CardFullActivity.class);
                    newIntent.putExtra("_appFullAppName", CardView.fullAppName);
                    newIntent.putExtra("_appName", CardView.appName);
                    newIntent.putExtra("_baseUrl", CardView.baseUrl);
                    newIntent.putExtra("_imageUrl", CardView.imageUrl);

                    ((Activity) CardView.appContext).startActivity(newIntent);

                }
            }

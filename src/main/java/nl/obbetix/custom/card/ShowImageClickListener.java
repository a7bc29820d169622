/*
 * Shows the account photo full screen when clicked. It uses the same viewer and the same layout of
 * extras as ImageClickListener.
 */
package nl.obbetix.custom.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.cb.graphics.photoviewer.ImageShowActivity;

final class ShowImageClickListener implements View.OnClickListener
{
    ShowImageClickListener(CardFullActivity cardFullActivity)
    {
        owner = cardFullActivity;
    }

    public final void onClick(View v)
    {
        // The URL of the single gallery entry is imageUrl, then the account image path, then the
        // photo name, all read from the activity's static fields. Both account and imageUrl must
        // be set before a click.
        ArrayList images = new ArrayList();
        ArrayList subImages = new ArrayList();
        subImages.add("1 van 1");
        subImages.add("temp1");
        subImages.add(CardFullActivity.imageUrl.concat(AppStrings.accountImagePath.concat(CardFullActivity.account.getPhoto())));
        images.add(subImages);
        // The intent is built and started from the application context, which is not an activity,
        // so FLAG_ACTIVITY_NEW_TASK is needed.
        Intent intent = new Intent(CardFullActivity.instance.getApplicationContext(), ImageShowActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("imagesurllist", images);
        intent.putExtra("galleryindex", 0);
        intent.putExtra("bundleimages", extras);
        intent.putExtra("showSharedButton", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CardFullActivity.instance.getApplicationContext().startActivity(intent);
    }

    final CardFullActivity owner;
}

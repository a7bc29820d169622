/*
 * Opens the deal image of a card in a full-screen viewer activity when the row image is clicked.
 */
package nl.obbetix.custom.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import nl.obbetix.cb.graphics.photoviewer.ImageShowActivity;

final class ImageClickListener implements View.OnClickListener
{

    ImageClickListener(CardListAdapter cardListAdapter, int position)
    {
        owner = cardListAdapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        // The viewer takes a list of galleries, each a list of strings. Here a single gallery
        // holds two fixed strings, then the image URL built from the adapter's base URL and the
        // deal's image path.
        ArrayList images = new ArrayList();
        ArrayList subImages = new ArrayList();
        subImages.add("1 van 1");
        subImages.add("temp1");
        subImages.add(owner.imageBaseUrl.concat(owner.getCard(position).getDeal().getImage()));
        images.add(subImages);
        Intent intent = new Intent(owner.context, ImageShowActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("imagesurllist", images);
        intent.putExtra("galleryindex", 0);
        intent.putExtra("bundleimages", extras);
        intent.putExtra("showSharedButton", false);
        // The adapter's context need not be an activity, and starting an activity from a context
        // that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }

    final CardListAdapter owner;
    private final int position;
}

/*
 * Builds a gallery of one image for the current card's photo and opens ImageShowActivity on it. If
 * the card's preview flag is set, the photo value is passed unchanged and flagged as stored.
 * Otherwise the photo name is joined to the image URL and cardImagePath to form a remote address.
 */
package nl.obbetix.custom.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.cb.graphics.photoviewer.ImageShowActivity;

final class CardImageClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View v) {
                ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
                ArrayList<String> items = new ArrayList<String>();
                // The inner list holds two text entries and then the image location as its third
                // element.
                items.add("1 van 1");
                items.add("temp1");
                Boolean isSaved = false;
                if(CardView.getCurrentCard().getPreviewCard()) {
                    items.add(CardView.getCurrentCard().getPhoto());
                    isSaved = true;
                }else{
                    // Example: imageUrl "base/", cardImagePath "cards/" and photo "p.jpg" give
                    // "base/cards/p.jpg".
                    items.add(CardView.imageUrl.concat(AppStrings.cardImagePath.concat(CardView.getCurrentCard().getPhoto())));
                }
                data.add(items);

                Intent imageIntent = new Intent(CardView.appContext, ImageShowActivity.class);
                Bundle imgBundle = new Bundle();
                imgBundle.putSerializable("imagesurllist", data);
                imageIntent.putExtra("galleryindex", 0);
                imageIntent.putExtra("bundleimages", imgBundle);
                imageIntent.putExtra("showSharedButton", false);
                imageIntent.putExtra("storedImage", isSaved);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from appContext even when that
                // context is not an Activity.
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CardView.appContext.startActivity(imageIntent);
            }
        }

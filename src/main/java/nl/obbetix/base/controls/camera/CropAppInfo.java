package nl.obbetix.base.controls.camera;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One crop activity offered in the "Choose Crop App" dialog: the row shows label and icon, and
 * choosing the row starts intent (the crop request aimed at that activity).
 */
final class CropAppInfo
{
    CharSequence label;
    Drawable icon;
    Intent intent;
}

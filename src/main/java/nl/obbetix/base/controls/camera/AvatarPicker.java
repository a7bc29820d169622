/*
 * Runs the avatar flow for a host activity. showSourceDialog offers camera or gallery,
 * handleResult starts a square crop on the chosen picture, and the crop result is saved to the
 * cache with its path stored in shared preferences. Request codes link the steps: 1 for the
 * camera, 3 for the gallery and 2 for the crop. imageUri is the state shared with the listeners:
 * it names the picture to crop, and also the camera file that is deleted when its name starts with
 * tmp_avatar_.
 */
package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.ImageLoader;

public final class AvatarPicker
{
    Context context;
    AlertDialog dialog;
    /**
     * Set by the constructor, replaced by PickSourceClickListener or a gallery result, and cleared
     * by AvatarCancelListener.
     */
    Uri imageUri;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    public AvatarPicker(final Context context, final AlertDialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
        // Default camera target; showSourceDialog(true) makes the camera write to this same path
        // again.
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_.jpg"));
    }

    /**
     * Crop apps are found by action and type only, and the picture URI and crop extras are added
     * afterwards. With one app the crop starts at once. With several, a chooser of CropAppInfo
     * rows lets the user pick, and CropAppClickListener launches the choice with code 2.
     */
    private void startCrop()
    {
        final ArrayList<CropAppInfo> cropList = new ArrayList<CropAppInfo>();
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        final int size = list.size();

        if (size == 0)
        {
            Toast.makeText(context, "Can not find image crop app", Toast.LENGTH_SHORT).show();
        }
        else
        {
            intent.setData(imageUri);
            // Asks for a 200 by 200 output with a 1:1 aspect, and for the bitmap in the result's
            // extras, which handleResult reads under the key data.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1)
            {
                final Intent secondIntent = new Intent(intent);
                final ResolveInfo info = list.get(0);

                // The context must be an Activity because the crop is launched for a result; it
                // comes back to that activity with code 2.
                secondIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                ((Activity) context).startActivityForResult(secondIntent, 2);
            }
            else
            {
                for (final ResolveInfo info : list)
                {
                    final CropAppInfo cropApp = new CropAppInfo();
                    cropApp.label = context.getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo);
                    cropApp.icon = context.getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
                    cropApp.intent = new Intent(intent);
                    cropApp.intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    cropList.add(cropApp);
                }

                final CropAppAdapter adapter = new CropAppAdapter(context, cropList);

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new CropAppClickListener(AvatarPicker.this, cropList));
                builder.setOnCancelListener(new AvatarCancelListener(AvatarPicker.this));

                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * The host activity has to pass its results here. A result other than RESULT_OK stops at once,
     * so a cancelled camera leaves imageUri as it was.
     */
    public final void handleResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            Log.d("camera", "camera not OK");
            return;
        }

        switch (requestCode)
        {
            case 1:
                Log.d("camera", "PICK_FROM_CAMERA");
                startCrop();

                break;
            case 2:
                Log.d("camera", "CROP_FROM_CAMERA");
                final Bundle extras = data.getExtras();
                if (extras != null)
                {
                    final Bitmap photo = extras.getParcelable("data");

                    // Every crop is written to the same camera.jpg in the app's external cache, so
                    // a new avatar replaces the old file.
                    final String cameraPhotoFileCache = context.getExternalCacheDir().toString();
                    final File photoFileCache = new File(cameraPhotoFileCache.concat("/camera.jpg"));

                    final String imageUrl = ImageLoader.saveBitmapToFile(photo, photoFileCache);
                    prefs = context.getSharedPreferences("card_unit", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    // clear() empties every key in card_unit before image is stored, so after
                    // commit the file holds only that entry.
                    prefsEditor.clear();
                    prefsEditor.putString("image", imageUrl);
                    prefsEditor.commit();
                }
                // Runs for every crop result and deletes only the camera's own source file; the toast
                // also shows when no extras came back.
                final File f = new File(imageUri.getPath());
                if (f.getName().startsWith("tmp_avatar_"))
                {
                    f.delete();
                }
                Toast.makeText(context, AppStrings.imageSaved, Toast.LENGTH_LONG).show();

                break;
            case 3:
                Log.d("camera", "PICK_FROM_FILE");
                // A gallery pick replaces imageUri with the URI the picker returned, and startCrop
                // hands that picture to the crop app.
                imageUri = data.getData();
                startCrop();
                break;
        }
    }

    /**
     * fixedFileName picks the camera target: true reuses tmp_avatar_.jpg, and false adds the
     * current time to the name. The new dialog replaces the dialog field, so PickerKeyListener
     * dismisses this one on back.
     */
    public final void showSourceDialog(final boolean fixedFileName)
    {
        final String[] items = new String[]{AppStrings.takePhotoOption, AppStrings.galleryOption};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, items);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(AppStrings.selectImageTitle);
        builder.setAdapter(adapter, new PickSourceClickListener(AvatarPicker.this, fixedFileName));
        dialog = builder.create();
        dialog.setOnKeyListener(new PickerKeyListener(AvatarPicker.this));
        dialog.show();
    }
}

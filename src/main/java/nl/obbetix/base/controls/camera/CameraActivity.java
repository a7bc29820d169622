/*
 * Runs the same pick-and-crop flow as a standalone activity. onCreate shows the camera-or-gallery
 * dialog, and onActivityResult sends camera (1) and gallery (3) results to startCrop and handles
 * the crop (2). The saved crop's path goes into the card_unit preferences and out in an
 * ACTIONCLOSE broadcast, and then the activity finishes. Any result other than RESULT_OK also
 * finishes it. The dialog field, the preference editor made in onCreate and imageUri are shared by
 * these steps and by the listener classes.
 */
package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.ImageLoader;

public class CameraActivity extends Activity
{
    Uri imageUri;
    AlertDialog dialog;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    /**
     * Crop apps are found by action and type only; then the picture URI and a 200 by 200 square
     * crop, with the bitmap returned in extras, are added. One app is launched directly with
     * request 2. With several, a chooser opens: a pick goes to CropAppSelectListener and a cancel
     * to CameraCancelListener.
     */
    private void startCrop()
    {
        final ArrayList<CropAppInfo> cropList = new ArrayList<CropAppInfo>();
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        final List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        final int size = list.size();
        if (size == 0)
        {
            Toast.makeText(CameraActivity.this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
        }
        else
        {
            intent.setData(imageUri);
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

                secondIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                startActivityForResult(secondIntent, 2);
            }
            else
            {
                for (final ResolveInfo info : list)
                {
                    final CropAppInfo cropApp = new CropAppInfo();
                    cropApp.label = getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo);
                    cropApp.icon = getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
                    cropApp.intent = new Intent(intent);
                    cropApp.intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    cropList.add(cropApp);

                }

                final CropAppAdapter adapter = new CropAppAdapter(getApplicationContext(), cropList);

                final AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new CropAppSelectListener(CameraActivity.this, cropList));
                builder.setOnCancelListener(new CameraCancelListener(CameraActivity.this));

                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Back is matched here for both key down and key up. Each one closes the dialog's options menu
     * and finishes, and the event still goes on to super.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            Log.d("camera", "camera back button");
            dialog.closeOptionsMenu();
            finish();
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Every way out, including cancelled results and back, reports RESULT_OK with a fixed text
     * under returnKey1. The saved path travels only in the ACTIONCLOSE broadcast.
     */
    @Override
    public void finish()
    {
        final Intent i = new Intent();
        i.putExtra("returnKey1", "Swinging on a star. ");
        setResult(RESULT_OK, i);

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // A cancelled or failed camera, gallery or crop step ends the activity instead of going
        // back to the source dialog.
        if (resultCode != RESULT_OK)
        {
            Log.d("camera", "camera OK");
            dialog.closeOptionsMenu();
            finish();
            return;
        }

        switch (requestCode)
        {
            case 1:
                startCrop();

                break;
            case 2:
                final Bundle extras = data.getExtras();
                if (extras != null)
                {
                    final Bitmap photo = extras.getParcelable("data");

                    final String cameraPhotoFileCache = getExternalCacheDir().toString();
                    final File photoFileCache = new File(cameraPhotoFileCache.concat("/camera.jpg"));
                    final String imageUrl = ImageLoader.saveBitmapToFile(photo, photoFileCache);
                    // Unlike AvatarPicker, this editor is not cleared, so other keys in card_unit
                    // stay. It was made in onCreate, which runs before any result arrives.
                    prefsEditor.putString("image", imageUrl);
                    prefsEditor.commit();
                    Log.d("camera", "camera OK");

                    // The broadcast passes the saved path under ImageURL to receivers of
                    // ACTIONCLOSE before the activity closes.
                    final Intent i = new Intent();
                    i.setAction("com.obbetix.android.ACTIONCLOSE");
                    i.putExtra("ImageURL", imageUrl);
                    sendBroadcast(i);

                    dialog.closeOptionsMenu();
                    finish();
                }
                // The camera's own source file is deleted whether or not extras arrived; a gallery
                // picture stays.
                final File f = new File(imageUri.getPath());
                if (f.getName().startsWith("tmp_avatar_"))
                {
                    f.delete();
                }

                break;
            case 3:
                // The returned gallery URI becomes the picture that startCrop sends to the crop
                // app.
                imageUri = data.getData();
                startCrop();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final String[] items = new String[]{"Take from camera", "Select from gallery"};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Image");
        builder.setAdapter(adapter, new SourceSelectListener(CameraActivity.this));
        dialog = builder.create();
        // DismissOnBackListener consumes every key on the dialog; for back, it dismisses the
        // dialog and finishes the activity.
        dialog.setOnKeyListener(new DismissOnBackListener(CameraActivity.this));
        dialog.show();
        prefs = getSharedPreferences("card_unit", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Returning false skips the default back handling here; back is already handled in
        // dispatchKeyEvent, which runs before this method.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

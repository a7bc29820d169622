package nl.obbetix.fitland.unit.units;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.cb.graphics.download.UrlBitmapLoader;
import nl.obbetix.cb.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.fitland.xml.unit.model.GraphicImage;

/**
 * Photo gallery: the images of the unit as thumbnails with their subtitles, three in a row. A tap
 * on a thumbnail opens the image show at that image.
 */
public final class GraphicsUnit extends ContentUnit implements KeyHandler, View.OnClickListener
{
	/** Same simple name as this class, so the model is written fully qualified. */
	private nl.obbetix.fitland.xml.unit.GraphicsUnit graphicsModel = (nl.obbetix.fitland.xml.unit.GraphicsUnit) getUnitData();
	private ArrayList images = graphicsModel.getImages();

	/** The image urls and the thumbnail views, matched by position for the bitmap loader. */
	private ArrayList imageUrls = new ArrayList();
	private ArrayList thumbnailViews = new ArrayList();

	public GraphicsUnit(ObbeTix app, int unitIndex)
	{
		super(app, unitIndex, "graphics");
		setPadding(0, 0, 0, 0);
	}

	@Override
	protected final View createView()
	{
		// A third of the display width per thumbnail
		int size = app.getWindowManager().getDefaultDisplay().getWidth() / 3;
		int margin = app.getMenuController().dpToPx(2);

		ScrollView scrollView = new ScrollView(app);
		scrollView.setId(randomId);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout rows = new LinearLayout(app);
		rows.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(rows, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout row = null;
		for (int i = 0; i < images.size(); i++)
		{
			GraphicImage image = (GraphicImage) images.get(i);

			if (i % 3 == 0)
			{
				row = new LinearLayout(app);
				row.setOrientation(LinearLayout.HORIZONTAL);
				rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}

			LinearLayout cell = new LinearLayout(app);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);

			// The loading image shows as background until the loader sets the thumbnail.
			ImageView thumbnail = new ImageView(app);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnail.setBackgroundResource(R.drawable.image_loading);
			thumbnail.setTag(i);
			thumbnail.setOnClickListener(this);
			LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(size - 2 * margin, size - 2 * margin);
			thumbnailParams.setMargins(margin, margin, margin, 0);
			cell.addView(thumbnail, thumbnailParams);

			TextView subtitle = new TextView(app);
			subtitle.setText(image.getSubtitle());
			subtitle.setTextColor(Color.BLACK);
			subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
			subtitle.setSingleLine(true);
			cell.addView(subtitle, new LinearLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT));

			row.addView(cell, new LinearLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT));

			imageUrls.add(image.getSource());
			thumbnailViews.add(thumbnail);
		}

		return scrollView;
	}

	@Override
	protected final void onLoadStart()
	{
		// Each thumbnail appears as soon as its image is downloaded.
		new UrlBitmapLoader(imageUrls, thumbnailViews).execute();
		hideLoader();
	}

	@Override
	public final void onLoadFinished()
	{
		app.setKeyHandler(this);
	}

	@Override
	public final boolean onKey(int keycode, KeyEvent event)
	{
		// Keys are never consumed by this unit.
		return false;
	}

	/**
	 * Opens the image show with all images of the unit, at the tapped one. Each entry is [title,
	 * cache key, url]: the title is the subtitle, or "n van m" for an image without one, and the
	 * url serves as cache key.
	 */
	@Override
	public final void onClick(View v)
	{
		ArrayList imageList = new ArrayList();
		for (int i = 0; i < images.size(); i++)
		{
			GraphicImage image = (GraphicImage) images.get(i);
			ArrayList entry = new ArrayList();
			entry.add(image.getSubtitle() != null ? image.getSubtitle() : (i + 1) + " van " + images.size());
			entry.add(image.getSource());
			entry.add(image.getSource());
			imageList.add(entry);
		}

		Intent intent = new Intent(app, ImageShowActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("imagesurllist", imageList);
		intent.putExtra("bundleimages", extras);
		intent.putExtra("galleryindex", ((Integer) v.getTag()).intValue());
		intent.putExtra("storedImage", false);
		app.startActivity(intent);
	}
}

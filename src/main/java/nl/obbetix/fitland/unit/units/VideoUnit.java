package nl.obbetix.fitland.unit.units;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;

import nl.obbetix.cb.graphics.video.VideoInfo;
import nl.obbetix.cb.graphics.video.VideoThumbnailLoader;
import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.fitland.xml.unit.VideosUnit;
import nl.obbetix.fitland.xml.unit.model.Video;

/**
 * Video list: the videos of the unit with their titles and previews. A tap plays a video in the
 * video viewer; a youtube entry is handed to the app that opens its link.
 */
public final class VideoUnit extends ContentUnit implements KeyHandler, AdapterView.OnItemClickListener
{
	private VideosUnit videosModel = (VideosUnit) getUnitData();
	private LinkedList videos = videosModel.getVideos();

	public VideoUnit(ObbeTix app, int unitIndex)
	{
		super(app, unitIndex, "video");
		setPadding(0, 0, 0, 0);
	}

	@Override
	protected final View createView()
	{
		ListView list = new ListView(app);
		list.setId(randomId);
		list.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		list.setBackgroundColor(Color.TRANSPARENT);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	protected final void onLoadStart()
	{
		ArrayList videoInfos = new ArrayList();
		for (int i = 0; i < videos.size(); i++)
		{
			Video video = (Video) videos.get(i);
			VideoInfo info = new VideoInfo();
			info.setUrl(video.getUrl());
			info.setTitle(video.getTitle());
			// The preview is a JPEG beside the video, under the same name.
			info.setThumbnailUrl(video.getUrl().replaceFirst("\\.[^./]*$", ".jpg"));
			videoInfos.add(info);
		}

		// The loader sets the list's adapter once the previews are fetched.
		ListView list = (ListView) app.findViewById(randomId);
		new VideoThumbnailLoader(app, videoInfos, new ArrayList(), list).execute();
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

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Video video = (Video) videos.get(position);
		Intent intent;
		if (video.getType().equals("youtube"))
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
		}
		else
		{
			intent = new Intent(app, VideoViewerActivity.class);
			intent.putExtra("videourl", video.getUrl());
		}
		app.startActivity(intent);
	}
}

/*
 * Builds a Facebook feed screen as a LinearLayout holding one inflated view whose ViewFlipper
 * carries the login prompt, the feed list and the post detail. loadData starts a FeedLoadThread,
 * and the Runnables created here wrap screen changes for posting to handler, which belongs to the
 * constructing thread. showThreadScreen fills the feed list from rawJson, while showFeedScreen
 * wires one post header into feedHolder before bindFeedItem fills it. Static fields such as
 * client, feedItems, likedPostIds, appContext and the flags are shared by every instance and by
 * the helper classes, and likedPostIds is kept in a private file between runs.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.AppSettings;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

/**
 * Shows a Facebook feed and the detail of a selected post, switching between
 * its screens with a ViewFlipper.
 */
public final class FeedFragment extends LinearLayout{
	
	/**
	 * Shared Graph API client, set through setClient; bindFeedItem, startLogin and AuthCallback
	 * all call it, so it must be set before any of them run.
	 */
	public static FacebookGraphClient client;
	String nextPageUrl;
	/**
	 * Set by bindFeedItem to the object_id of the bound post when it has one; otherwise it keeps
	 * its previous value.
	 */
	public static String currentObjectId;
	public static String selectedPostId, commentsCursor;
	/**
	 * Overwritten by every constructor, so static helpers like saveLikedPostIds use the context of
	 * the most recently built instance.
	 */
	static Context appContext;
	public Bitmap currentBitmap;
	/**
	 * Only goBack reads it here; showing the login screen or the feed list screen resets it to
	 * false.
	 */
	Boolean canGoBack = false;
	protected ListView feedList, threadList;
	/**
	 * Posts of the feed, taken from the "data" array of rawJson by showThreadScreen only while
	 * still null; bindFeedItem indexes into it by list position.
	 */
	protected static JSONArray feedItems = null, friendItems = null;
	Boolean loaded = false, feedShown = false;
	String rawJson = null, feedPageId;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private RelativeLayout overlay;
	private int viewType;
	ViewFlipper flipper;
	/**
	 * A single holder reused for the detail header: showFeedScreen fills its view references and
	 * bindFeedItem writes into them.
	 */
	ShareItemViews feedHolder = new ShareItemViews();
	/**
	 * Saved list positions that RestoreThreadPosRunnable and RestoreFeedPosRunnable scroll back
	 * to.
	 */
	int threadScrollPos = 0, feedScrollPos = 0;
	SimplePostAdapter feedAdapter;
	private FeedAdapter threadAdapter;
	/**
	 * Created on the constructing thread, so Runnables posted to it run on that thread's looper,
	 * which lets work from other threads hand view changes back.
	 */
	final Handler handler = new Handler();
	protected static JSONObject responseJson = null;
	protected static boolean isLoading = false;
	/**
	 * stores liked posts, to be able to keep track of them
	 */
	protected static HashMap likedPostIds = new HashMap();
	/**
	 * Chosen by the likes_as_array resource in the constructor; true means likes arrive as a data
	 * array to count, false as an object with a count field.
	 */
	public static boolean likesAsArray = false;
	public static int selectedIndex = -1;
	/**
	 * Prebuilt actions bound to this instance, for posting to handler instead of touching views
	 * from another thread.
	 */
	final Runnable showNextAction = new ShowNextRunnable(this);
	final Runnable restoreThreadPosAction = new RestoreThreadPosRunnable(this);
	final Runnable restoreFeedPosAction = new RestoreFeedPosRunnable(this);
	final Runnable showFirstScreenAction = new ShowFirstScreenRunnable(this);
	
	/**
	 * Inflates facebook_view, restores liked post ids from disk, makes the loading overlay swallow
	 * touches, adds the inflated root to this layout and gives the flipper fade animations.
	 */
	public FeedFragment(Context context, int viewType) {
		super(context);
		appContext = context;
		this.viewType = viewType;
		inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = 
		inflater.inflate(LayoutIds.facebook_view, null);
		progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
		overlay = (RelativeLayout) view.findViewById(ViewIds.loading_overlay);
		feedPageId = appContext.getResources().getString(StringIds.empty_text);
		
		// Read from serialized object
		File directory = appContext.getDir("data", Context.MODE_PRIVATE);
		// Same file that saveLikedPostIds writes; a missing file on first run, or any read
		// failure, leaves the static map as it already was.
		File mapFile = new File(directory, "map");
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(mapFile));
			likedPostIds = (HashMap) in.readObject();
			in.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// While the overlay is visible its listener consumes every touch, so the views under it
		// cannot be tapped during loading.
		overlay.setOnTouchListener(new ConsumeTouchListener(this));
		setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
		addView(view);
		flipper = (ViewFlipper) view.findViewById(ViewIds.view_flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
		// Boolean.parseBoolean gives true only for the text "true" in any letter case; any other
		// resource text gives false.
		likesAsArray = Boolean.parseBoolean(appContext.getResources().getString(AppSettings.likes_as_array));		
	}

	
	
	/***
	 * serialize the liked post ids
	 */
	public static void saveLikedPostIds(HashMap map){
		// Overwrites the whole "map" file in the private "data" directory with the given map;
		// write errors are only printed.
		File directory = appContext.getDir("data", Context.MODE_PRIVATE);
		File mapFile = new File(directory, "map");
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mapFile));
			out.writeObject(map);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Static, so one client serves every instance; it has to be set before the fragment loads data
	 * or starts a login.
	 */
	public static void setClient(FacebookGraphClient client) {
		FeedFragment.client = client;
	}


	/**
	 * Fills the shared feedHolder for the post at position in feedItems. Each section sits in its
	 * own try block, so a missing JSON field only skips that section and the others still bind.
	 */
	final void bindFeedItem(int position) {  
		// The holder is reused, so everything is hidden first and each section shows only the
		// views it fills.
		ShareItemViews.hideAll(feedHolder);
		JSONObject post = null;
		try {
			post = feedItems.getJSONObject(position);
		} catch (JSONException e1) {
		}

		try {  //parse profile pic
			// Posts from the page itself, matched by sender name against the page_name string, use
			// the bundled avatar instead of a network image.
			if (post.getJSONObject("from").getString("name").equals(this.getResources().getString(StringIds.page_name))) {
				this.feedHolder.avatarView.setImageDrawable(getResources().getDrawable(DrawableIds.page_avatar));
			}
			else {
				// The sender id serves as the cache key, and the URL is graphBaseUrl plus that id
				// plus "/picture".
				Bitmap bm = Utility.imageLoader.loadImage(post.getJSONObject("from").getString("id"), AppStrings.graphBaseUrl+post.getJSONObject("from").getString("id")+"/picture");
			
				this.feedHolder.avatarView
						.setImageBitmap(bm);

			}
		} catch (JSONException e) {
		}
		
		try {  //parse from
			String from = post.getJSONObject("from").getString("name");
			feedHolder.senderView.setVisibility(View.VISIBLE);
			try {
				// With a "to" field the line reads sender, a right-pointing triangle, then the
				// first recipient's name; without it only the sender is shown.
				JSONObject recipients = post.getJSONObject("to");
				feedHolder.senderView.setText(from+" " + '\u25B6' + " " +
						recipients.getJSONArray("data").getJSONObject(0).getString("name"));
			}
			catch (JSONException e) {				
				feedHolder.senderView.setText(from);
			}

		} catch (JSONException e) {
		}

		try {  //parse shareable picture
			// Posts without object_id throw here and go to the catch below, which tries the post's
			// picture URL alone.
			currentObjectId = post.getString("object_id");
			// A null from fetchPicture falls back to the picture URL, cached under the post id.
			currentBitmap = client.fetchPicture(currentObjectId, "normal");
			if(currentBitmap== null) {
			currentBitmap = Utility.imageLoader.loadImage(post.getString("id"), post.getString("picture"));
			}
				
				//get its dimensions
				if (currentBitmap != null) {
				
				int w = currentBitmap.getWidth();
				int h = currentBitmap.getHeight();
				
				//make sure it's in the correct range for fitting on screen
				while(h < 80 || w < 80) {
					
					// Grows both sides by about ten percent until neither is below 80; the w + 1
					// floor keeps tiny sizes moving, since (int)(1 * 1.1) is 1. A 40x100 bitmap
					// reaches 81x212 here.
					w = Math.max(w + 1, (int) (w * 1.1));
					h = Math.max(h + 1, (int) (h * 1.1));
				}
				// Then divides by 1.1, truncated to int, until neither side passes 200; 81x212
				// takes one step to 73x192, and 300x150 takes five steps to 184x90.
				while(h > 200 || w > 200) {
					
					w /= 1.1;
					h /= 1.1;
				}
				
				//scale it and attach to the GUI
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, Math.max(w, 1), Math.max(h, 1), false);
				// The scaled copy is shown, and a tap on it is handled by PictureClickListener.
				this.feedHolder.pictureView.setImageBitmap(scaledBitmap);
				this.feedHolder.pictureView.setVisibility(View.VISIBLE);
				this.feedHolder.pictureLayout.setVisibility(View.VISIBLE);
				this.feedHolder.pictureView.setOnClickListener(new PictureClickListener(this));
				}
				} catch (JSONException e){ //try once more
					try {
						// Retry path for posts without object_id, with the same sizing rules as
						// above but only the picture URL as source.
						currentBitmap = Utility.imageLoader.loadImage(post.getString("id"), post.getString("picture"));
					if (currentBitmap != null) {
					
					int w = currentBitmap.getWidth();
					int h = currentBitmap.getHeight();
					
					//make sure it's in the correct range for fitting on screen
					while(h < 80 || w < 80) {
						
						w = Math.max(w + 1, (int) (w * 1.1));
						h = Math.max(h + 1, (int) (h * 1.1));
					}
					while(h > 200 || w > 200) {
						
						w /= 1.1;
						h /= 1.1;
					}
					
					//scale it and attach to the GUI
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, Math.max(w, 1), Math.max(h, 1), false);
					this.feedHolder.pictureView.setImageBitmap(scaledBitmap);
					this.feedHolder.pictureView.setVisibility(View.VISIBLE);
					this.feedHolder.pictureLayout.setVisibility(View.VISIBLE);
					this.feedHolder.pictureView.setOnClickListener(new PictureClickListener(this));
					}
						
					}
						catch (JSONException j) {}
					
					
				}
		
		try {  //parse linkTitle and linkCaption, and it may have a picture too
			// Video and link posts hide the picture block set above and show a link block with
			// title, caption and thumbnail instead.
			if (post.getString("type").equals("video") || post.getString("type").equals("link")) {
					this.feedHolder.pictureView.setVisibility(View.GONE);
					this.feedHolder.pictureLayout.setVisibility(View.GONE);
					
					String title = post.getString("name");
					String desc = "";
					try {
						desc = post.getString("caption");
					} catch (JSONException e) {
						//description is not mandatory, but link name is 

					}
					Bitmap thumbnail =
							Utility.imageLoader.loadImage(post
									.getString("id"), post.getString("picture"));
					if (thumbnail != null) {
						int width = thumbnail.getWidth();
						int height = thumbnail.getHeight();
						// Shrinks the thumbnail until it fits 150 wide and 80 high; a 200x100
						// image becomes 149x73 after three steps, and Math.max keeps both sides at
						// least 1.
						while (!(height <= 80 && width <=150)) {
							width /= 1.1;
							height /= 1.1;
						}

						Bitmap scaledbitmap = Bitmap.createScaledBitmap(thumbnail, Math.max(width, 1), Math.max(height, 1), false);
						this.feedHolder.linkThumbnail.setImageBitmap(scaledbitmap);
						this.feedHolder.linkThumbnail.setVisibility(View.VISIBLE);
					}
					this.feedHolder.linkTitle.setText(title);
					this.feedHolder.linkTitle.setVisibility(View.VISIBLE);
					// The position tag lets LinkDialogClickListener find which post was tapped.
					this.feedHolder.linkTitle.setTag(Integer.valueOf(position));
					this.feedHolder.linkTitle
							.setOnClickListener(new LinkDialogClickListener(this));

					this.feedHolder.linkCaption.setText(desc);
					this.feedHolder.linkCaption.setVisibility(View.VISIBLE);
					this.feedHolder.linkLayout.setVisibility(View.VISIBLE);
		}
		} catch (JSONException e) {
		}
		
		//parse timestamp
				try {		
					// Only the first 19 characters of created_time are handed to DateParser.
					Date d = DateParser.parseDate(post.getString("created_time").substring(0,19));
					// The returned instance is not used; getInstance is called with appContext
					// before the static formatting call.
					RelativeTimeFormatter.getInstance(appContext);
					String relativeTime = RelativeTimeFormatter.formatRelativeTime(d.getTime());
					feedHolder.timeView.setText(relativeTime);
					feedHolder.timeView.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
				}			
	
		
		try {  //parse message or story
			// A message takes priority; a story is shown only when the post has no message.
			String text = post.getString("message");
			feedHolder.messageView.setText(text);
			feedHolder.messageView.setVisibility(View.VISIBLE);
		} catch (JSONException e1) {
			try {  //OK, if no message, maybe there's a story
				String story = post.getString("story");
				feedHolder.messageView.setText(story);
				feedHolder.messageView.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
			}

		}
		
		int likes = 0;
		int comments = 0;
		String likeText;
		String commentsText = "";
		
		try {
			//if we sometimes get an array back, and sometimes a number for likes
			//which one is read depends on the resource flag in likesAsArray
			if (!likesAsArray) {
				likes = post.getJSONObject("likes").getInt("count");
			}else{
				likes = post.getJSONObject("likes").getJSONArray("data").length();
				if (likes == 25) { // a full page: fetch the total count from the summary
					String summary = ""; // JSONobject that includes the summary info
					String summarydata = ""; // data we need
					String countString = "";
					// This local id shadows the static currentObjectId, which stays unchanged.
					String currentObjectId = post.getString("id");
					// The summary response is parsed twice, first for its "summary" object and
					// then for that object's "total_count", which replaces the counted 25.
					summary = client.fetchLikesSummary(currentObjectId); 
					summarydata = (new JSONObject(summary)).get("summary").toString();
					countString = (new JSONObject(summarydata)).get("total_count").toString();
					if (countString != null) {
						likes = Integer.parseInt(countString);
					}
				}
			}
			// A zero count gives empty text so the counts line can leave it out; a JSON error does
			// the same.
			if (likes == 0) {
				likeText = "";
			}
			else {
				likeText=likes + " vind-ik-leuks";			
			}
			
		
		} catch (JSONException e) {
			likeText = "";
		}				
		try {  //parse comment count
			// Comments are always counted from the data array, whatever likesAsArray says; 25
			// again means a full page and triggers a summary fetch.
			comments = post.getJSONObject("comments").getJSONArray("data").length();
			if (comments == 25) { // a full page: fetch the total count from the summary
				String summary = ""; // JSONobject that includes the summary info
				String summarydata = ""; // data we need
				String countString = "";
				String currentObjectId = "";
				currentObjectId = feedItems.getJSONObject(position).getString("id");
				if (currentObjectId != null) {
					summary = client.fetchCommentsSummary(currentObjectId);
				}
				if (summary != null) {
					summarydata = (new JSONObject(summary)).get("summary").toString();
				}
				if (summarydata != null) {
					countString = (new JSONObject(summarydata)).get("total_count").toString();
				}
				if (countString != null) {
					comments = Integer.parseInt(countString);
					Log.d("summary", countString);
				}
			}
			if (comments == 0) {
				commentsText = "";
			}
			else {
				commentsText=comments + " reacties";			
			}
			
		}
		catch (JSONException e) {
			commentsText = "";
		}
		
			//display likes, comments, or both
			if (likeText.equals("") && !commentsText.equals("")) {
				feedHolder.countsView.setText(commentsText);
				feedHolder.countsView.setVisibility(View.VISIBLE);
			}
			else {
				if (!likeText.equals("") && commentsText.equals("")) {
					feedHolder.countsView.setText(likeText);
					feedHolder.countsView.setVisibility(View.VISIBLE);
				}
				else {
					if (!likeText.equals("") && !commentsText.equals("")) {
						feedHolder.countsView.setText(likeText + ", " + commentsText);
						feedHolder.countsView.setVisibility(View.VISIBLE);
					}
				}
			}

		
		
		//if the post is a link, display the label
		boolean islink = false;
		try {			
				// islink becomes true for video and link posts that carry a "link" field.
				if (post.getString("type").equals("video") || post.getString("type").equals("link")) {
					if (post.getString("link") != null) {
							islink = true;
					}
				}
		} catch (JSONException e) {
			
		}

		 if (islink) {
			 if (appContext.getResources().getBoolean(AppSettings.show_like_button)) {
				//the like label is only shown when the app enables it
			 	feedHolder.likeLabel.setVisibility(View.VISIBLE);
			 }
			 feedHolder.shareLabel.setVisibility(View.VISIBLE);
			 
			
		 }
		 
		//photo posts get the share label too
		 boolean itsAPhoto = false;
		 try {
			 itsAPhoto = post.getString("type").equals("photo");
		 }
		 catch (JSONException e) {
			 //no type specified, so not a photo
			 itsAPhoto = false;
		 }
		 if (itsAPhoto) {
			feedHolder.shareLabel.setVisibility(View.VISIBLE);		 
		 }
		 
		// The share label always gets a position tag and click listener, even when it stays
		// hidden.
		feedHolder.shareLabel.setTag(Integer.valueOf(position));
		feedHolder.shareLabel.setOnClickListener(new ShareClickListener(this));
	
		
		//process the "like" button, check if it has been liked
		try {
			// The label text depends on whether this post id is a key in likedPostIds, the
			// persisted map.
			if (likedPostIds.containsKey(feedItems.getJSONObject(position).getString("id"))) {
				//already liked
				feedHolder.likeLabel.setText(getResources().getString(StringIds.label_liked));
			}
			else {
				//not yet liked
				feedHolder.likeLabel.setText(getResources().getString(StringIds.label_like));
			}
		}
		catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The position tag tells LikeClickListener which post this label belongs to.
		feedHolder.likeLabel.setTag(Integer.valueOf(position));
		feedHolder.likeLabel.setOnClickListener(new LikeClickListener(this));			
	}

	public static FacebookGraphClient getClient() {
		return client;
	}

	/**
	 * Adds the login prompt as a new flipper child, with a message formatted with the app name and
	 * a button that calls startLogin. Any exception is printed and the screen is then not added.
	 */
	public final void showErrorScreen() {
		try {
			canGoBack = false;
			progressBar.setIndeterminate(false);
			setLoading(false);
			View view = inflater.inflate(LayoutIds.facebook_login, null);
			TextView notLoggedIn = (TextView) view.findViewById(ViewIds.login_text);
			notLoggedIn.setText(String.format(appContext.getResources().getString(StringIds.login_message_format),appContext.getResources().getString(StringIds.app_name)));

			Button login = (Button) view.findViewById(ViewIds.login_button);
			login.setOnClickListener(new LoginClickListener(this));

			// The flipper's tag names the screen that was added last.
			flipper.setTag("screen1");
			flipper.addView(view);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the detail screen for position pos of feedItems: the post header is wired into
	 * feedHolder and bound, added above the list, and the page is added to the flipper tagged
	 * "subView".
	 */
	public final void showFeedScreen(int pos) {
	
			progressBar.setIndeterminate(true);
			setLoading(false);
			View view = inflater.inflate(LayoutIds.facebook_post_detail, null);
			feedList = (ListView) view.findViewById(ViewIds.comments_list);

			View compound = inflater.inflate(LayoutIds.facebook_post_header, null);

		
			feedHolder.avatarView = (ImageView) compound.findViewById(ViewIds.profile_picture);
			feedHolder.senderView = (TextView) compound.findViewById(ViewIds.post_from);
			feedHolder.timeView = (TextView) compound.findViewById(ViewIds.post_time);
			feedHolder.messageView = (TextView) compound.findViewById(ViewIds.post_message);

			feedHolder.pictureView = (ImageView) compound.findViewById(ViewIds.post_picture);
			feedHolder.pictureLayout = (RelativeLayout) compound.findViewById(ViewIds.post_picture_layout);
			feedHolder.linkThumbnail = (ImageView) compound.findViewById(ViewIds.link_thumbnail);
			feedHolder.linkTitle = (TextView) compound.findViewById(ViewIds.link_title);
			feedHolder.linkCaption = (TextView) compound.findViewById(ViewIds.link_caption);
			feedHolder.linkLayout = (LinearLayout) compound.findViewById(ViewIds.link_layout);
			feedHolder.countsView = (TextView) compound.findViewById(ViewIds.post_counts);
			feedHolder.likeLabel = (TextView) compound.findViewById(ViewIds.like_label);
			feedHolder.shareLabel = (TextView) compound.findViewById(ViewIds.share_label);

			// Must follow the findViewById calls above, since bindFeedItem writes straight into
			// those holder fields.
			bindFeedItem(pos);

			// The header is added before setAdapter, since older Android versions reject
			// addHeaderView once an adapter is set.
			feedList.addHeaderView(compound);
			feedAdapter = new SimplePostAdapter(appContext);
			feedList.setAdapter(feedAdapter);
			feedList.setOnScrollListener(new CommentsScrollListener(this));

			feedShown = true;
			view.setTag("subView");
			flipper.addView(view);
	}

	/**
	 * Starts a new FeedLoadThread on each call, so this returns at once.
	 */
	public final void loadData(Bundle params, boolean isRefresh) {
		FeedLoadThread t = new FeedLoadThread(this, params, isRefresh);
		t.start();


	}

	/**
	 * method to set the loading behaviour of this fragment
	 * @param loading true if loading infinite spinner should be showing
	 */
	public final void setLoading(boolean loading) {
		// Progress bar and overlay are shown or hidden together, so touches stay blocked exactly
		// while the spinner is visible.
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.VISIBLE);
		}
		else {
			progressBar.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the feed list screen; feedItems is parsed from rawJson only while null, so a later
	 * call reuses the array already held.
	 */
	public final void showThreadScreen() {
		canGoBack = false;
		progressBar.setIndeterminate(false);
		setLoading(false);
		View view = inflater.inflate(LayoutIds.facebook_feed, null);
		try {
			if (feedItems == null) {
				// JSON without a "data" array is only printed and leaves feedItems null.
				JSONObject jsonRoot = new JSONObject(rawJson);
				feedItems = jsonRoot.getJSONArray("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		threadList = (ListView) view.findViewById(ViewIds.feed_list);
		// Each call makes a new adapter that shares the static client.
		threadAdapter = new FeedAdapter(appContext, client);

		threadList.setAdapter(threadAdapter);
		threadList
				.setOnItemClickListener(new CommentItemClickListener(this));

		threadList.setOnScrollListener(new FeedScrollListener(this));

		flipper.setTag("screen2");
		flipper.addView(view);

	}

	public final void startLogin() {
			Log.v("Facebookview", "Session not valid");
			// The callback is registered before authorize, so it is in place for the outcome; on
			// success AuthCallback starts loading.
			CallbackRegistry.addLifecycleListener(new AuthCallback(this));
			client.authorize();

	}

	
	/**
	 * Returns to the previous screen if possible.
	 * @return true when it went back
	 */
	public final Boolean goBack() {
		Boolean returnVal = false;
		if (canGoBack) {
			canGoBack = false;
			flipper.showPrevious();
			// After going back, the detail list is scrolled to its first item below the header.
			feedList.setSelectionAfterHeaderView();
			returnVal = true;
		}

		return returnVal;
	}

	/**
	 * Only clears the flipper's screens; the inflated root with the progress bar and overlay stays
	 * attached to this layout.
	 */
	@Override
	public final void removeAllViews() {
		if (flipper != null) {
			flipper.removeAllViews();
		}

	}
}

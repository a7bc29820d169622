/*
 * Wraps one static Facebook session for the app. The constructor creates it, and the other methods
 * read it through the static field, as do the listener and runnable classes in this package. The
 * fetch methods call session.request on the calling thread, or through a CommentsFetchTask in
 * fetchGraphData. Like, unlike and feed posts go through AsyncFacebookRunner, whose listeners post
 * runnables on handler. The instance methods that check session.isSessionValid() start authorize
 * instead of sending when it is false. likeObject and unlikeObject store the target view and
 * object id in fields that the response runnables read later, so a second call before the reply
 * arrives overwrites them.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.StringIds;
import nl.obbetix.facebook.FacebookShare;

public final class FacebookGraphClient {

	/**
	 * Registered with CallbackRegistry in the constructor; its start callback saves the session
	 * through SessionStore.
	 */
	private SessionCallbacks sessionListener = new SessionCallbacks(this);
	/**
	 * View whose text LikeResponseRunnable or UnlikeResponseRunnable sets to the liked or unliked
	 * string; both cast it to TextView.
	 */
	View targetView = null;
	/**
	 * requestAccessToken reads only the token from its reply and sets this fixed value as the
	 * expiry.
	 */
	private String tokenLifetime = "2678400000";
	/**
	 * Shared by every client and by the other classes in the package; each constructor call
	 * replaces it for all of them.
	 */
	public static Facebook session = null;
	Context context;
	Handler handler;
	/**
	 * Key under which LikeResponseRunnable stores the returned like id in
	 * FeedFragment.likedPostIds.
	 */
	String likeObjectId;
	/**
	 * Key that UnlikeResponseRunnable removes from FeedFragment.likedPostIds.
	 */
	String unlikeObjectId;
	private Activity activity;
	/**
	 * Error code for which LikeResponseRunnable still records the like, taking the id from the
	 * error message.
	 */
	int alreadyExistsCode = 3501;
	String appSecret;
	private String shareName;
	private String shareCaption;
	private String shareLink;
	private String[] permissions;
	private String sharePicture;
	/**
	 * Error code for which the like and share runnables call authorize.
	 */
	int sessionErrorCode = 2500;

	/**
	 * Creates the session before registering sessionListener, since that listener and all later
	 * calls use it. new Handler() binds to the looper of the constructing thread, which is where
	 * the like, unlike and share runnables then run.
	 */
	public FacebookGraphClient(String appID, Activity activity, Context c, String[] permissions) {
		session = new Facebook(appID);
		appSecret = c.getResources().getString(StringIds.app_secret);
		CallbackRegistry.addLifecycleListener(sessionListener);
		CallbackRegistry.addObserver(sessionListener);
		this.activity = activity;
		this.context = c;
		this.permissions = permissions;
		this.handler = new Handler();
	}

	/**
	 * Joins every line with the line breaks dropped, so "a\nb" becomes "ab", and closes the stream
	 * once the end is reached.
	 */
	static String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}
	
	public static Facebook getSession() {
		return session;
	}

	/**
	 * If the request throws, this returns "" rather than null. The static fetch methods never
	 * check session.isSessionValid() and never call authorize.
	 */
	public static String fetchCommentsSummary(String objectId) {
		String response = "";
		String graphPath = objectId+"/comments";
		Bundle params = new Bundle();
		params.putString("summary", "true");
		try {
			response  = session.request(graphPath, params, "GET");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Sends after as a paging parameter to graphPath. Failure yields "".
	 */
	public static String fetchAfter(String graphPath, String after) {
		String response="";
		Bundle params = new Bundle();
		params.putString("after", after);
		try {
			response = session.request(graphPath, params, "GET");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Works like fetchCommentsSummary but for objectId + "/likes": no session check, and "" on
	 * failure.
	 */
	public static String fetchLikesSummary(String objectId) {
		String response = "";
		String graphPath = objectId+"/likes";
		Bundle params = new Bundle();
		params.putString("summary", "true");
		try {
			response  = session.request(graphPath, params, "GET");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	
	
	/**
	 * Returns null if loading throws. When session.isSessionValid() is false it also returns null, and
	 * authorize is started with no retry here.
	 */
	public final Bitmap fetchPicture(String posterID, String pictureSize) {
		Bitmap icon = null;
		if(session.isSessionValid()) {
			try {
				// No '/' is added after AppStrings.graphBaseUrl, so that constant must end with
				// one for the path to join correctly.
				String req = AppStrings.graphBaseUrl+posterID+"/picture?access_token="+session.getAccessToken()+"&type="+pictureSize;
				URL url = new URL(req);
				icon = Utility.imageLoader.loadImage(posterID, url.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}else{
			this.authorize();
		}
		return icon;
	} 
	
	/**
	 * The calling thread waits for the whole request. It returns null when the session is invalid,
	 * when the task's request failed, or when the wait is interrupted or the task throws.
	 */
	public final String fetchGraphData(String graphPath) {
		String response = null;
		if(session.isSessionValid()) {
			CommentsFetchTask task = new CommentsFetchTask(this);
			try {
				response = task.execute(graphPath).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}else{
			this.authorize();
		}
		return response;
	}
	
	
	/**
	 * Sends a synchronous GET on the calling thread with the caller's params. It returns null on
	 * IOException or when the session is invalid, and the invalid case also starts authorize.
	 */
	public final String requestGraph(String graphPath, Bundle params) {
		String response = null;
		if (session.isSessionValid()) {
			try {
				response = session.request(graphPath, params, "GET");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			this.authorize();
		}
		return response;
	}
	
	/**
	 * Opens the SDK login flow with the stored activity and permissions. SessionListener then
	 * saves the session on success or dispatches stop otherwise.
	 */
	public final void authorize() {
		session.authorize(activity, permissions, new SessionListener(this));
	}

	/**
	 * likePostID is sent as the "object" parameter, while objectID is only stored as the key for
	 * the returned like id. The reply arrives asynchronously at LikeRequestListener.
	 */
	public final void likeObject(String likePostID, String objectID,
			View targetView) {
		if (session.isSessionValid()) {
			this.targetView = targetView;
			this.likeObjectId = objectID;
			Bundle params = new Bundle();
			params.putString("object", likePostID);
			AsyncFacebookRunner runner = new AsyncFacebookRunner(session);
			runner.request("me/og.likes", params, "POST", new LikeRequestListener(this));
		} else {
			this.authorize();
		}
	}

	/**
	 * Each of name, caption, link and picture falls back to the FacebookShare default only when
	 * null, so an empty string is sent as it is. description is added only when FacebookShare has
	 * a non-empty one, and message is always sent as given.
	 */
	public final void publishFeedPost(String name, String link, String caption,
			String picture, String message) {
		if (session.isSessionValid()) {
			this.shareName = name;
			this.shareLink = link;
			this.shareCaption = caption;
			this.sharePicture = picture;
			Bundle params = new Bundle();
			if (this.shareName == null) {
				params.putString("name", FacebookShare.getDefaultName());
			} else {
				params.putString("name", this.shareName);
			}
			if (this.shareCaption == null) {
				params.putString("caption", FacebookShare.getDefaultCaption());
			} else {
				params.putString("caption", this.shareCaption);
			}
			if (this.shareLink == null) {
				params.putString("link", FacebookShare.getDefaultLink());
			} else {
				params.putString("link", this.shareLink);
			}
			if (this.sharePicture == null) {
				params.putString("picture", FacebookShare.getDefaultPicture());
			} else {
				params.putString("picture", this.sharePicture);
			}
			if(FacebookShare.getDescription()!=null&&!FacebookShare.getDescription().equals("")){
				params.putString("description", FacebookShare.getDescription());
			}
			params.putString("message", message);
			AsyncFacebookRunner runner = new AsyncFacebookRunner(session);
			runner.request("me/feed", params, "POST", new ShareRequestListener(this));
		} else {
			this.authorize();
		}
	}

	/**
	 * Starts the exchange on a new thread and returns at once; the session changes later, if the
	 * exchange succeeds.
	 */
	public final void extendAccessToken() {
		TokenExchangeThread t = new TokenExchangeThread(this);
		t.start();
	}

	/**
	 * operation is the Graph path sent with DELETE and no parameters. likeID is only stored as the
	 * key that UnlikeResponseRunnable later removes.
	 */
	public final void unlikeObject(String likeID, String operation,
			View targetView) {
		if (session.isSessionValid()) {
			this.targetView = targetView;
			this.unlikeObjectId = likeID;
			Bundle params = new Bundle();
			AsyncFacebookRunner runner = new AsyncFacebookRunner(session);
			runner.request(operation, params, "DELETE", new UnlikeRequestListener(this));
		} else {
			this.authorize();
		}
	}

	/**
	 * Runs on the calling thread with no session check. It fetches an app token with the
	 * client-credentials grant and saves it. Each caught failure is printed and leaves the session
	 * unchanged.
	 */
	public final void requestAccessToken() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(AppStrings.graphBaseUrl + "oauth/access_token?client_id="
					+ session.getAppId()
					+ "&client_secret="
					+ appSecret
					+ "&grant_type=client_credentials");
			connection = (HttpURLConnection) url.openConnection();
			// Appends the SDK name to the platform http.agent property, as TokenExchangeThread
			// does.
			connection.setRequestProperty("User-Agent",
					System.getProperties().getProperty("http.agent") + " FacebookAndroidSDK");
			String reply = readStream(connection.getInputStream());
			Log.v("Connector", "access token response received*");
			// The token is the text after the first '='; "access_token=XYZ" gives "XYZ". A body
			// with no '=' (such as a JSON reply) leaves the session as it is.
			String[] responseArray = reply.split("=");
			String accessToken = responseArray[1];
			session.setAccessToken(accessToken);
			session.setAccessExpiresIn(tokenLifetime);
			SessionStore.save(session, context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// getInputStream throws FileNotFoundException for some HTTP error statuses. The error
			// body is read and dropped here, and readStream closes that stream.
			try {
				readStream(connection.getErrorStream());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

}

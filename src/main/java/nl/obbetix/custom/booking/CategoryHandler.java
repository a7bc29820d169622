/*
 * Handles the category reply to the request started by PositionClickListener. A message with what
 * 1 carries the categories: they are parsed into the selected session, collections are then
 * fetched with a second socket request that blocks until it returns, and loadAllCategories builds
 * the screen. A message with what 2 advances the progress bar by one. A message with what 3 means
 * the server could not be reached: the session is marked ready again, loading ends and a toast is
 * shown.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import nl.obbetix.custom.booking.task.SocketRequestTask;

final class CategoryHandler extends Handler {

	CategoryHandler(PositionClickListener owner){
		super();
		this.owner = owner;
	}
	public final void handleMessage(Message message)
	  {
	        Log.d("DevDbg", "in handle:" + message);
	        // Any other what value is ignored, as is a what 1 message without obj.
	        if(message.what == 1)
	        {
	            if(message.obj != null)
	            {
	                Log.d("DevDbg", "here");
	                owner.owner.sessions[owner.owner.selectedIndex].parseCategories((String)message.obj);
	                // Collections are fetched only when categories parsed; otherwise
	                // loadAllCategories is never called.
	                if(owner.owner.sessions[owner.owner.selectedIndex].getCategories() != null)
	                    try
	                    {
	                        String host = owner.owner.sessions[owner.owner.selectedIndex].getHost();
	                        int port = owner.owner.sessions[owner.owner.selectedIndex].getPort();
	                        String sessionKey = owner.owner.sessions[owner.owner.selectedIndex].getSessionKey();
	                        // The collections request is built with "0" and the session key of the
	                        // session just parsed.
	                        String request = AppSession.buildCollectionsRequest("0", sessionKey);
	                        // The task is created without a handler, and get() waits for its
	                        // result on the thread that runs this handler, so no other message is
	                        // handled until the reply arrives or fails.
	                        String response = (String)(new SocketRequestTask(null, host, port, request)).execute().get();
	                        ArrayList collections = AppSession.parseCollections(response);
	                        Log.d("lol", "collections " + response);
	                        // A null list keeps the collections already set, but
	                        // loadAllCategories still runs.
	                        if(collections != null)
	                        {
	                            Log.d("DevDbg", "handleCategories:" + owner.owner.selectedIndex);
	                            AppSession.setCollections(collections);
	                        }
	                        ReservationView.loadAllCategories(owner.owner);
	                    }
	                    catch(Exception exception)
	                    {
	                        // Any failure here, an interrupted or failed get included, is only
	                        // logged, and loadAllCategories is skipped.
	                        Log.e("DevDbg", "error:" + exception);
	                    }
	            }
	        }
	   else
	    if(message.what == 2)
	        owner.owner.progressBar.setProgress(1 + owner.owner.progressBar.getProgress());
	   else
	    if(message.what == 3)
	    {
	        // Setting sessionReady back to true lets the next click on this position in
	        // PositionClickListener start a fresh fetch instead of showing categories.
	        owner.owner.sessionReady[owner.owner.selectedIndex] = true;
	        owner.owner.setLoading(false);
	        Toast.makeText(owner.owner.context, "Server not available", Toast.LENGTH_SHORT).show();
	    }
	    }
	
	final PositionClickListener owner;
}

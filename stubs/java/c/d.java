// Stand-in for twitter4j.StatusUpdate (obfuscated as c.d in the app's build). The served
// StatusUpdate is final, so this holds one and hands on to it.
package c;

import java.io.File;

import twitter4j.StatusUpdate;

public class d {

	final StatusUpdate update;

	public d(String status) {
		update = new StatusUpdate(status);
	}

	/** setMedia(file): the image sent with the status. */
	public void a(File file) {
		update.media(file);
	}
}

/*
 * Stand-in for commons-io's FileUtils under the obfuscated name the app calls; hands on to
 * commons-io 2.16.1.
 */
package b.a.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class a_2 {

	private a_2() {
	}

	/**
	 * Reads the whole file into memory (FileUtils.readFileToByteArray).
	 */
	public static byte[] a(File file) throws IOException {
		return FileUtils.readFileToByteArray(file);
	}
}

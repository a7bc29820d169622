/*
 * Checks that ResourceIds.firstResId and ResourceIds.secondResId each open the raw resource whose
 * trimmed UTF-8 text is "first" or "second" respectively.
 */
package nl.obbetix.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
	private static String read(Context context, int id) throws Exception
	{
		try (InputStream in = context.getResources().openRawResource(id)) {
			// Trimming drops a trailing line break in the resource file, so only the word itself
			// is compared.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	@Test
	public void rawResourcesKeepTheirFixedIds() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("first", read(context, ResourceIds.firstResId));
		assertEquals("second", read(context, ResourceIds.secondResId));
	}
}

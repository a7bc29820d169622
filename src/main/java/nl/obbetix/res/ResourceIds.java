/*
 * Two int constants, inlined at compile time wherever a raw resource id is expected.
 */
package nl.obbetix.res;

//Raw resource ids
public final class ResourceIds
{
	public static final int firstResId = 2131165211;
	public static final int secondResId = 2131165207;
}

/*
 * Started by loadContent only on the first load; its run body is empty.
 */
package nl.obbetix.fitland.unit;

final class UnitStarterThread extends Thread
{
	final ContentUnit unit;

	UnitStarterThread(ContentUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void run()
	{
	}
}

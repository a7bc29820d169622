/*
 * A no-op Runnable, posted to the manager's handler after a successful tweet.
 */
package nl.obbetix.twitter;

final class EmptyRunnable implements Runnable
{
	@Override
	public void run()
	{
	}
}

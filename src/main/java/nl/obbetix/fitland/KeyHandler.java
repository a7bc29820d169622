package nl.obbetix.fitland;

import android.view.KeyEvent;

public interface KeyHandler
{
    /**
     * Return true to consume the key. ObbeTix.onKeyUp then skips its own back handling.
     */
    public boolean onKey(int keyCode, KeyEvent event);
}

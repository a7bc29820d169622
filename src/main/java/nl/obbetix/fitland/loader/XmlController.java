/*
 * Downloads the unit feed from a URL built out of string resources and parses it with
 * UnitXmlHandler into a list of units.
 */
package nl.obbetix.fitland.loader;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nl.obbetix.fitland.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlController {

    @SuppressWarnings("unused")
    private Exception exception = null;
    private Activity activity;

    public XmlController(Activity caller) {
        this.activity = caller;
        PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Blocks while it opens a network stream and parses it on the calling thread. Returns the
     * handler's list, or null if building the URL, opening the stream or parsing throws; the
     * exception is stored and logged instead of rethrown.
     */
    public final ArrayList loadUnits() {
        ArrayList units = null;

        try {
            // The three resources are joined as they are, so any separators must already be part
            // of the resource values.
            URL url = new URL(activity.getString(R.string.base_url)
                    + activity.getString(R.string.application_url_xml)
                    + activity.getString(R.string.application_url_name));
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // UnitXmlHandler matches on localName, which a parser fills only when namespace aware.
            spf.setNamespaceAware(true);

            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            UnitXmlHandler handler = new UnitXmlHandler();
            xr.setContentHandler(handler);

            xr.parse(new InputSource(url.openStream()));

            units = handler.getUnits();
        } catch (Exception e) {
            this.exception = e;

            Log.d("ObbeTix", "XmlController XmlController " + e, e);
        }

        return units;
    }
    
    
}

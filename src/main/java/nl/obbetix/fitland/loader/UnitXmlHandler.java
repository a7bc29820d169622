/*
 * Routes SAX events from the unit feed into per-type unit parsers and collects the resulting units
 * in a list. A unit start tag builds a parser from its id, menu_id, name, type and activedeal
 * attributes. Every later start, end and character event inside that unit goes to the same parser
 * until the unit's end tag clears it. The inUnit and currentUnit fields carry this state between
 * callbacks, so one handler instance follows one parse at a time.
 */
package nl.obbetix.fitland.loader;

import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.custom.card.CardParseHandler;
import nl.obbetix.custom.hexon.HexonContentHandler;
import nl.obbetix.custom.deal.ImageHandler;
import nl.obbetix.custom.planit.model.PlanitModel;
import nl.obbetix.fitland.xml.unit.ContactsUnit;
import nl.obbetix.fitland.xml.unit.ContentUnit;
import nl.obbetix.fitland.xml.unit.GraphicsUnit;
import nl.obbetix.fitland.xml.unit.VideosUnit;
import nl.obbetix.pdf.PdfListParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns each unit element into a BaseUnit chosen by its type attribute. It
 * forwards the unit's nested events to that parser. The list is created in startDocument, so
 * getUnits returns null before a parse starts.
 */
public final class UnitXmlHandler extends DefaultHandler{
    /**
     * Raw list of BaseUnit objects in document order, replaced with a fresh list on every
     * startDocument.
     */
    private ArrayList units;
    private boolean inUnit = false;
    private BaseUnit currentUnit;
    
    public final ArrayList getUnits(){
        return units;
    }
    
    @Override
    public final void characters(char[] ch, int start, int length){
        // Events between units, or inside a skipped or unknown unit, have no parser and are
        // dropped.
        if(inUnit && currentUnit != null){
            currentUnit.characters(ch, start, length);
        }
    }

    @Override
    public final void endDocument(){
        
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName){
        // A unit end tag clears the parser, so events up to the next unit start tag are ignored.
        if(localName.equals("unit")){
            inUnit = false;
            currentUnit = null;
        } else {
            if(inUnit && currentUnit != null){
                currentUnit.endElement(localName);
            }
        }
    }

    @Override
    public final void startDocument(){
        units = new ArrayList();
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts){
        if(localName.equals("unit")){
            inUnit = true;
            
            // Units named easyreservation, in any case, get no parser. currentUnit is still null
            // from the previous unit end or from field initialisation, so their children are
            // ignored.
            if(!atts.getValue("name").equalsIgnoreCase("easyreservation")){
                //Create the unit.
                String type = atts.getValue("type");
                // The id and menu_id attributes must be decimal integers, otherwise parseInt
                // throws NumberFormatException out of the parse.
                int id = Integer.parseInt(atts.getValue("id"));
                int menuid = Integer.parseInt(atts.getValue("menu_id"));
                String name = atts.getValue("name");
                String activedeal = atts.getValue("activedeal");
                
                // Reset before the type lookup so that an unknown type leaves no parser from an
                // earlier unit.
                currentUnit = null;
                if(type.equals("content")){
                   currentUnit = new ContentUnit(id, menuid, name);
                } else if(type.equals("home")){
                   // A home unit is the only type that also receives the activedeal attribute.
                   currentUnit = new ImageHandler(id, menuid, name, activedeal); 
                } else if(type.equals("graphics")){
                   currentUnit = new GraphicsUnit(id, menuid, name); 
                } else if(type.equals("videos")){
                   currentUnit = new VideosUnit(id, menuid, name);
                } else if(type.equals("contacts")){
                   currentUnit = new ContactsUnit(id, menuid, name);
                } else if(type.equals("pdfs")){
                   currentUnit = new PdfListParser(id, menuid, name);
                } else if(type.equals("hexon")){
                        currentUnit = new HexonContentHandler(id, menuid, name);
                } else if(type.equals("planitplan")){
                   currentUnit = new PlanitModel(id, menuid, name);
                } else if(type.equals("card")){
                   currentUnit = new CardParseHandler(id, menuid, name);
                } else {
                   Log.w("ObbeTix", "UnitParserFactory createUnitParser no unit found... Type: " + type + " Name: " + name
                                   + " Is there a new unit that is not added to the UnitParserFactory?");
                }                                             
                
                // Unknown types are logged and skipped rather than added, so the list holds only
                // units that got a parser.
                if(currentUnit != null){
                    //Add it to the units-list.
                    units.add(currentUnit);
                }
            }
        } else if(inUnit && currentUnit != null){
            currentUnit.startElement(localName, atts);
        }
    }

    
}

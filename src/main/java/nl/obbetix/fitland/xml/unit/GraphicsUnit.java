/*
 * Parses a graphics unit into a list of GraphicImage entries. Each image tag creates one from its
 * id and subtitle attributes, the tag's text becomes the source at the end tag, and the image is
 * then appended.
 */
package nl.obbetix.fitland.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.xml.unit.model.GraphicImage;

import org.xml.sax.Attributes;

public final class GraphicsUnit extends BaseUnit {
    private ArrayList images;
    
    private boolean readingImage;
    
    private String imageText;
    
    private GraphicImage currentImage;
    
    public GraphicsUnit(int id, int menuid, String name){
        super(id, menuid, name, "graphics");
        
        images = new ArrayList();
        
        readingImage = false;
        
        imageText = "";
    }

    @Override
    public final void endElement(String localName){
        if(localName.equals("image")){
            readingImage = false;
            // An image end tag needs a preceding image start tag, since currentImage is null
            // otherwise.
            currentImage.setSource(imageText);
            // Cleared so that the next image's text does not start with this one's source.
            imageText = "";
            
            //Add active image to list.
            images.add(currentImage);
            currentImage = null;
        }
    }

    @Override
    public final void startElement(String localName, Attributes attributes){
        if(localName.equals("image")){
            readingImage = true;
            currentImage = new GraphicImage(Integer.parseInt(attributes.getValue("id")), attributes.getValue("subtitle"));
        }
    }
     
    /**
     * Returns the list itself, not a copy.
     */
    public final ArrayList getImages(){
        return images;
    }

    @Override
    public final void characters(char[] ch, int start, int length){
        if(readingImage){
            imageText = imageText + new String(ch, start, length);
        }
    }

    
}

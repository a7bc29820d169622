/*
 * Parses a videos unit into an ordered list of Video entries, accepting both video and youtube
 * tags. Each tag builds a Video from its id, duration and title attributes, the tag's text becomes
 * the url at the end tag, and the entry is then appended.
 */
package nl.obbetix.fitland.xml.unit;

import java.util.LinkedList;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.xml.unit.model.Video;

import org.xml.sax.Attributes;

public final class VideosUnit extends BaseUnit {
    private LinkedList videos;
    
    private boolean readingVideo;
    
    private String videoText;
    
    private Video currentVideo;
    
    public VideosUnit(int id, int menuid, String name){
        // The type string passed on is video, not the videos value that was used to pick this
        // parser.
        super(id, menuid, name, "video");
        
        videos = new LinkedList();
        
        readingVideo = false;
        
        videoText = "";
    }

    @Override
    public final void endElement(String localName) {
        if(localName.equals("video") || localName.equals("youtube")){
            readingVideo = false;
            currentVideo.setUrl(videoText);
            videoText = "";
            
            //Add active video to list.
            videos.add(currentVideo);
            currentVideo = null;
        }
    }

    @Override
    public final void startElement(String localName, Attributes attributes){
        if(localName.equals("video")  || localName.equals("youtube")){
            readingVideo = true;
            // The tag name is stored as the type, so getType later tells video and youtube entries
            // apart.
            currentVideo = new Video(Integer.parseInt(attributes.getValue("id")), attributes.getValue("duration"), attributes.getValue("title"), localName);
        }
    }
 
    public final LinkedList getVideos(){
        return videos;
    }

    @Override
    public final void characters(char[] ch, int start, int length){
        if(readingVideo){
            videoText = videoText + new String(ch, start, length);
        }
    }
    
    
}

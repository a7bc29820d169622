/*
 * Holder for one video entry: id, duration, title and type are fixed in the constructor, while url
 * is set afterwards through setUrl once the tag's text has been read.
 */
package nl.obbetix.fitland.xml.unit.model;

public final class Video {
     
    private String duration;
     
    private String url;
     
    private String title;
     
    private String type;
    
    private int id;
    
    public Video(int id, String duration, String title, String newType){
        this.id = id;
        this.duration = duration;
        this.title = title;
        this.type = newType;
    }

 
    public final String getTitle(){
        return title;
    }

    
    public final void setUrl(String newUrl){
        this.url = newUrl;
    }

    
    public final String getUrl(){
        return url;
    }

    
    public final String getType(){
        return type;
    }

    
    
}

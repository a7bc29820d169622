package nl.obbetix.fitland.xml.unit.model;

/**
 * Holds one image. source is null until the parser sets it at the image's end tag.
 */
public final class GraphicImage {

    /** Id of the image. */
    private int id;
    /** Subtitle of the image. */
    private String subtitle;
    /** Source text of the image. */
    private String source;

    /**
     * Creates a new GraphicImage with given id and subtitle
     * 
     * @param newId
     *            the id
     * @param newSubtitle
     *            the subtitle
     */
    public GraphicImage(int newId, String newSubtitle) {
        this.id = newId;
        this.subtitle = newSubtitle;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSource(String newSource) {
        this.source = newSource;
    }

    public final String getSource() {
        return source;
    }
    
    
}

/*
 * Holds one PDF entry from the list: id, subtitle, expected byte length, and a file name stem set
 * later as url, which the other classes join to baseUrl and "/pdfs/" with ".pdf", or with
 * "thumbs/" and ".jpg".
 */
package nl.obbetix.pdf;

public final class PdfItem {
    private int pdfId;
    private String url;
    private int contentLength;
    private String subtitle;

    private PdfItem(int pdfId, String subtitle) {
        this.pdfId = pdfId;
        this.subtitle = subtitle;
    }

    public PdfItem(int pdfId, String subtitle, int contentLength) {
        this(pdfId, subtitle);
        this.contentLength = contentLength;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final int getContentLength() {
        return contentLength;
    }
}

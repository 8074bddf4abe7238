/*
 * Holds one cell of a printed row: the column where it starts, its text, a length stored
 * separately, and optional command arrays kept for the start and end of the cell. The content
 * constructors and setContent store an empty string instead of null.
 */
package com.drarilin.androidapp.print;

public class CellMetadata {

    /**
     * To start Column Index
     */
    private int startColumnIndex;

    /**
     * The cell content
     */
    private String content;

    /**
     * At the inside of printer
     */
    private int startComand[];

    /**
     * At the inside of printer
     */
    private int endComand[];

    public CellMetadata() {
        super();
    }
    
    /**
     * @param startColumnIndex
     * @param content
     * @param length
     */
    public CellMetadata(int startColumnIndex,
            String content,int length) {
        super();
        this.startColumnIndex = startColumnIndex;
        this.content = content == null ? "" : content;
        // Content starting with "null" is blanked as well, so "null" and "null 5" both become "",
        // and so does any word with that prefix.
        this.content = this.content.startsWith("null") ? "" : this.content;
        this.contentLength = length;
    }
    
    /**
     * Unlike the three-argument constructor, this one keeps content that starts with "null".
     */
    public CellMetadata(int startColumnIndex,
            String content,int length, int[] startComand, int[] endComand) {
        super();
        this.startColumnIndex = startColumnIndex;
        this.content = content == null ? "" : content;
        this.contentLength = length;
        this.startComand = startComand;
        this.endComand = endComand;
    }
    
    /**
     * Set only through the constructors or setter; it is never worked out from content.
     */
    private int contentLength;
    
    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getStartColumnIndex() {
        return startColumnIndex;
    }

    public void setStartColumnIndex(int startColumnIndex) {
        this.startColumnIndex = startColumnIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;

    }

    public int[] getStartComand() {
        return startComand;
    }

    public void setStartComand(int[] comand) {
        this.startComand = comand;
    }

    public int[] getEndComand() {
        return endComand;
    }

    public void setEndComand(int[] endComand) {
        this.endComand = endComand;
    }

}

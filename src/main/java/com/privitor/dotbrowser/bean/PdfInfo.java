package com.privitor.dotbrowser.bean;

/**
 * A PDF file entry: name, page count and size text.
 */
public class PdfInfo {
    private String fileName;
    private int pdfCount;
    private String size;

    public PdfInfo(String fileName, int pdfCount, String size) {
        this.fileName = fileName;
        this.pdfCount = pdfCount;
        this.size = size;
    }

    public String getFileName() { return fileName; }
    public int getPdfCount() { return pdfCount; }
    public String getSize() { return size; }
}

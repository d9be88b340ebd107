package com.privitor.dotbrowser.custom.labelselector;

/**
 * One label: value is handed back on a pick, text is shown.
 */
public class LabelViewGroupItem {
    public final String value;
    public final String text;

    public LabelViewGroupItem(String value, String text) {
        this.value = value;
        this.text = text;
    }
}

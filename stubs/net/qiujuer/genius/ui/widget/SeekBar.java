// Stand-in for Genius-Android's SeekBar (net.qiujuer.genius.ui): the platform SeekBar with the library's listener type.
package net.qiujuer.genius.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A platform SeekBar whose setOnSeekBarChangeListener wraps the listener so that callbacks receive
 * this widget; passing null clears the listener.
 */
public class SeekBar extends android.widget.SeekBar {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l == null ? null : new android.widget.SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(android.widget.SeekBar s, int p, boolean u) { l.onProgressChanged(SeekBar.this, p, u); }
            public void onStartTrackingTouch(android.widget.SeekBar s) { l.onStartTrackingTouch(SeekBar.this); }
            public void onStopTrackingTouch(android.widget.SeekBar s) { l.onStopTrackingTouch(SeekBar.this); }
        });
    }
}

// Stand-in for ImageWatcher (com.github.ielse.imagewatcher): a full-screen pager of pictures laid over the activity.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImageWatcher extends ViewPager {
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public ImageWatcher(Context context, final Loader loader, final List<Uri> uris) {
        super(context);
        setId(View.generateViewId());
        setBackgroundColor(Color.BLACK);
        setAdapter(new PagerAdapter() {
            public int getCount() { return uris.size(); }

            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A plain fit-centre image with no pinch zoom or drag-to-close, both of which the
                // library's viewer has.
                final ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv);
                loader.load(container.getContext(), uris.get(position), new LoadCallback() {
                    public void onResourceReady(Drawable d) { iv.setImageDrawable(d); }
                    public void onLoadStarted(Drawable d) { iv.setImageDrawable(d); }
                    public void onLoadFailed(Drawable d) { iv.setImageDrawable(d); }
                });
                return iv;
            }

            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}

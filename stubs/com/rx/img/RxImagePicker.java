// Stand-in for RxImagePicker (com.rx.img): picks pictures through the system picker intent and hands them on as copies in the cache folder.
package com.rx.img;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privitor.dotbrowser.utils.FileUtils;
import com.rx.img.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxImagePicker {
    private boolean single = true, camera;
    private int max = 1;

    public static RxImagePicker with() {
        return new RxImagePicker();
    }

    public RxImagePicker single(boolean single) {
        this.single = single;
        return this;
    }

    public RxImagePicker minAndMax(int min, int max) {
        this.max = max;
        return this;
    }

    public RxImagePicker showCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    /** Emits the picked pictures (at most max) once the picker returns; nothing when cancelled. */
    public Observable<List<Image>> start(FragmentActivity activity) {
        PickFragment fragment = new PickFragment();
        fragment.picker = this;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "rx_image_picker").commitNowAllowingStateLoss();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        Intent chooser = Intent.createChooser(pick, null);
        if (camera) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, 7301);
        return fragment.result;
    }

    public static class PickFragment extends Fragment {
        RxImagePicker picker;
        final PublishSubject<List<Image>> result = PublishSubject.create();

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else if (data.getData() != null) uris.add(data.getData());
            }
            List<Image> images = new ArrayList<>();
            int max = picker == null ? 1 : Math.max(1, picker.max);
            for (Uri uri : uris) {
                if (images.size() >= max) break;
                String path = copy(uri);
                if (path != null) images.add(new Image(path));
            }
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!images.isEmpty()) result.onNext(images);
            result.onComplete();
        }

        private String copy(Uri uri) {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            File file = new File(requireContext().getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
            try {
                return FileUtils.saveFile(requireContext().getContentResolver().openInputStream(uri), file.getPath()).getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}

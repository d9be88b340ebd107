// Stand-in for the feichongtech permissions library: asks Android's runtime permissions and reports whether all were granted.
package cn.feichongtech.permissions.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionsManager {
    public static final PermissionsManager INSTANCE = new PermissionsManager();

    private PermissionsManager() { }

    public Request init() { return new Request(); }

    public static final class Request {
        private String rationale;
        private List<String> permissions = new ArrayList<>();
        private boolean sdList;

        /** Adds the storage permissions to those asked for. */
        public Request setPermissionsSdList(boolean sdList) {
            this.sdList = sdList;
            return this;
        }

        public Request setPermissionsData(String rationale, List<String> permissions) {
            this.rationale = rationale;
            this.permissions = new ArrayList<>(permissions);
            return this;
        }

        public void request(Context context, Function1<Boolean, Unit> callback) {
            List<String> missing = new ArrayList<>(), asked = new ArrayList<>(permissions);
            if (sdList) asked.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            for (String p : asked) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                callback.invoke(true);
            } else if (!(context instanceof FragmentActivity)) {
                callback.invoke(false);
            } else {
                if (rationale != null) Toast.makeText(context, rationale, Toast.LENGTH_LONG).show();
                RequestFragment f = new RequestFragment();
                f.permissions = missing.toArray(new String[0]);
                f.callback = callback;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "permissions").commitAllowingStateLoss();
            }
        }
    }

    /** Headless fragment that asks for the permissions and hands the answer on. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Function1<Boolean, Unit> callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) callback.invoke(all);
        }
    }
}

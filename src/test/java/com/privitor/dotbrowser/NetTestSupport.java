package com.privitor.dotbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privitor.dotbrowser.config.ServerConfig;
import com.privitor.dotbrowser.utils.MyUtils;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Shared by the Net*Test classes: the local server in-process, waiting on async replies, finding shown texts. */
class NetTestSupport {
    private static int port;

    /** Starts the local server once per sandbox, points the app at it and clears the held user. */
    static void freshApp() throws Exception {
        useLocalServer();
        MyApplication.userInfo = null;
        MyUtils.setLoginFlag(false);
    }

    /** Starts the local server once per sandbox and points the app at it. */
    static void useLocalServer() throws Exception {
        if (port == 0) port = LocalServer.start(0);
        ServerConfig.baseUrl = "http://127.0.0.1:" + port + "/";
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown dialog fragment with a view showing this text, or null. */
    static View dialogText(FragmentActivity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View v = withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}

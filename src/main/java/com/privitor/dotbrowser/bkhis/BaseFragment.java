package com.privitor.dotbrowser.bkhis;

import androidx.fragment.app.Fragment;

/**
 * Base of the bookmark and history pages; processBack returns true when the page used the back key.
 */
public abstract class BaseFragment extends Fragment {
    public abstract boolean processBack();
}

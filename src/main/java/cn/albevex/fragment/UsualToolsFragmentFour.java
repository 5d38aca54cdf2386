package cn.albevex.fragment;

import android.support.v4.app.Fragment;

/** A page that its own issue writes; until then it stands with only what its callers use. */
public class UsualToolsFragmentFour extends Fragment {
}

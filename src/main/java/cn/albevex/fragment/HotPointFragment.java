package cn.albevex.fragment;

import android.support.v4.app.Fragment;

/** The discover tab, which its own issue writes; until then it stands with only what Main uses. */
public class HotPointFragment extends Fragment {

	public interface GoToCity {
		void go();
	}

	public interface GoToCircle {
		void goCircle();
	}

	GoToCity goToCity;
	GoToCircle goToCircle;

	public HotPointFragment() {
	}

	public HotPointFragment(GoToCity goToCity, GoToCircle goToCircle) {
		this.goToCity = goToCity;
		this.goToCircle = goToCircle;
	}
}

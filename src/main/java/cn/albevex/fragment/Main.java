/*
 * Runs the app's main screen as a fragment with a five-tab bottom bar, and swaps one child
 * fragment per tab into the R.id.frame container. Tab clicks, callbacks from the child fragments,
 * and broadcasts all use the same pattern: hide the other children, then show, add or rebuild the
 * chosen one. MMApplication.state records the selected tab as 1 to 5, and changBg takes the
 * matching index 0 to 4 to repaint the bar. A broadcast receiver, registered in init and
 * unregistered in onDestroy, rebuilds the current tab when the user changes and sets per-tab flags
 * so that the other tabs rebuild on their next visit. The skin resource read in changeSkin chooses
 * between the night drawables and the light drawables whose names end in _l.
 */
package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.albevex.activity.ChooseCity;
import cn.albevex.activity.CircleWritePosts;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.R;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.CityCodes;
import cn.albevex.util.EventReporter;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.VaccineReminderScheduler;

/**
 * Owns every child fragment it places into R.id.frame and tracks them in nullable fields. A field
 * is null until its tab is first needed, and it is reassigned whenever a tab is rebuilt, so the
 * field always points at the newest instance. Because the child fragments are added through this
 * fragment's own manager, they sit beside this fragment rather than inside its child manager.
 */
public class Main extends Fragment implements View.OnClickListener {

	/**
	 * The five tab containers. Each has this fragment as its click listener, and changBg gives
	 * exactly one of them the down background while clearing the rest.
	 */
	public LinearLayout icon1_lay;
	ImageView icon1;
	public LinearLayout icon2_lay;
	ImageView icon2;
	public LinearLayout icon3_lay;
	ImageView icon3;
	public LinearLayout icon4_lay;
	ImageView icon4;
	public LinearLayout icon5_lay;
	ImageView icon5;
	/**
	 * Tab labels. tx4 shows the current city (at most 3 characters, with 市 removed) or falls back
	 * to 同城, and it is rewritten by init, initCity and the city and user broadcasts.
	 */
	public TextView tx1, tx2, tx3, tx4, tx5;
	public ViewAnimator bodyLayout;
	/**
	 * Taken once in onCreate from getFragmentManager. Every add, show, hide and remove in this
	 * class goes through this manager or through this.getFragmentManager().
	 */
	FragmentManager fragmentManager;
	/**
	 * Children for the hot, vaccine and not-logged-in mine tabs. Each is rebuilt with new when its
	 * tab needs fresh content.
	 */
	HotPointFragment hpf;
	public VichineFragment vichineFragment;
	MineNoLoadFragment mnf;

	/**
	 * The logged-in mine child is always built by gotoMine, so its callbacks are wired. The circle
	 * child cl is built or rewired by GoToCircle, and ic is the same-city child.
	 */
	MineYesLoadFragment myf;
	CircleFragment cl;
	SameCityFragment ic;
  
	/**
	 * 切换城市时传城市
	 */
	String city;

	/**
	 * 从选择城市回来，重新加载数据也需要
	 */
	String citynum;

	/**
	 * 当前用户uid
	 */
	String uid;

	/**
	 * 写帖
	 */
	ImageView write_img;
	ChooseCity cc;

	/**
	 * Shown by the trends broadcast when any of its three counters is nonzero, and hidden
	 * otherwise.
	 */
	ImageView notice;

	/**
	 * Inflated in onCreateView, so init, changeSkin and every findViewById call depend on
	 * onCreateView having run first.
	 */
	View rootView;
	SkinConfig skManager;
	/**
	 * Written only by changeSkin. Before the first onResume it is still 0, so every comparison
	 * with R.style.night fails and light assets are drawn until changeSkin repaints the bar.
	 */
	int theme;

	// NEED UPDATE
	boolean iscircleneedupdate = false;
	/**
	 * Dirty flags. The user-change broadcast sets them for the tabs that are not on screen, and
	 * the matching tab handler reads them once and clears them. When a flag is true and the tab's
	 * fragment is attached but hidden, that fragment is removed and replaced by a new instance
	 * instead of just being shown.
	 */
	boolean issamecityneedupdate = false;
	boolean ismineupdate = false;
	boolean ishotpointneedupdate = false;
	boolean isVichineNeedUpdate=false;

	/**
	 * Maps a tab index 0 to 4 to the bar look: the chosen container gets getDownResoure and the
	 * other four get a null background, then the matching changeIconN sets the icons and text
	 * colours. Any other index, such as -1 when changeSkin runs with state 0, changes nothing.
	 */
	void changBg(int i) {
		switch (i) {
		case 0:
			icon1_lay.setBackgroundResource(getDownResoure());
			icon2_lay.setBackgroundDrawable(null);
			icon3_lay.setBackgroundDrawable(null);
			icon4_lay.setBackgroundDrawable(null);
			icon5_lay.setBackgroundDrawable(null);
			changeIcon0();
			break;
		case 1:
			icon2_lay.setBackgroundResource(getDownResoure());
			icon1_lay.setBackgroundDrawable(null);
			icon3_lay.setBackgroundDrawable(null);
			icon4_lay.setBackgroundDrawable(null);
			icon5_lay.setBackgroundDrawable(null);
			changeIcon1();
			break;
		case 2:
			icon3_lay.setBackgroundResource(getDownResoure());
			icon2_lay.setBackgroundDrawable(null);
			icon1_lay.setBackgroundDrawable(null);
			icon4_lay.setBackgroundDrawable(null);
			icon5_lay.setBackgroundDrawable(null);
			changeIcon2();
			break;
		case 3:
			icon4_lay.setBackgroundResource(getDownResoure());
			icon3_lay.setBackgroundDrawable(null);
			icon2_lay.setBackgroundDrawable(null);
			icon1_lay.setBackgroundDrawable(null);
			icon5_lay.setBackgroundDrawable(null);
			changeIcon3();
			break;
		case 4:
			icon4_lay.setBackgroundDrawable(null);
			icon3_lay.setBackgroundDrawable(null);
			icon2_lay.setBackgroundDrawable(null);
			icon1_lay.setBackgroundDrawable(null);
			icon5_lay.setBackgroundResource(getDownResoure());
			changeIcon4();
			break;
		default:
			break;
		}
	}

	private void changeIcon0() {
				// Night mode uses the unsuffixed drawables and light mode uses the _l variants.
				// The selected tab gets its *_down icon and the highlight text colour, and the
				// other four get *_normal and the dim colour. The next four methods follow the
				// same pattern for tabs 2 to 5.
				if (theme == R.style.night) {
					icon1.setBackgroundResource(R.drawable.c_down);
					icon2.setBackgroundResource(R.drawable.h_normal);
					icon3.setBackgroundResource(R.drawable.m_normal);
					icon4.setBackgroundResource(R.drawable.p_normal);
					icon5.setBackgroundResource(R.drawable.v_normal);
					tx1.setTextColor(0xff6487b1);
					tx2.setTextColor(0xff253045);
					tx3.setTextColor(0xff253045);
					tx4.setTextColor(0xff253045);
					tx5.setTextColor(0xff253045);
				} else {
					icon1.setBackgroundResource(R.drawable.c_down_l);
					icon2.setBackgroundResource(R.drawable.h_normal_l);
					icon3.setBackgroundResource(R.drawable.m_normal_l);
					icon4.setBackgroundResource(R.drawable.p_normal_l);
					icon5.setBackgroundResource(R.drawable.v_normal_l);
					tx1.setTextColor(0xffffffff);
					tx2.setTextColor(0xff4c5467);
					tx3.setTextColor(0xff4c5467);
					tx4.setTextColor(0xff4c5467);
					tx5.setTextColor(0xff4c5467);
				}

		
	}

	private void changeIcon1() {
				// Same pattern as changeIcon0, with the second tab (h icons, tx2) as the
				// highlighted one.
				if (theme == R.style.night) {
					icon1.setBackgroundResource(R.drawable.c_normal);
					icon2.setBackgroundResource(R.drawable.h_down);
					icon3.setBackgroundResource(R.drawable.m_normal);
					icon4.setBackgroundResource(R.drawable.p_normal);
					icon5.setBackgroundResource(R.drawable.v_normal);
					tx2.setTextColor(0xff6487b1);
					tx1.setTextColor(0xff253045);
					tx3.setTextColor(0xff253045);
					tx4.setTextColor(0xff253045);
					tx5.setTextColor(0xff253045);
				} else {
					icon1.setBackgroundResource(R.drawable.c_normal_l);
					icon2.setBackgroundResource(R.drawable.h_down_l);
					icon3.setBackgroundResource(R.drawable.m_normal_l);
					icon4.setBackgroundResource(R.drawable.p_normal_l);
					icon5.setBackgroundResource(R.drawable.v_normal_l);
					tx2.setTextColor(0xffffffff);
					tx1.setTextColor(0xff4c5467);
					tx3.setTextColor(0xff4c5467);
					tx4.setTextColor(0xff4c5467);
					tx5.setTextColor(0xff4c5467);
				}

		
	}

	private void changeIcon2() {
				// Same pattern as changeIcon0, with the third tab (m icons, tx3) as the
				// highlighted one.
				if (theme == R.style.night) {
					icon1.setBackgroundResource(R.drawable.c_normal);
					icon2.setBackgroundResource(R.drawable.h_normal);
					icon3.setBackgroundResource(R.drawable.m_down);
					icon4.setBackgroundResource(R.drawable.p_normal);
					icon5.setBackgroundResource(R.drawable.v_normal);
					tx3.setTextColor(0xff6487b1);
					tx1.setTextColor(0xff253045);
					tx2.setTextColor(0xff253045);
					tx4.setTextColor(0xff253045);
					tx5.setTextColor(0xff253045);
				} else {
					icon1.setBackgroundResource(R.drawable.c_normal_l);
					icon2.setBackgroundResource(R.drawable.h_normal_l);
					icon3.setBackgroundResource(R.drawable.m_down_l);
					icon4.setBackgroundResource(R.drawable.p_normal_l);
					icon5.setBackgroundResource(R.drawable.v_normal_l);
					tx3.setTextColor(0xffffffff);
					tx1.setTextColor(0xff4c5467);
					tx2.setTextColor(0xff4c5467);
					tx4.setTextColor(0xff4c5467);
					tx5.setTextColor(0xff4c5467);
				}
	}

	private void changeIcon3() {
		
				// Same pattern as changeIcon0, with the fourth tab (p icons, tx4) as the
				// highlighted one.
				if (theme == R.style.night) {
					icon1.setBackgroundResource(R.drawable.c_normal);
					icon2.setBackgroundResource(R.drawable.h_normal);
					icon3.setBackgroundResource(R.drawable.m_normal);
					icon4.setBackgroundResource(R.drawable.p_down);
					icon5.setBackgroundResource(R.drawable.v_normal);
					tx4.setTextColor(0xff6487b1);
					tx1.setTextColor(0xff253045);
					tx2.setTextColor(0xff253045);
					tx3.setTextColor(0xff253045);
					tx5.setTextColor(0xff253045);
				} else {
					icon1.setBackgroundResource(R.drawable.c_normal_l);
					icon2.setBackgroundResource(R.drawable.h_normal_l);
					icon3.setBackgroundResource(R.drawable.m_normal_l);
					icon4.setBackgroundResource(R.drawable.p_down_l);
					icon5.setBackgroundResource(R.drawable.v_normal_l);
					tx4.setTextColor(0xffffffff);
					tx1.setTextColor(0xff4c5467);
					tx2.setTextColor(0xff4c5467);
					tx3.setTextColor(0xff4c5467);
					tx5.setTextColor(0xff4c5467);
				}

	
	}

	private void changeIcon4() {
		
				// Same pattern as changeIcon0, with the fifth tab (v icons, tx5) as the
				// highlighted one.
				if (theme == R.style.night) {
					icon1.setBackgroundResource(R.drawable.c_normal);
					icon2.setBackgroundResource(R.drawable.h_normal);
					icon3.setBackgroundResource(R.drawable.m_normal);
					icon4.setBackgroundResource(R.drawable.p_normal);
					icon5.setBackgroundResource(R.drawable.v_down);
					tx4.setTextColor(0xff253045);
					tx1.setTextColor(0xff253045);
					tx2.setTextColor(0xff253045);
					tx3.setTextColor(0xff253045);
					tx5.setTextColor(0xff6487b1);
				} else {
					icon1.setBackgroundResource(R.drawable.c_normal_l);
					icon2.setBackgroundResource(R.drawable.h_normal_l);
					icon3.setBackgroundResource(R.drawable.m_normal_l);
					icon4.setBackgroundResource(R.drawable.p_normal_l);
					icon5.setBackgroundResource(R.drawable.v_down_l);
					tx4.setTextColor(0xff4c5467);
					tx1.setTextColor(0xff4c5467);
					tx2.setTextColor(0xff4c5467);
					tx3.setTextColor(0xff4c5467);
					tx5.setTextColor(0xffffffff);
				}

		
	}

	/**
	 * Rereads the skin, repaints the frame, footer and write button, then redraws the bar from
	 * MMApplication.state - 1. The order matters: theme must be set before changBg reads it. For
	 * example, state 4 gives changBg(3), which highlights the fourth tab with the night or light
	 * assets that were just chosen.
	 */
	private void changeSkin() {
		theme = skManager.getSkinResId();
		if (theme == R.style.night) {
			rootView.findViewById(R.id.frame).setBackgroundResource(
					R.drawable.page_bg);
			rootView.findViewById(R.id.footer).setBackgroundResource(
					R.drawable.bottom_gradient);
			write_img.setBackgroundResource(R.drawable.right_write);
		} else {
			rootView.findViewById(R.id.frame).setBackgroundColor(
					getResources().getColor(R.color.mine_pink_bg_color));
			rootView.findViewById(R.id.footer).setBackgroundResource(
					R.drawable.menu_bg);
			write_img.setBackgroundResource(R.drawable.right_write_l);
		}
		changBg(MMApplication.state - 1);
	}

	/**
	 * Picks the selected-tab background for the current theme, so it depends on changeSkin having
	 * set theme first.
	 */
	private int getDownResoure() {
		return theme == R.style.night ? R.drawable.set_6_down
				: R.drawable.set_6_down_l;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if ("".equals(PrefsUtil.getValue(getActivity(),
				"find_help"))) {
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 1 is taken as a return from the city picker with a "city" extra. The
		// extra goes through CityCodes.cityToBrandName and is kept in citynum, then the same-city
		// child is put into the frame, using replace when it is already attached and add when it
		// is not.
		if (resultCode == 1) {
			citynum = data.getStringExtra("city");
			citynum = CityCodes.cityToBrandName(citynum);
			if (ic == null) {
				ic = new SameCityFragment();
			}
			if (ic.isAdded()) {
				fragmentManager.beginTransaction()
						.replace(R.id.frame, ic).commitAllowingStateLoss();
			} else {
				fragmentManager.beginTransaction()
						.add(R.id.frame, ic).commitAllowingStateLoss();
			}
		}

	}

	/**
	 * Hides one child and does nothing for null. It uses commitAllowingStateLoss, so it may also
	 * run after the activity has saved its state.
	 */
	void hidden(Fragment f) {
		if (f != null) {
			fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
		}
	}

	/**
	 * Needs rootView and city to be set, so onCreateView fills both before calling it. The method
	 * binds the bar views, routes clicks to onClick, labels tx4 from city, registers the broadcast
	 * receiver and starts the reminder service.
	 */
	void init() {

		icon1_lay = (LinearLayout) rootView.findViewById(R.id.icon1_lay);
		icon1_lay.setOnClickListener(this);
		icon2_lay = (LinearLayout) rootView.findViewById(R.id.icon2_lay);
		icon2_lay.setOnClickListener(this);
		icon3_lay = (LinearLayout) rootView.findViewById(R.id.icon3_lay);
		icon3_lay.setOnClickListener(this);
		icon4_lay = (LinearLayout) rootView.findViewById(R.id.icon4_lay);
		icon4_lay.setOnClickListener(this);
		icon5_lay = (LinearLayout) rootView.findViewById(R.id.icon5_lay);
		icon5_lay.setOnClickListener(this);
		tx1 = (TextView) rootView.findViewById(R.id.tx1);
		tx2 = (TextView) rootView.findViewById(R.id.tx2);
		tx3 = (TextView) rootView.findViewById(R.id.tx3);
		tx4 = (TextView) rootView.findViewById(R.id.tx4);
		tx5 = (TextView) rootView.findViewById(R.id.tx5);
		// A city name of 1 to 3 characters is shown with 市 removed; anything else shows 同城. For
		// example, 广州市 (3 characters) becomes 广州, while a 5-character name falls back to 同城.
		if (city.length() > 0 && city.length() <= 3) {
			tx4.setText(city.replace("市", ""));
		} else {
			tx4.setText("同城");
		}
		icon1 = (ImageView) rootView.findViewById(R.id.icon1);
		icon2 = (ImageView) rootView.findViewById(R.id.icon2);
		icon3 = (ImageView) rootView.findViewById(R.id.icon3);
		icon4 = (ImageView) rootView.findViewById(R.id.icon4);
		icon5 = (ImageView) rootView.findViewById(R.id.icon5);

		write_img = (ImageView) rootView.findViewById(R.id.write_img);
		write_img.setOnClickListener(this);
		notice = (ImageView) rootView.findViewById(R.id.notice);
		initAction();
		// The intent targets the action within this app's own package and carries minRefresh=true
		// for the receiving service.
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.REMIND_SERVICE");
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("minRefresh", true);
		getActivity().startService(intent);
	}

	/**
	 * Shows the circle tab without a click, and is reached from the HotPointFragment and
	 * MineYesLoadFragment callbacks. It uses commitAllowingStateLoss, so a callback that arrives
	 * after the activity has saved its state does not throw.
	 */
	public void initCircle() {

		changBg(0);
		MMApplication.state = 1;
		hidden(ic);
		hidden(hpf);
		hidden(mnf);
		hidden(myf);
		// The mine children are removed rather than only hidden whenever another tab is entered,
		// so the mine tab always builds them afresh.
		if (myf != null) {
			fragmentManager.beginTransaction().remove(myf)
					.commitAllowingStateLoss();
		}
		if (mnf != null) {
			fragmentManager.beginTransaction().remove(mnf)
					.commitAllowingStateLoss();
		}
		// GoToCircle creates cl when it is null and rewires its callbacks, so cl is non-null for
		// the checks below.
		if (cl == null) {
			GoToCircle();
		}

		// When the circle is dirty, an attached but hidden instance is discarded and rebuilt, a
		// visible one is only shown, and a detached one is added. The flag is then cleared so the
		// next visit reuses the instance.
		if (iscircleneedupdate) {
			if (cl.isAdded()) {
				if (cl.isHidden()) {
					fragmentManager.beginTransaction().remove(cl)
							.commitAllowingStateLoss();
					// GoToCircle only constructs a fragment when cl is null. Clearing cl here
					// forces a new instance; otherwise the one just removed would be added again.
					cl = null;
					GoToCircle();
					fragmentManager.beginTransaction()
							.add(R.id.frame, cl).commitAllowingStateLoss();
				} else {
					fragmentManager.beginTransaction()
							.show(cl).commitAllowingStateLoss();
				}
			} else {
				fragmentManager.beginTransaction()
						.add(R.id.frame, cl).commitAllowingStateLoss();
			}
			iscircleneedupdate = false;
		} else {
			// When the circle is not dirty, a hidden attached instance is simply shown. A detached
			// one is added again after GoToCircle reattaches its callbacks.
			if (cl.isAdded()) {
				if (cl.isHidden()) {
					fragmentManager.beginTransaction()
							.show(cl).commitAllowingStateLoss();
				}
			} else {
				GoToCircle();
				fragmentManager.beginTransaction()
						.add(R.id.frame, cl).commitAllowingStateLoss();
			}
		}

	}

	/**
	 * Shows the same-city tab without a click, and is called from the callbacks of the hot, circle
	 * and mine fragments. The branch depends on uid as last read in onCreateView or by the user
	 * broadcast, not on a fresh preference read.
	 */
	public void initCity() {
		hidden(hpf);
		hidden(cl);
		hidden(mnf);
		hidden(myf);
		changBg(3);
		MMApplication.state = 4;

		// While logged out, the same-city child is reused unless a flag says otherwise. Either
		// issamecityneedupdate, or the user preference iscitychanged holding "1" for a hidden
		// instance, forces a rebuild. The preference is reset to "0" once it has caused a rebuild.
		if (uid.equals("")) {
			if (myf != null) {
				fragmentManager.beginTransaction().remove(myf)
						.commitAllowingStateLoss();
			}
			if (mnf != null) {
				fragmentManager.beginTransaction().remove(mnf)
						.commitAllowingStateLoss();
			}
			if (ic == null) {
				ic = new SameCityFragment();
			}
			if(issamecityneedupdate){
				if (ic.isAdded()) {
					if (ic.isHidden()) {
						fragmentManager.beginTransaction().remove(ic)
								.commitAllowingStateLoss();
						ic = new SameCityFragment();
						fragmentManager.beginTransaction()
								.add(R.id.frame, ic).commitAllowingStateLoss();
					} else {
						fragmentManager.beginTransaction()
								.show(ic).commitAllowingStateLoss();
					}

				} else {
					fragmentManager.beginTransaction()
							.add(R.id.frame, ic).commitAllowingStateLoss();
				}
				issamecityneedupdate = false;
			}else{
				if (ic.isAdded()) {
					if (ic.isHidden()) {
						String tags = PrefsUtil.getUserValue(getActivity(), "iscitychanged");
						if ("1".equals(tags)) {
							fragmentManager.beginTransaction().remove(ic)
									.commitAllowingStateLoss();
							ic = new SameCityFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, ic).commitAllowingStateLoss();
							PrefsUtil.putUserValues(
									getActivity(),
									new String[]{"iscitychanged", "0"});
						} else {
							fragmentManager.beginTransaction()
									.show(ic).commitAllowingStateLoss();
						}
					}
				} else {
					ic = new SameCityFragment();
					fragmentManager.beginTransaction()
							.add(R.id.frame, ic).commitAllowingStateLoss();
				}
			}
		} else {
			// While logged in, the same-city child is always removed and replaced by a new one on
			// every call.
			if (ic != null) {
				fragmentManager.beginTransaction().remove(ic)
						.commitAllowingStateLoss();
			}
			ic = new SameCityFragment();
			this.getFragmentManager().beginTransaction()
					.add(R.id.frame, ic).commitAllowingStateLoss();
		}
		// Refreshes the tab label with the same 1-to-3-character rule as init, because the city
		// may have changed since then.
		if (city != null) {
			if (city.length() > 0 && city.length() <= 3) {
				tx4.setText(city.replace("市", ""));
			} else {
				tx4.setText("同城");
			}
		}
	}

	/**
	 * Shows the hot tab without a click, and is reached from the circle and mine callbacks. The
	 * HotPointFragment built here routes its city and circle requests back to initCity and
	 * initCircle.
	 */
	public void initHot() {
		changBg(2);
		MMApplication.state = 3;
		hidden(ic);
		hidden(cl);
		hidden(mnf);
		hidden(myf);
		if (myf != null) {
			fragmentManager.beginTransaction().remove(myf)
					.commitAllowingStateLoss();
		}
		if (mnf != null) {
			fragmentManager.beginTransaction().remove(mnf)
					.commitAllowingStateLoss();
		}
		if (hpf == null) {
			hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
				@Override
				public void go() {
					initCity();
				}
			}, new HotPointFragment.GoToCircle() {
				@Override
				public void goCircle() {
					initCircle();
				}
			});
		}
		// An attached instance is shown if hidden. When it is not attached, a fresh instance with
		// the same callbacks is assigned to hpf before it is added.
		if (hpf.isAdded()) {
			if (hpf.isHidden()) {
				fragmentManager.beginTransaction()
						.show(hpf).commitAllowingStateLoss();
			}
		} else {
			hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
				@Override
				public void go() {
					initCity();
				}
			}, new HotPointFragment.GoToCircle() {
				@Override
				public void goCircle() {
					initCircle();
				}
			});
			fragmentManager.beginTransaction()
					.add(R.id.frame, hpf).commitAllowingStateLoss();
		}
	}

	/**
	 * Handles clicks on the five tab containers and the write button. Unlike the init methods and
	 * the receiver, these cases use plain commit, which throws IllegalStateException if it runs
	 * after the activity has saved its state.
	 */
	@Override
	public void onClick(View view) {
		MainFrame.sm.setTouchModeAbove(1);
		switch (view.getId()) {
		// Circle tab: follows the same steps as initCircle, but also hides the vaccine child.
		case R.id.icon1_lay:
			changBg(0);
			MMApplication.state = 1;
			hidden(ic);
			hidden(hpf);
			hidden(mnf);
			hidden(myf);
			hidden(vichineFragment);
			if (myf != null) {
				fragmentManager.beginTransaction().remove(myf).commit();
			}
			if (mnf != null) {
				fragmentManager.beginTransaction().remove(mnf).commit();
			}
			if (cl == null) {
				GoToCircle();
			}

			if (iscircleneedupdate) {
				if (cl.isAdded()) {
					if (cl.isHidden()) {
						fragmentManager.beginTransaction().remove(cl).commit();
						cl = null;
						GoToCircle();
						fragmentManager.beginTransaction().add(R.id.frame, cl)
								.commit();
					} else {
						fragmentManager.beginTransaction().show(cl).commit();
					}
				} else {
					fragmentManager.beginTransaction().add(R.id.frame, cl)
							.commit();
				}
				iscircleneedupdate = false;
			} else {
				if (cl.isAdded()) {
					if (cl.isHidden()) {
						fragmentManager.beginTransaction().show(cl).commit();
					}
				} else {
					GoToCircle();
					fragmentManager.beginTransaction().add(R.id.frame, cl)
							.commit();
				}
			}

			break;
		// Mine tab: the logged-in or logged-out child is chosen from the uid preference read at
		// click time. Both ismineupdate branches take the same steps: a hidden attached child is
		// removed and rebuilt, a visible one is shown, and a detached one is built and added.
		case R.id.icon2_lay:
			changBg(1);
			MMApplication.state = 2;
			hidden(ic);
			hidden(cl);
			hidden(hpf);
			hidden(vichineFragment);
	

			// The logged-in path builds the child with gotoMine, so the new MineYesLoadFragment
			// gets its Go callbacks before it is added.
			if (!PrefsUtil.getUserValue(getActivity(), "uid")
					.equals("")) {
				if (myf == null) {
					gotoMine();
				}
				if (ismineupdate) {
					if (myf.isAdded()) {
						if (myf.isHidden()) {
							fragmentManager.beginTransaction().remove(myf)
									.commit();
							gotoMine();
							fragmentManager.beginTransaction()
									.add(R.id.frame, myf).commit();
						} else {
							fragmentManager.beginTransaction().show(myf)
									.commit();
						}
					} else {
						gotoMine();
						fragmentManager.beginTransaction().add(R.id.frame, myf)
								.commit();
					}
					ismineupdate = false;
				} else {
					if (myf.isAdded()) {
						if (myf.isHidden()) {
							fragmentManager.beginTransaction().remove(myf)
									.commit();
							gotoMine();
							fragmentManager.beginTransaction()
									.add(R.id.frame, myf).commit();
						} else {
							fragmentManager.beginTransaction().show(myf)
									.commit();
						}
					} else {
						gotoMine();
						fragmentManager.beginTransaction().add(R.id.frame, myf)
								.commit();
					}
				}

			} else {
				if (mnf == null) {
					mnf = new MineNoLoadFragment();
				}
				if (ismineupdate) {
					if (mnf.isAdded()) {
						if (mnf.isHidden()) {
							fragmentManager.beginTransaction().remove(mnf)
									.commit();
							mnf = new MineNoLoadFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, mnf).commit();
						} else {
							fragmentManager.beginTransaction().show(mnf)
									.commit();
						}
					} else {

						mnf = new MineNoLoadFragment();
						fragmentManager.beginTransaction().add(R.id.frame, mnf)
								.commit();
					}
				} else {
					if (mnf.isAdded()) {
						if (mnf.isHidden()) {
							fragmentManager.beginTransaction().remove(mnf)
									.commit();
							mnf = new MineNoLoadFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, mnf).commit();
						} else {
							fragmentManager.beginTransaction().show(mnf)
									.commit();
						}
					} else {
						mnf = new MineNoLoadFragment();
						fragmentManager.beginTransaction().add(R.id.frame, mnf)
								.commit();
					}
				}

			}
			// The mine flag is cleared after either path, so a set flag is consumed by the first
			// visit to the mine tab.
			ismineupdate = false;
			break;
		// Hot tab: ishotpointneedupdate forces a hidden attached instance to be rebuilt. Without
		// the flag it is only shown, and a detached one is replaced by a fresh instance before
		// being added.
		case R.id.icon3_lay:
			changBg(2);
			MMApplication.state = 3;
			hidden(ic);
			hidden(cl);
			hidden(mnf);
			hidden(myf);
			hidden(vichineFragment);
			if (myf != null) {
				fragmentManager.beginTransaction().remove(myf).commit();
			}
			if (mnf != null) {
				fragmentManager.beginTransaction().remove(mnf).commit();
			}
			if (hpf == null) {
				hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
					@Override
					public void go() {
						initCity();
					}
				}, new HotPointFragment.GoToCircle() {
					@Override
					public void goCircle() {
						initCircle();
					}
				});
			}
			if (ishotpointneedupdate) {
				if (hpf.isAdded()) {
					if (hpf.isHidden()) {
						fragmentManager.beginTransaction().remove(hpf).commit();
						hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
							@Override
							public void go() {
								initCity();
							}
						}, new HotPointFragment.GoToCircle() {
							@Override
							public void goCircle() {
								initCircle();
							}
						});
						fragmentManager.beginTransaction().add(R.id.frame, hpf)
								.commit();
					} else {
						fragmentManager.beginTransaction().show(hpf).commit();
					}
				} else {
					fragmentManager.beginTransaction().add(R.id.frame, hpf)
							.commit();
				}
				ishotpointneedupdate = false;
			} else {
				if (hpf.isAdded()) {
					if (hpf.isHidden()) {
						fragmentManager.beginTransaction().show(hpf).commit();
					}
				} else {
					hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
						@Override
						public void go() {
							initCity();
						}
					}, new HotPointFragment.GoToCircle() {
						@Override
						public void goCircle() {
							initCircle();
						}
					});
					fragmentManager.beginTransaction().add(R.id.frame, hpf)
							.commit();
				}
			}
			break;
		// Same-city tab: the same rules as the logged-out branch of initCity, with one difference.
		// When issamecityneedupdate is set, iscitychanged is also reset to "0", so that preference
		// cannot trigger a second rebuild on the next visit.
		case R.id.icon4_lay:
			changBg(3);
			MMApplication.state = 4;
			hidden(hpf);
			hidden(cl);
			hidden(mnf);
			hidden(myf);
			hidden(vichineFragment);
			if (myf != null) {
				fragmentManager.beginTransaction().remove(myf).commit();
			}
			if (mnf != null) {
				fragmentManager.beginTransaction().remove(mnf).commit();
			}
			if (ic == null) {
				ic = new SameCityFragment();
			}
			if(issamecityneedupdate){
				if (ic.isAdded()) {
					if (ic.isHidden()) {
						fragmentManager.beginTransaction().remove(ic).commit();
						ic = new SameCityFragment();
						fragmentManager.beginTransaction().add(R.id.frame, ic)
								.commit();
					} else {
						fragmentManager.beginTransaction().show(ic).commit();
					}

				} else {
					fragmentManager.beginTransaction().add(R.id.frame, ic)
							.commit();
				}
				PrefsUtil.putUserValues(
						getActivity(),
						new String[]{"iscitychanged", "0"});
				issamecityneedupdate = false;
			}else{
				if (ic.isAdded()) {
					if (ic.isHidden()) {
						String tags = PrefsUtil.getUserValue(getActivity(), "iscitychanged");
						if ("1".equals(tags)) {
							fragmentManager.beginTransaction().remove(ic).commit();
							ic = new SameCityFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, ic).commit();
							PrefsUtil.putUserValues(
									getActivity(),
									new String[]{"iscitychanged", "0"});
						} else {
							fragmentManager.beginTransaction()
									.show(ic).commit();
						}
					}
				} else {
					ic = new SameCityFragment();
					fragmentManager.beginTransaction()
							.add(R.id.frame, ic).commit();
				}
			}
			break;
		// Records a click event, then opens Login with show_type "1" when no uid is stored.
		// Otherwise it opens the post-writing screen through ActivityStackManager.
		case R.id.write_img:
			EventReporter.onEvent(getActivity(), "write_clickmiddle");
			if (PrefsUtil.getUserValue(getActivity(), "uid")
					.equals("")) {
				ActivityStackManager
						.getInstance()
						.startActivityForResultDefault(
								getActivity(),
								new Intent(getActivity(), Login.class).putExtra(
										"show_type", "1"));
			} else {
				ActivityStackManager.getInstance().startActivityOfClass(
						getActivity(), CircleWritePosts.class);
			}
			break;
		// Vaccine tab: isVichineNeedUpdate, which is set from the user broadcast, forces a hidden
		// attached instance to be rebuilt. Without it the instance is shown, or a new one is added
		// when detached.
		case R.id.icon5_lay:
			changBg(4);
			MMApplication.state = 5;
			hidden(hpf);
			hidden(cl);
			hidden(mnf);
			hidden(myf);
			hidden(ic);
			if (vichineFragment == null) {
				vichineFragment = new VichineFragment();
			}
			if (isVichineNeedUpdate) {
				if (vichineFragment.isAdded()) {
					if (vichineFragment.isHidden()) {
						fragmentManager.beginTransaction()
								.remove(vichineFragment).commit();
						vichineFragment = new VichineFragment();
						fragmentManager.beginTransaction()
								.add(R.id.frame, vichineFragment).commit();
					} else {
						fragmentManager.beginTransaction()
								.show(vichineFragment).commit();
					}

				} else {
					fragmentManager.beginTransaction()
							.add(R.id.frame, vichineFragment).commit();
				}
				isVichineNeedUpdate = false;
			} else {
				if (vichineFragment.isAdded()) {
					if (vichineFragment.isHidden()) {
						fragmentManager.beginTransaction()
								.show(vichineFragment).commit();
					}
				} else {
					vichineFragment = new VichineFragment();
					fragmentManager.beginTransaction()
							.add(R.id.frame, vichineFragment).commit();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The manager and skin helper are created here, before onCreateView, because init, the startup
	 * tab and changeSkin all rely on them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		skManager = new SkinConfig(getActivity());
	}

	/**
	 * Inflates the layout with no parent and reads uid and city before init, since init labels tx4
	 * from city. A logged-in user's own cityname wins, then the global my_local_city; a logged-out
	 * user uses the global cityname.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main, null);

		uid = PrefsUtil.getUserValue(getActivity(), "uid");
		if (!uid.equals("")) {
			city = PrefsUtil.getUserValue(getActivity(), "cityname");
			if ("".equals(city)) {
				city = PrefsUtil.getValue(getActivity(),
						"my_local_city");
			}
		} else {
			city = PrefsUtil.getValue(getActivity(), "cityname");
		}

		init();

		// MMApplication.timesLimit picks the startup tab: 0 for circle, 1 for mine, 2 for hot, 3
		// for same-city and 5 for vaccine. Each branch also sets MMApplication.state to the
		// 1-based tab number, so timesLimit 2 gives changBg(2) and state 3. Any other value adds
		// no child.
		if (MMApplication.timesLimit == 0) {
			changBg(0);
			MMApplication.state = 1;
			GoToCircle();
			this.getFragmentManager().beginTransaction()
					.add(R.id.frame, cl).commit();
		} else if (MMApplication.timesLimit == 1) {
			changBg(1);
			MMApplication.state = 2;
			// At startup the mine tab always replaces an existing child with a new one, choosing
			// the logged-in or logged-out variant from the uid preference.
			if (!"".equals(PrefsUtil.getUserValue(getActivity(), "uid"))) {
				if (myf == null) {
					gotoMine();
					fragmentManager.beginTransaction().add(R.id.frame, myf)
							.commitAllowingStateLoss();
				} else {
					fragmentManager.beginTransaction().remove(myf)
							.commitAllowingStateLoss();
					gotoMine();
					fragmentManager.beginTransaction().add(R.id.frame, myf)
							.commitAllowingStateLoss();
				}
			} else {
				if (myf != null) {
					fragmentManager.beginTransaction().remove(myf)
							.commitAllowingStateLoss();
				}
				if (mnf == null) {
					mnf = new MineNoLoadFragment();
					fragmentManager.beginTransaction().add(R.id.frame, mnf)
							.commitAllowingStateLoss();
				} else {
					fragmentManager.beginTransaction().remove(mnf)
							.commitAllowingStateLoss();

					mnf = new MineNoLoadFragment();
					fragmentManager.beginTransaction().add(R.id.frame, mnf)
							.commitAllowingStateLoss();
				}
			}
		} else if (MMApplication.timesLimit == 2) {
			changBg(2);
			MMApplication.state = 3;
			hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
				@Override
				public void go() {
					initCity();
				}
			}, new HotPointFragment.GoToCircle() {
				@Override
				public void goCircle() {
					initCircle();
				}
			});

			this.getFragmentManager().beginTransaction()
					.add(R.id.frame, hpf).commit();
		} else if (MMApplication.timesLimit == 3) {
			changBg(3);
			MMApplication.state = 4;

			ic = new SameCityFragment();
			this.getFragmentManager().beginTransaction()
					.add(R.id.frame, ic).commit();
		} else if (MMApplication.timesLimit == 5) {
			changBg(4);
			MMApplication.state = 5;
			vichineFragment = new VichineFragment();
			this.getFragmentManager().beginTransaction()
					.add(R.id.frame, vichineFragment).commit();
		}
		return rootView;
	}

	/**
	 * Builds cl only when it is null, but always reinstalls the OnMainClick listener that sends
	 * its hot and city requests to initHot and initCity. That is why callers set cl to null first
	 * when they need a truly new instance.
	 */
	final void GoToCircle() {
		if (cl == null) {
			cl = new CircleFragment();
		}
		cl.setOnMainClick(new CircleFragment.OnMainClick() {

			@Override
			public void goHot() {
				initHot();
			}

			@Override
			public void goCity() {
				initCity();
			}
		});
	}

	/**
	 * Handles four app actions: user change, city change, trend counters and tab change. Each
	 * action updates the bar, and most also swap or flag child fragments.
	 */
	BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			//添加广播intet是否有背传来的参数
			boolean isChangeCircle = intent.getBooleanExtra("isChangeCircle", false);// 原来的城市圈是否改变
			boolean isChangeCity = intent.getBooleanExtra("isChangeCity", false);// 原来的城市是否改变
			
			Log.d("Main", intent.getAction());
			
			// On a user change, the reminder scheduler is started, the vaccine flag is taken from
			// isChangeUser, and uid and city are reread with the same precedence as in
			// onCreateView. The circle title and the tab label are then refreshed.
			if (action.equals("cn.albevex.vichine.user.change")) {//用户信息变化
				VaccineReminderScheduler.start(context);
				isVichineNeedUpdate=intent.getBooleanExtra("isChangeUser", false);
				uid = PrefsUtil.getUserValue(getActivity(), "uid");
				if (!uid.equals("")) {//当前登录的用户有对应请求参数为uid
				
					city = PrefsUtil.getUserValue(getActivity(), "cityname");			
					if ("".equals(city)) {
						// 没有切换城市
						city = PrefsUtil.getValue(getActivity(),
								"my_local_city");
					}
				} else {//当前没有用户登录
					city = PrefsUtil.getValue(getActivity(), "cityname");
				}

				if (city != null) {
					// The circle fragment's title becomes the short city name followed by 生活圈, or
					// 同城生活圈 when the name is empty or longer than 3 characters. It is only touched
					// once the fragment's view field exists.
					if (cl != null && cl.circle_name != null) {
						if (city.length() > 0 && city.length() <= 3) {
							cl.circle_name.setText(city.replace("市", "")
									+ "生活圈");
						} else {
							cl.circle_name.setText("同城生活圈");
						}
					}
					
					if (tx4 != null && city.length() <= 0 || city.length() > 3) {
						tx4.setText("同城");
					} else {
						tx4.setText(city.replace("市", ""));
					}
				}
				// The child of the current tab is rebuilt at once, and flags are set so the other
				// tabs rebuild on their next visit. For example, on tab 2 with isChangeCircle=true
				// and isChangeCity=false, the same-city flag is left unchanged, while the circle
				// and hot flags become true.
				switch (MMApplication.state) {
				case 1://当前是圈妈

					if (cl == null) {
						GoToCircle();
						fragmentManager.beginTransaction().add(R.id.frame, cl)
								.commitAllowingStateLoss();
					} else {
						fragmentManager.beginTransaction().remove(cl)
								.commitAllowingStateLoss();
						cl = null;
						GoToCircle();
						fragmentManager.beginTransaction().add(R.id.frame, cl)
								.commitAllowingStateLoss();
					}
					// The same-city tab is only flagged when the circle did not change, as
					// reported by the sender's extra.
					if (!isChangeCircle) {//圈子没有改变
						issamecityneedupdate = true;
					}
					ishotpointneedupdate = true;
					ismineupdate = true;
					break;
				case 2:
					// Mine tab: the opposite variant is removed and the matching one is always
					// replaced by a new instance, based on the uid preference that was just saved.
					EventReporter.onEvent(getActivity(), "my_intomy");//数据统计
					if (!PrefsUtil.getUserValue(getActivity(), "uid")
							.equals("")) {
						if (mnf != null) {
							fragmentManager.beginTransaction().remove(mnf)
									.commitAllowingStateLoss();
						}
						if (myf == null) {
							gotoMine();
							fragmentManager.beginTransaction()
									.add(R.id.frame, myf)
									.commitAllowingStateLoss();
						} else {
							fragmentManager.beginTransaction().remove(myf)
									.commitAllowingStateLoss();
							gotoMine();
							fragmentManager.beginTransaction()
									.add(R.id.frame, myf)
									.commitAllowingStateLoss();
						}
					} else {
						if (myf != null) {
							fragmentManager.beginTransaction().remove(myf)
									.commitAllowingStateLoss();
						}
						if (mnf == null) {
							mnf = new MineNoLoadFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, mnf)
									.commitAllowingStateLoss();
						} else {
							fragmentManager.beginTransaction().remove(mnf)
									.commitAllowingStateLoss();
							mnf = new MineNoLoadFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, mnf)
									.commitAllowingStateLoss();
						}
					}
					if (!isChangeCircle) {// 圈子没有改变
						issamecityneedupdate = true;
					}
					if (!isChangeCity) {//城市没有改变
						iscircleneedupdate = true;
					}
					ishotpointneedupdate = true;
					break;
				// Hot tab: its own flag is cleared because the tab is being refreshed right now,
				// while the other tabs are flagged according to the two extras.
				case 3:
					if (myf != null) {
						fragmentManager.beginTransaction().remove(myf)
								.commitAllowingStateLoss();
					}
					if (mnf != null) {
						fragmentManager.beginTransaction().remove(mnf)
								.commitAllowingStateLoss();
					}

					if (hpf == null) {
						hpf = new HotPointFragment(new HotPointFragment.GoToCity() {

							@Override
							public void go() {
								initCity();
							}
						}, new HotPointFragment.GoToCircle() {
							@Override
							public void goCircle() {
								initCircle();
							}
						});
					} else {
						fragmentManager
								.beginTransaction()
								.remove(hpf)
								.commitAllowingStateLoss();
						hpf = new HotPointFragment(new HotPointFragment.GoToCity() {

							@Override
							public void go() {
								initCity();
							}
						}, new HotPointFragment.GoToCircle() {
							@Override
							public void goCircle() {
								initCircle();
							}
						});
						fragmentManager
								.beginTransaction()
								.add(R.id.frame, hpf)
								.commitAllowingStateLoss();
					}
					ishotpointneedupdate = false;
					if (!isChangeCircle) {//圈子没有改变
						issamecityneedupdate = true;
					}
					if (!isChangeCity) {//城市没有改变
						iscircleneedupdate = true;
					}
					ismineupdate = true;
					break;
				// Same-city tab: always rebuilt. Only the circle flag depends on isChangeCity
				// here, and the mine and hot tabs are always flagged.
				case 4:
					if (ic == null) {
						ic = new SameCityFragment();
						fragmentManager
								.beginTransaction()
								.add(R.id.frame, ic)
								.commitAllowingStateLoss();
					} else {
						fragmentManager.beginTransaction().remove(ic)
								.commitAllowingStateLoss();
						ic = new SameCityFragment();
						fragmentManager
								.beginTransaction()
								.add(R.id.frame, ic)
								.commitAllowingStateLoss();
					}
					if (!isChangeCity) {
						iscircleneedupdate = true;
					}
					ismineupdate = true;
					ishotpointneedupdate = true;
					break;
				// Vaccine tab: always rebuilt. isVichineNeedUpdate keeps the value set above and
				// is only consumed by the vaccine tab handler.
				case 5:
					if (vichineFragment == null) {
						vichineFragment = new VichineFragment();
						fragmentManager
								.beginTransaction()
								.add(R.id.frame, vichineFragment)
								.commitAllowingStateLoss();
					} else {
						fragmentManager.beginTransaction()
								.remove(vichineFragment)
								.commitAllowingStateLoss();
						vichineFragment = new VichineFragment();
						fragmentManager
								.beginTransaction()
								.add(R.id.frame, vichineFragment)
								.commitAllowingStateLoss();
					}
					if (!isChangeCircle) {
						issamecityneedupdate = true;
					}
					if (!isChangeCity) {
						iscircleneedupdate = true;
					}
					ishotpointneedupdate = true;
					break;
				}
			} else if (action.equals("cn.albevex.vichine.come.city")) {//来自城市
				// Starts as "" so a missing extra gives the 同城 label. The null check covers an
				// extra that is present but holds null.
				String cityname = "";
				if(intent.hasExtra("cityname")){
					cityname = intent.getStringExtra("cityname");
				}
				
				if (cityname != null) {
					// The circle title follows the new city only while logged out, using the uid
					// field; the tab label below is updated in every case.
					if (uid.equals("")) {
						if(cl != null && cl.circle_name != null){
							if (cityname.length() > 0 && cityname.length() <= 3) {
								cl.circle_name
										.setText(cityname.replace("市", "") + "生活圈");
							} else {
								cl.circle_name.setText("同城生活圈");
							}
						}
					}
					if (cityname.length() > 0 && cityname.length() <= 3) {
						tx4.setText(cityname.replace("市", ""));
					} else {
						tx4.setText("同城");
					}
				}

			} else if (action.equals("cn.albevex.vichine.trends.change")) {
				// 圈子的动态改变
				String feeds = intent.getStringExtra("feeds");
				String pm = intent.getStringExtra("pmnum");
				String tips = intent.getStringExtra("noticenum");

				// A counter counts as new content when it is neither "" nor "0". null also counts,
				// because "".equals(null) is false. For example, pm "0", feeds "3" and tips ""
				// give isChange true. The three values are saved in the order pm, feeds, tips.
				boolean isChange = false;
				if (!"".equals(pm) && !"0".equals(pm)) {
					isChange = true;
				}
				if (!"".equals(feeds) && !"0".equals(feeds)) {
					isChange = true;
				}
				if (!"".equals(tips) && !"0".equals(tips)) {
					isChange = true;
				}
				PrefsUtil.saveTrendCounts(context, 
						new String[]{pm, feeds, tips});
				if (isChange) {
					notice.setVisibility(View.VISIBLE);
				} else 
					notice.setVisibility(View.GONE);
			} else if (action.equals("cn.albevex.vichine.main.change")) {
				// 换页面了
				if (MMApplication.timesLimit == 0) {

					// Switches tabs from a broadcast using the same timesLimit codes 0 to 3 as
					// onCreateView. No branch here handles 5, so any other value leaves the
					// current page as it is. This circle branch repeats initCircle but also hides
					// the vaccine child.
					changBg(0);
					MMApplication.state = 1;
					hidden(vichineFragment);
					hidden(ic);
					hidden(hpf);
					hidden(mnf);
					hidden(myf);
					if (myf != null) {
						fragmentManager.beginTransaction().remove(myf)
								.commitAllowingStateLoss();
					}
					if (mnf != null) {
						fragmentManager.beginTransaction().remove(mnf)
								.commitAllowingStateLoss();
					}
					if (cl == null) {
						GoToCircle();
					}

					if (iscircleneedupdate) {
						if (cl.isAdded()) {
							if (cl.isHidden()) {
								fragmentManager.beginTransaction().remove(cl)
										.commitAllowingStateLoss();
								cl = null;
								GoToCircle();
								fragmentManager.beginTransaction()
										.add(R.id.frame, cl)
										.commitAllowingStateLoss();
							} else {
								fragmentManager.beginTransaction().show(cl)
										.commitAllowingStateLoss();
							}
						} else {
							fragmentManager.beginTransaction()
									.add(R.id.frame, cl)
									.commitAllowingStateLoss();
						}
						iscircleneedupdate = false;
					} else {
						if (cl.isAdded()) {
							if (cl.isHidden()) {
								fragmentManager.beginTransaction().show(cl)
										.commitAllowingStateLoss();
							}
						} else {
							GoToCircle();
							fragmentManager.beginTransaction()
									.add(R.id.frame, cl)
									.commitAllowingStateLoss();
						}
					}
				} else if (MMApplication.timesLimit == 1) {

					// Mine tab: the same steps as the onClick mine case, but committed with state
					// loss allowed, since a broadcast can arrive while the activity is stopped.
					changBg(1);
					MMApplication.state = 2;
					hidden(vichineFragment);
					hidden(ic);
					hidden(cl);
					hidden(hpf);

					if (!PrefsUtil.getUserValue(getActivity(), "uid")
							.equals("")) {
						if (myf == null) {
							gotoMine();
						}
						if (ismineupdate) {
							if (myf.isAdded()) {
								if (myf.isHidden()) {
									fragmentManager.beginTransaction()
											.remove(myf)
											.commitAllowingStateLoss();
									gotoMine();
									fragmentManager.beginTransaction()
											.add(R.id.frame, myf)
											.commitAllowingStateLoss();
								} else {
									fragmentManager.beginTransaction().show(myf)
											.commitAllowingStateLoss();
								}
							} else {
								gotoMine();
								fragmentManager.beginTransaction()
										.add(R.id.frame, myf)
										.commitAllowingStateLoss();
							}
							ismineupdate = false;
						} else {
							if (myf.isAdded()) {
								if (myf.isHidden()) {
									fragmentManager.beginTransaction()
											.remove(myf)
											.commitAllowingStateLoss();
									gotoMine();
									fragmentManager.beginTransaction()
											.add(R.id.frame, myf)
											.commitAllowingStateLoss();
								} else {
									fragmentManager.beginTransaction().show(myf)
											.commitAllowingStateLoss();
								}
							} else {
								gotoMine();
								fragmentManager.beginTransaction()
										.add(R.id.frame, myf)
										.commitAllowingStateLoss();
							}
						}

					} else {
						if (mnf == null) {
							mnf = new MineNoLoadFragment();
						}
						if (ismineupdate) {
							if (mnf.isAdded()) {
								if (mnf.isHidden()) {
									fragmentManager.beginTransaction()
											.remove(mnf)
											.commitAllowingStateLoss();
									mnf = new MineNoLoadFragment();
									fragmentManager.beginTransaction()
											.add(R.id.frame, mnf)
											.commitAllowingStateLoss();
								} else {
									fragmentManager.beginTransaction().show(mnf)
											.commitAllowingStateLoss();
								}
							} else {
								mnf = new MineNoLoadFragment();
								fragmentManager.beginTransaction()
										.add(R.id.frame, mnf)
										.commitAllowingStateLoss();
							}
							ismineupdate = false;
						} else {
							if (mnf.isAdded()) {
								if (mnf.isHidden()) {
									fragmentManager.beginTransaction()
											.remove(mnf)
											.commitAllowingStateLoss();
									mnf = new MineNoLoadFragment();
									fragmentManager.beginTransaction()
											.add(R.id.frame, mnf)
											.commitAllowingStateLoss();
								} else {
									fragmentManager.beginTransaction().show(mnf)
											.commitAllowingStateLoss();
								}
							} else {
								mnf = new MineNoLoadFragment();
								fragmentManager.beginTransaction()
										.add(R.id.frame, mnf)
										.commitAllowingStateLoss();
							}
						}

					}

				} else if (MMApplication.timesLimit == 2) {

					// Hot tab: the same steps as initHot, plus hiding the vaccine child.
					changBg(2);
					MMApplication.state = 3;
					hidden(vichineFragment);
					hidden(ic);
					hidden(cl);
					hidden(mnf);
					hidden(myf);
					if (myf != null) {
						fragmentManager.beginTransaction().remove(myf)
								.commitAllowingStateLoss();
					}
					if (mnf != null) {
						fragmentManager.beginTransaction().remove(mnf)
								.commitAllowingStateLoss();
					}
					if (hpf == null) {
						hpf = new HotPointFragment(new HotPointFragment.GoToCity() {
							@Override
							public void go() {
								initCity();
							}
						}, new HotPointFragment.GoToCircle() {
							@Override
							public void goCircle() {
								initCircle();
							}
						});
					}
					if (hpf.isAdded()) {
						if (hpf.isHidden()) {
							fragmentManager.beginTransaction().show(hpf)
									.commitAllowingStateLoss();
						}
					} else {

						hpf = new HotPointFragment(new HotPointFragment.GoToCity() {

							@Override
							public void go() {
								initCity();
							}
						}, new HotPointFragment.GoToCircle() {

							@Override
							public void goCircle() {
								initCircle();
							}
						});
						fragmentManager.beginTransaction().add(R.id.frame, hpf)
								.commitAllowingStateLoss();
					}
				} else if (MMApplication.timesLimit == 3) {
					// Same-city tab: the same steps as the onClick same-city case, except that a
					// set issamecityneedupdate does not reset iscitychanged.
					changBg(3);
					MMApplication.state = 4;
					hidden(vichineFragment);
					hidden(hpf);
					hidden(cl);
					hidden(mnf);
					hidden(myf);
					if (myf != null) {
						fragmentManager.beginTransaction().remove(myf)
								.commitAllowingStateLoss();
					}
					if (mnf != null) {
						fragmentManager.beginTransaction().remove(mnf)
								.commitAllowingStateLoss();
					}
					if (ic == null) {
						ic = new SameCityFragment();
					}
					if(issamecityneedupdate){
						if (ic.isAdded()) {
							if (ic.isHidden()) {
								fragmentManager.beginTransaction().remove(ic)
										.commitAllowingStateLoss();
								ic = new SameCityFragment();
								fragmentManager.beginTransaction()
										.add(R.id.frame, ic)
										.commitAllowingStateLoss();
							} else {
								fragmentManager.beginTransaction().show(ic)
										.commitAllowingStateLoss();
							}

						} else {
							fragmentManager.beginTransaction().add(R.id.frame, ic)
									.commitAllowingStateLoss();
						}
						issamecityneedupdate = false;
					}else{
						if (ic.isAdded()) {
							if (ic.isHidden()) {
								String tags = PrefsUtil.getUserValue(getActivity(), "iscitychanged");
								if ("1".equals(tags)) {
									fragmentManager.beginTransaction().remove(ic)
											.commitAllowingStateLoss();
									ic = new SameCityFragment();
									fragmentManager.beginTransaction()
											.add(R.id.frame, ic).commitAllowingStateLoss();
									PrefsUtil.putUserValues(
											getActivity(),
											new String[]{"iscitychanged", "0"});
								} else {
									fragmentManager.beginTransaction()
											.show(ic).commitAllowingStateLoss();
								}
							}
						} else {
							ic = new SameCityFragment();
							fragmentManager.beginTransaction()
									.add(R.id.frame, ic).commitAllowingStateLoss();
						}
					}
				}
			}
		}
	};

	/**
	 * Registers against the host activity, so onDestroy must unregister from that same activity.
	 * On Android 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED stops broadcasts sent by other
	 * apps from reaching this receiver.
	 */
	private void initAction() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.albevex.vichine.user.change");
		filter.addAction("cn.albevex.vichine.come.city");
		filter.addAction("cn.albevex.vichine.trends.change");
		filter.addAction("cn.albevex.vichine.main.change");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(userChangeReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(userChangeReceiver, filter);
		}
	}

	/**
	 * Unregisters the receiver that init registered. It relies on init having run, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userChangeReceiver != null) {
			getActivity().unregisterReceiver(userChangeReceiver);
		}
	}

	/**
	 * Runs changeSkin before super.onResume on every resume, so a skin change made on another
	 * screen repaints the frame, footer and bar when the user returns.
	 */
	@Override
	public void onResume() {
		changeSkin();
		super.onResume();
	}

	/**
	 * Unlike GoToCircle, this always constructs a new MineYesLoadFragment and overwrites myf.
	 * Callers therefore remove the old instance first when it is attached. The Go callbacks route
	 * the mine page's hot, city and circle requests to initHot, initCity and initCircle.
	 */
	final void gotoMine() {
		myf = new MineYesLoadFragment();
		myf.setGo(new MineYesLoadFragment.Go() {

			@Override
			public void goHot() {
				initHot();
			}

			@Override
			public void go() {
				initCity();
			}

			@Override
			public void goCircle() {
				initCircle();
			}
		});

	}
}

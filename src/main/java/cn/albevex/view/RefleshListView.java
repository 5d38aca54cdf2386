/*
 * Implements a ListView with a pull-down refresh header and a pull-up load-more footer, both
 * driven by touch gestures. initView inflates the two panels, measures them and hides them behind
 * negative padding. onScroll records the visible window, which onTouchEvent reads on ACTION_DOWN
 * to choose a header or footer pull. ACTION_MOVE then steps one shared state through NONE,
 * PULL_To_REFRESH and RELEASE_To_REFRESH, and ACTION_UP turns RELEASE into REFRESHING and calls
 * the listener. The caller ends a cycle with onRefreshComplete, onLoadMoreComplete or resetAll,
 * which set NONE and hide the panel again.
 */
package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import cn.albevex.R;

public class RefleshListView extends ListView implements OnScrollListener {
	
	
	
	private Context context;
	
	private LinearLayout headerView;		//下拉头部
	private LinearLayout footerView;		//加载更多底部

	/**
	 * Set to true by setOnRefreshListener; no shown setter turns it back off.
	 */
	private boolean refreshEnabled = false;	//刷新模式开关，默认关闭
	/**
	 * Set by setLoadMoreable, and also set to true by setOnLoadMoreListener.
	 */
	private boolean loadMoreEnabled = false;	//加载更多模式开关
	
	private boolean refreshNow = false;		//判断是否处于刷新状态
	/**
	 * Starts true, so ACTION_DOWN starts no pull at all until resetFooter (or onLoadMoreComplete
	 * or resetAll) clears it.
	 */
	private boolean skipPull = true;		//为true时跳过下拉/上拉判断
	private boolean hiddentMore = false;	//隐藏了更多tab标签
	/**
	 * Set on ACTION_DOWN or on the first qualifying ACTION_MOVE, and cleared on ACTION_CANCEL and
	 * on ACTION_UP when either mode is enabled; while it is true, ACTION_DOWN starts no new pull.
	 */
	private boolean isPulling;				//是否正在拖动
	/**
	 * Together with isLoadMore, this chooses which panel the shared state drives; ACTION_DOWN sets
	 * at most one of the two.
	 */
	private boolean isHeaderPulling = false;
	private boolean isLoadMore = false;
	/**
	 * Set on entering RELEASE_To_REFRESH, so a later drop back to PULL_To_REFRESH plays
	 * rotateDownAnimation once and then clears it.
	 */
	private boolean flipped;					//判断箭头翻转状态
	static final int PULL_To_REFRESH = 4097;		//下拉刷新状态
	static final int RELEASE_To_REFRESH = 4096; 	//释放刷新状态
	static final int REFRESHING = 4098; 			//正在刷新状态
	static final int NONE 	= 4099;
	
	private OnRefreshListener2		refreshListener;	//下拉刷新监听
	private OnLoadMoreListener2 	loadMoreListener;
	
	private OnHiddentListener		hiddentListener;	//触摸或滚动时通知隐藏
	
	/**
	 * One value is shared by header and footer, so completing either side resets the other's state
	 * too.
	 */
	private int state;					//当前状态
	private int touchStartY;			//触摸起始点Y值
	/**
	 * Measured once in initView; it is both the hidden offset (top padding of -headerHeight) and
	 * the release threshold, compared with the drag distance divided by 3.
	 */
	private int headerHeight;			//header的高度
	private int footerHeight;			//footer的高度
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private LinearLayout headerLayout;
	public LinearLayout footerLayout;
	private LayoutInflater inflater;
	
	private TextView headerStateText;
	private TextView headerTimeText;
	private ImageView headerArrow;
	private ProgressBar headerProgress;

	private TextView footerStateText;
	private TextView footerLabel;
	private ProgressBar footerProgress;
	private ImageView footerArrow;

	/**
	 * The three positions come from onScroll and count the header and footer wrappers as items.
	 */
	private int firstVisibleItem;
	private int totalItemCount;
	private int lastVisibleItem;
	
	public RefleshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public RefleshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
 
	public RefleshListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	/**
	 * The wrapper layouts let addHeader and addFooter place extra views next to the pull panels,
	 * because the pull panels themselves are children of these wrappers rather than direct list
	 * headers.
	 */
	private void initView(Context context) {
		this.headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.footerLayout = new LinearLayout(context);
		footerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Rotates the arrow 0 to -180 degrees about its centre in 250 ms; setFillAfter keeps it
		// turned after the animation ends, and the same object is shared by header and footer
		// arrows.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(250);
		rotateDownAnimation.setFillAfter(true);
		
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.reflesh_header, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.refreshListArrow);
		headerArrow.setMinimumWidth(50);
		headerArrow.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.refreshListProgress);
		headerStateText = (TextView) headerView.findViewById(R.id.refreshListTextView);
		headerTimeText = (TextView) headerView.findViewById(R.id.refreshListTextTime);
		
		// The panel is measured by hand because it has no layout yet. A top padding equal to minus
		// its height, for example -60 for a 60 px header, pushes its content fully out of view.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		headerLayout.addView(headerView);
		// The wrapper is added as a non-selectable header with no data object.
		addHeaderView(headerLayout, null, false);
		
		footerView = (LinearLayout) inflater.inflate(R.layout.reflesh_footer, null);
		footerArrow = (ImageView) footerView.findViewById(R.id.refreshListArrow1);
		footerArrow.setMinimumWidth(50);
		footerArrow.setMinimumHeight(50);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.refreshListProgress1);
		footerStateText = (TextView) footerView.findViewById(R.id.refreshListTextView1);
		footerLabel = (TextView) footerView.findViewById(R.id.refreshListFootLabel);
		// Hidden until a caller uses setFootLabelVisibility.
		footerLabel.setVisibility(View.GONE);
		
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		// A negative bottom padding hides the footer the same way the header is hidden.
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
		footerView.invalidate();
		footerLayout.addView(footerView);
		addFooterView(footerLayout, null, false);
		
		state = NONE;
		
		// The list listens to its own scrolls to keep the position fields current; replacing this
		// listener from outside would stop those updates.
		setOnScrollListener(this);
	}

	//计算header和footer的大小
	private void measureView(View child) {
		// When the view has no layout params, it is measured as fill-width and wrap-height.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width is measured against a parent spec of size 0 with no padding.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A positive fixed height is enforced exactly; otherwise the height is unspecified, so the
		// content decides it.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	//更新header内容
	private void updateHeaderState() {
		// Maps the shared state onto the header widgets. Only REFRESHING and NONE change the
		// padding, to show the whole header or hide it; during a drag, onTouchEvent sets the
		// padding itself.
		switch(state) {
			
			case RELEASE_To_REFRESH:
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				headerStateText.setVisibility(View.VISIBLE);
				headerTimeText.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				headerArrow.startAnimation(rotateUpAnimation);
				headerStateText.setText("松开刷新");
				break;
				
			case PULL_To_REFRESH:
				headerProgress.setVisibility(View.GONE);
				headerStateText.setVisibility(View.VISIBLE);
				headerTimeText.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				headerArrow.setVisibility(View.VISIBLE);
				// The down-rotation only plays when coming back from RELEASE_To_REFRESH; entering
				// PULL from NONE leaves the arrow unrotated.
				if (flipped) {
					flipped = false;
					headerArrow.clearAnimation();
					headerArrow.startAnimation(rotateDownAnimation);
					headerStateText.setText("下拉刷新");
				} else {
					headerStateText.setText("下拉刷新");
				}
				break;
				
			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				headerProgress.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				headerArrow.setVisibility(View.GONE);
				headerStateText.setText("正在刷新...");
				headerTimeText.setVisibility(View.VISIBLE);
				break;
				
			case NONE:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				headerProgress.setVisibility(View.GONE);
				headerArrow.clearAnimation();
				// Resets the arrow image after clearAnimation so the next pull starts from the
				// unflipped picture.
				headerArrow.setImageResource(R.drawable.arrow);
				headerStateText.setText("下拉刷新");
				headerTimeText.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	//更新footer内容
	private void updateFooterState(){
		// Mirrors updateHeaderState for the footer, using the bottom padding instead of the top.
		switch(state){
		
		case RELEASE_To_REFRESH:
			footerArrow.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerStateText.setVisibility(View.VISIBLE);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(rotateUpAnimation);
			footerStateText.setText("松开加载更多");
			break;
			
		case PULL_To_REFRESH:
			footerProgress.setVisibility(View.GONE);
			footerStateText.setVisibility(View.VISIBLE);
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.VISIBLE);
			if (flipped){
				flipped = false;
				footerArrow.clearAnimation();
				footerArrow.startAnimation(rotateDownAnimation);
				footerStateText.setText("上拉加载更多");
			}else{
				footerStateText.setText("上拉加载更多");
			}
			break;
			
		case REFRESHING:
			footerView.setPadding(0, 0, 0, 0);
			footerProgress.setVisibility(View.VISIBLE);
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.GONE);
			footerStateText.setText("正在加载...");
			break;
			
		case NONE:
			footerView.setPadding(0, 0, 0, -1 * footerHeight);
			footerProgress.setVisibility(View.GONE);
			footerArrow.setVisibility(View.VISIBLE);
			footerArrow.clearAnimation();
			footerArrow.setImageResource(R.drawable.arrow2);
			footerStateText.setText("上拉加载更多");
			break;
		}
	}
	
	//通知开始刷新
	private void notifyRefresh(){
		// refreshNow is raised only when a listener exists to receive the call.
		if(refreshListener != null){
			setRefreshNow(true);
			refreshListener.onRefresh();
		}
	}
	
	//通知开始加载更多
	private void notifyLoadMore(){
		// Unlike notifyRefresh, this leaves refreshNow unchanged.
		if(loadMoreListener != null){
			loadMoreListener.onLoadMore();
		}
	}
	
	public void addHeader(View view) {
		// Added after the pull panel in the vertical wrapper; addHeader(view, 0) would place it
		// above.
		headerLayout.addView(view);
	}
	
	public void addHeader(View view, int index) {
		headerLayout.addView(view, index);
	}
	
	
	public boolean isRefreshNow() {
		return refreshNow;
	}
	
	/****************************************************************************
	 			对外接口  供外部调用LIST
	 ****************************************************************************/
	/**
	 * 完成刷新
	 * 正常调用 列表刷新　数据加载完成后调用
	 * */
	public void onRefreshComplete(){
		// Sets state to NONE, which also ends any footer state, then stamps the update time and
		// hides the header through the NONE case.
		setRefreshNow(false);
		state = NONE;
		isHeaderPulling = false;
		headerTimeText.setText("最近更新:" + 
				new Date().toLocaleString());
		updateHeaderState();
	}
	
	public void addFooter(View view, int index) {
		footerLayout.addView(view, index);
	}
	
	//调用刷新
	public void showHeaderLoading(){
		// Shows the same widgets as the REFRESHING case of updateHeaderState and calls
		// notifyRefresh, but leaves state unchanged.
		headerView.setPadding(0, 0, 0, 0);
		headerProgress.setVisibility(View.VISIBLE);
		headerArrow.clearAnimation();
		headerArrow.setVisibility(View.GONE);
		headerStateText.setText("正在刷新...");
		notifyRefresh();
	}
	
	/**
	 * Besides hiding the footer, this clears skipPull, which is what lets later touches start
	 * header or footer pulls.
	 */
	public void resetFooter(){
		state = NONE;
		isLoadMore = false;
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
		skipPull = false;
		updateFooterState();
	}
	
	//resetAll 刷新列表　刷新页面
	public void resetAll(){
		// Both calls set state to NONE; the header one also records the time.
		onRefreshComplete();
		resetFooter();
	}
	
	//处理滑动时间
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Example: first 5 and 10 visible gives 15; with totalItemCount 15 the end of the list is
		// on screen, which allows a load-more pull on the next ACTION_DOWN.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState){
			// Only the start of a finger-driven scroll notifies the hide listener; flings and idle
			// are ignored.
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if(hiddentListener != null)
					hiddentListener.onHiddent();
				break;
		}
	}
	
	//处理个各种事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull handling only changes panel padding and state; the event is always passed on to
		// super, so normal list scrolling keeps working.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(hiddentListener != null)
					hiddentListener.onHiddent();
				touchStartY = (int)event.getY();
				if(skipPull){	//跳过判断
					isHeaderPulling = false;
					isLoadMore = false;
					break;
				}
				/**判断是否是可以刷新的区域**/
				if(refreshEnabled && (firstVisibleItem == 0) && !isPulling){
					isPulling = true;
					isHeaderPulling = true;
					//设置可以加载更多为false
					isLoadMore = false;
				}
				/**判断是否是可以加载更多的区域**/
				if(loadMoreEnabled && (lastVisibleItem == totalItemCount) && !isPulling){
					isPulling = true;
					//设置刷新开关为false
					isHeaderPulling = false;
					//设置可以加载更多为true
					isLoadMore = true;
				}
				break;
				
			case MotionEvent.ACTION_UP:
				/**refresh操作**/
				if(refreshEnabled){
					// Releasing past the threshold starts a refresh, and releasing short of it
					// hides the header; a release in NONE changes nothing.
					if(isHeaderPulling && state != REFRESHING){
						switch (state){
							case RELEASE_To_REFRESH:
								state = REFRESHING;
								updateHeaderState();
								notifyRefresh();
							break;
						
							case PULL_To_REFRESH:
								state = NONE;
								updateHeaderState();
								break;
						}
					}
					isPulling = false;
					flipped = false;
				}
				
				/**loadMore操作**/
				if(loadMoreEnabled){
					if(isLoadMore && state != REFRESHING){
						switch (state){
							case RELEASE_To_REFRESH:
								state = REFRESHING;
								updateFooterState();
								notifyLoadMore();
								break;
						
							case PULL_To_REFRESH:
								state = NONE;
								updateFooterState();
								break;
						}
					}
					isPulling = false;
					flipped = false;
				}else{
					footerView.setPadding(0, 0, 0, -1 * footerHeight);
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture returns to NONE unless a refresh or load is running, and
				// redraws only the active panel.
				if(state != REFRESHING){
					state = NONE;
					if(isHeaderPulling)
						updateHeaderState();
					if(isLoadMore)
						updateFooterState();
				}
				isPulling = false;
				flipped = false;
				break;
				
			case MotionEvent.ACTION_MOVE:
				int temp = (int)event.getY();
				
				/**refresh FLAG**/
				if(refreshEnabled && isHeaderPulling){
					// If the finger went down mid-list, the pull starts once the top row is
					// reached, and touchStartY is reset so distance is counted from that point.
					if(!isPulling && firstVisibleItem == 0){
						isPulling = true;
						touchStartY = temp;
					}
					if(state != REFRESHING && isPulling){
							switch (state){
							
							case NONE:
								// NONE only moves on for downward motion, but the header is
								// refreshed on every move.
								if(temp - touchStartY > 0){
									state = PULL_To_REFRESH;
								}
								updateHeaderState();
								break;
								
							case PULL_To_REFRESH:
								// Keeps the list pinned at the top while the header is dragged.
								setSelection(0);
								// The drag is divided by 3 for resistance. With headerHeight 60, a
								// 120 px drag gives a padding of 40-60=-20 (partly shown), and a
								// 180 px drag gives 60, which is at least 60, so state switches to
								// RELEASE.
								if(((temp - touchStartY)/3 >= headerHeight)){
									state = RELEASE_To_REFRESH;
									flipped = true;
									updateHeaderState();
								} else if (temp - touchStartY <= 0) {
									state = NONE;
									updateHeaderState();
								} else {
									headerView.setPadding(0, (temp-touchStartY)/3-headerHeight, 0, 0);
								}
								break;
								
							case RELEASE_To_REFRESH:
								setSelection(0);
								if(((temp - touchStartY)/3 < headerHeight) && (temp - touchStartY > 0)){
									state = PULL_To_REFRESH;
									updateHeaderState();
								}else if(temp - touchStartY <= 0){
									state = NONE;
									updateHeaderState();
								}
								// In RELEASE the header keeps stretching; for example, a 240 px
								// drag with height 60 gives a top padding of 20.
								headerView.setPadding(0, -1 * headerHeight + (temp - touchStartY)/3, 0, 0);
								break;
						}
					}
				}
				
				/**loadMore FLAG**/
				if(loadMoreEnabled && isLoadMore){
					// The footer pull starts once the end of the list is visible, and distance is
					// counted from there.
					if(!isPulling && lastVisibleItem == totalItemCount){
						if (!isPulling) {
							isPulling = true; 
							touchStartY = temp;
						}
					}
					if(state != REFRESHING && isPulling){
							switch (state){
							
							case NONE:
								// For the footer the sign is reversed: upward motion (touchStartY
								// greater than temp) is the pull.
								if(touchStartY - temp > 0){
									state = PULL_To_REFRESH;
								}
								updateFooterState();
								break;
								
							case PULL_To_REFRESH:
								setSelection(totalItemCount);
								// Example with footerHeight 50: an upward drag of 150 px gives 50,
								// which reaches the threshold, while 90 px gives 30 and a bottom
								// padding of -20.
								if(((touchStartY - temp)/3 >= footerHeight)){
									state = RELEASE_To_REFRESH;
									flipped = true;
									updateFooterState();
								} else if (touchStartY - temp <= 0) {
									state = NONE;
									updateFooterState();
								} else {
									footerView.setPadding(0, 0, 0, (touchStartY-temp)/3 - footerHeight);
								}
								break;
								
							case RELEASE_To_REFRESH:
								setSelection(totalItemCount);
								if(((touchStartY - temp)/3 < footerHeight) && (touchStartY - temp > 0)){
									state = PULL_To_REFRESH;
									updateFooterState();
								}else if(touchStartY - temp <= 0){
									state = NONE;
									updateFooterState();
								}
								footerView.setPadding(0,0, 0, (touchStartY-temp)/3 - footerHeight);
								break;
						}
					}
				}
				break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	/**添加底部加载提示文本(加载0条或加载更多)**/
	public void setFootLabelText(CharSequence cs){
		footerLabel.setText(cs);
	}
	
	/**添加底部加载提示文本显示/隐藏(加载0条或加载更多)**/
	public void setFootLabelVisibility(int visibility){
		footerLabel.setVisibility(visibility);
	}
	
	//提供最外的接口 判断是否隐藏更多tab标签
	public void setHiddentMore(boolean hiddentMore){
		this.hiddentMore = hiddentMore;
	}
	
	/**加载更多的开关**/
	public void setLoadMoreable(boolean loadMoreable){
		this.loadMoreEnabled = loadMoreable;
	}
	
	/**设置隐藏监听**/
	public void setOnHiddentListener(OnHiddentListener listener){
		this.hiddentListener = listener;
	}
	
	/**添加加载更多的监听**/
	public void setOnLoadMoreListener(OnLoadMoreListener2 listener){
		// Registering a listener also enables load-more.
		this.loadMoreListener = listener;
		loadMoreEnabled = true;
	}
	
	/**添加下拉刷新监听**/
	public void setOnRefreshListener(OnRefreshListener2 refreshListener) {
		// Registering a listener is the only shown way to enable pull-to-refresh.
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}
	
	/**显示头部正在刷新状态**/
	public void setRefleshHeadVisibility() {
		// Shows the refreshing header without calling the listener; because state is REFRESHING,
		// drag and release handling is skipped until onRefreshComplete.
		state = REFRESHING;
		headerTimeText.setText("最近更新:" + 
				new Date().toLocaleString());
		updateHeaderState();
	}
	
	/**设置是否是下拉刷新**/
	public void setRefresh(boolean refresh){
		// Writes the header-pull flag directly; ACTION_DOWN overwrites it on the next touch.
		this.isHeaderPulling = refresh;
	}
	
	/**设置是否刷新**/
	public void setRefreshNow(boolean refreshNow){
		this.refreshNow = refreshNow;
	}
	
	public void setmIsLoadMore(boolean isLoadMore){
		this.isLoadMore = isLoadMore;
	}
	
	public void onLoadMoreComplete(){
		resetFooter();
	}
	
	/**
	 * An empty sub-interface, so a listener of either name can be passed to the setter.
	 */
	public interface OnRefreshListener extends OnRefreshListener2 {}
	
	public interface OnLoadMoreListener extends OnLoadMoreListener2 {}
	
	/**
	 * The list calls onHiddent on every ACTION_DOWN and when a touch scroll starts; by default
	 * that forwards to onkeyup, so implementers only need to supply onkeyup.
	 */
	public interface OnHiddentListener {
		void onkeyup();
		default void onHiddent() { onkeyup(); }
	}
}

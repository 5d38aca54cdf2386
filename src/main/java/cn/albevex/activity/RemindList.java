/*
 * Shows a paged list of reply notices for the stored user, and opens the matching post or author
 * profile on tap. getData requests page PAGENOW; dataajaxcallback appends the results, advances
 * PAGENOW and turns load-more on or off. Pull-to-refresh resets PAGENOW to 1 and sets tag 2 so the
 * callback clears the list first, while load-more sets tag 3 to append. The first successful reply
 * broadcasts a trends change, and a failed reply shows the error view only while the list is
 * empty.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.adapter.RemindListAdapter;
import cn.albevex.bean.RemindListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.EventReporter;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.RetryCallback;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	RefleshListView listView ;
	RemindListAdapter adapter ;
	String uid,hash;
	List<RemindListBean> list ;
	/**
	 * 1 is the first load, 2 is a refresh and 3 is load-more; only 2 clears the list before
	 * adding.
	 */
	int tag=1;
	public  int PAGECOUNT=20;//一页的容量
	/**
	 * The next page to request. It starts at 1 and rises only after a page that had items.
	 */
	public  int PAGENOW=1;//当前页面
	ImageView iv_back ;
	AQuery aq ;
	View promt_lay;
	/**
	 * Makes setAction broadcast once per activity instance, on the first successful reply.
	 */
	boolean flag=true;
	LinearLayout dialogbody;
	private View errorView;
 	ErrorPopupHelper erroeMessageUtil;

	/**
	 * Shows the list and hides the error view before every request. The loading body appears only
	 * when isdialog is true, as in the first load and retry.
	 */
	private void SetDialogVisibity(boolean isdialog){
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		if(isdialog){
			dialogbody.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends a notice count of "0" and carries over counts[0] as pmnum and counts[2] as feeds from
	 * the saved counts.
	 */
	private void setAction(){
		
		String[] counts = PrefsUtil.getMessageCounts(this);
		Intent i = new Intent();
		i.setAction("cn.albevex.vichine.trends.change");
		i.putExtra("noticenum", "0");
		i.putExtra("pmnum", counts[0]);
		i.putExtra("feeds", counts[2]);
		sendBroadcast(i);
	}
	/**
	 * Keeps rows already loaded on screen; the error state replaces the list only when nothing has
	 * been shown.
	 */
	private void showError(){
		if(list.size()==0){
			erroeMessageUtil.showErrorState(listView, dialogbody,errorView);
		}
	}
	public void dataajaxcallback(String url, String json,AjaxStatus status) {
		dialogbody.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.resetFooter();
		if(json!=null){
			if(JsonResponseUtil.checkStatusWithToast(this, json, true) ){
				if(flag){
					setAction();
					flag=false;
				}
				BeanJsonParser<RemindListBean> rparser = new BeanJsonParser<>(RemindListBean.class);
				List<RemindListBean> list2 = rparser.parseDataList(json);
				// A non-empty page replaces the list on refresh or extends it otherwise. PAGENOW
				// goes up only here, so a load-more after an empty page asks for the same page
				// again.
				if(list2.size()!=0){
					if(tag==2){
						list.clear();
					}
					list.addAll(list2);
					PAGENOW++;
					listView.setLoadMoreable(true);
				}else{
					// An empty page with status "1" means no more data. A refresh clears the old
					// rows, any other request shows a toast, and load-more is turned off in both
					// cases.
					String status2 = BeanJsonParser.getStatus(json);
					if(status2.equals("1")){
						if(tag==2){
							list.clear();
						}else{
							ToastUtil.showToast(this, "没有数据了");
						}
					}
					listView.setLoadMoreable(false);
				}
				adapter.notifyDataSetChanged();
				// Shows an empty-state title and text when a successful reply leaves nothing to
				// show.
				if(list.size()==0){
					erroeMessageUtil.setTitleAndContent(promt_lay, "有新的回复将会出现在这里","多多参与话题发表和回复，这里就会很热闹啦!");
				}
			}else{
				showError();
			}
		}else{
			showError();
		}
	}
	public void getData(boolean isdialog){
		SetDialogVisibity(isdialog);
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("page",new StringBuilder(String.valueOf(PAGENOW)).toString());
		params.put("perpage",new StringBuilder(String.valueOf(PAGECOUNT)).toString());
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		 // The signed URL carries every parameter as a GET query; no token is added to the map
		 // here.
		 String  url2= SignUtil.signUrl("http://api.service.example/community_cdc/v1_0_0/api/community/mmq_my_notice_list.php", params);
		aq.ajax(url2,String.class,this,"dataajaxcallback");

	}
	void init(){
		uid = PrefsUtil.getPref(this, "uid");
		hash = PrefsUtil.getPref(this, "hash");
		aq = new AQuery(this);
		list = new ArrayList<RemindListBean>();
		listView = (RefleshListView) findViewById(R.id.remindlist_listview);
		dialogbody=(LinearLayout) findViewById(R.id.dialogbody);
		promt_lay= findViewById(R.id.promt_lay);
		iv_back = (ImageView) findViewById(R.id.label_back);
		iv_back.setOnClickListener(this);
		adapter = new RemindListAdapter(this, list);
		listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//当是下拉刷新时：
				PAGENOW = 1;
				tag = 2;
				getData(false);
			}

		});
		listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				//当是上拉铺底时：
				tag = 3;
				getData(false);

			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		errorView = findViewById(R.id.generalmessage);
		erroeMessageUtil = new ErrorPopupHelper(this);
		erroeMessageUtil.setResultCallback(new RetryCallback() {
			@Override
			public void Result() {
				getData(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindlist);
		init();
		getData(true);
		EventReporter.reportEvent(this, "my_remindlist");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of list indices; for example, position 1 reads list.get(0).
		RemindListBean bean = list.get(position-1);
		EventReporter.reportEvent(this, "my_remindtopicdetail");
		// For posts the site flag picks the screen. "mmq" opens CirclePostDetail with fid, "tlq"
		// opens SameCircleDetail and any other flag opens PostsDetail, both using siteid as fid.
		if(bean.getType().equals("post")){
			Intent threadDetailIntent = null;
			if("mmq".equals(bean.getSiteflag())){
				threadDetailIntent = new Intent(this,CirclePostDetail.class);
				threadDetailIntent.putExtra("fid",bean.getFid());
			}else if("tlq".equals(bean.getSiteflag())){
				threadDetailIntent =  new Intent(this,SameCircleDetail.class);
				threadDetailIntent.putExtra("fid",bean.getSiteid());
			}else{
				threadDetailIntent =  new Intent(this,PostsDetail.class);
				threadDetailIntent.putExtra("fid",bean.getSiteid());
			}
			threadDetailIntent.putExtra("tid", bean.getTid());
			threadDetailIntent.putExtra("isRemind", "yes");
			threadDetailIntent.putExtra("site",bean.getSiteflag());
			threadDetailIntent.putExtra("title",bean.getSubject());
			threadDetailIntent.putExtra("views", "0");
			threadDetailIntent.putExtra("pid", bean.getPid());
			threadDetailIntent.putExtra("replies", "0");
			threadDetailIntent.putExtra("authorid",bean.getAuthorid());
			threadDetailIntent.putExtra("author", bean.getAuthor());
			threadDetailIntent.putExtra("dateline", bean.getDateline());
			ActivityStackManager.getInstance().startActivity(this, threadDetailIntent);
		}else{
			EventReporter.reportEvent(this, "my_reminduserdetail");
			// A notice whose author is the current user opens nothing.
			if(!bean.getAuthorid().equals(uid)){
				Intent intent = new Intent(this, UserInfo.class);
				intent.putExtra("onesuid", bean.getAuthorid());
				intent.putExtra("onesname", bean.getAuthor());
				ActivityStackManager.getInstance().startActivity(this, intent);
			}
		}
	}
}

/*
 * Opens the search screen for a tapped topic, passing the topic text with haskey set and the site
 * fixed to "mmq", and starts it through ActivityStackManager from the adapter's activity.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Search;
import cn.albevex.util.ActivityStackManager;

class TopicClickListener implements View.OnClickListener {
	final DetailTypeAdapter adapter;

	public TopicClickListener(DetailTypeAdapter adapter1, String topic) {
		adapter = adapter1;
		this.topic = topic;
	}

	private String topic;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, Search.class);
		intent.putExtra("haskey", true);
		intent.putExtra("topic", topic);
		intent.putExtra("site", "mmq");
		ActivityStackManager.getInstance().startActivity(adapter.activity,
				intent);

	}

}

// Backend stand-in: the week-by-week pregnancy and baby-age pages (happy pregnancy, happy child), from stubs/data/happy.json.
package cn.albevex.stub;

import static cn.albevex.stub.StubServer.err;
import static cn.albevex.stub.StubServer.ok;
import static cn.albevex.stub.StubServer.route;

import cn.albevex.stub.StubServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Happy {
	static final JsonObject PAGES = Store.read("happy.json").getAsJsonObject();

	static void register() {
		route(Happy::page, "happy_info.php");
	}

	/** type 1: pregnancy day (1..280), type 2: baby age (1..20); the page of the stage that the offset falls in. */
	static JsonObject page(Req r) {
		if (!PAGES.has(r.get("type"))) {
			return err("-1", "没有内容");
		}
		JsonObject page = null;
		for (JsonElement e : PAGES.getAsJsonArray(r.get("type"))) {
			if (e.getAsJsonObject().get("from").getAsInt() <= r.num("offset", 1)) {
				page = e.getAsJsonObject();
			}
		}
		JsonObject d = new JsonObject();
		d.add("items", page.get("items"));
		d.add("relevant", page.get("relevant"));
		return ok(d);
	}
}

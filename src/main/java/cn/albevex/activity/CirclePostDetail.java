package cn.albevex.activity;

/** A screen that its own issue writes; until then it stands with only what its callers use. */
public class CirclePostDetail extends BaseActivity {
	public static boolean isloadmore = false;
	public static int startloadmorepage = 1;
	public String closed, fid, tid, title, authorid, author;
}

package cn.albevex.activity;

/** A screen that its own issue writes; until then it stands with only what its callers use. */
public class WritePosts extends BaseActivity {
}

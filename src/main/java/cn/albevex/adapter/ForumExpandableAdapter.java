/*
 * Backs an expandable forum list in which group i has the title groupTitles.get(i) and the modules
 * in modules.get(i). Child rows pack modules two per row: getChildrenCount reports ceil(size/2)
 * rows, and getChildView fills the left half with module 2·childPosition and the right half with
 * 2·childPosition+1, hiding any half past the end of the list. Each half opens PostsList through
 * ModuleClickListener and loads its icon through an AQuery recycled onto the row. Every group and
 * child bind restyles for the theme, which stays 0 until setTheme is called.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.bean.ModuleBean;

import com.androidquery.AQuery;

import java.util.List;

public class ForumExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    AQuery query;
    /**
     * Parallel to modules: both lists are indexed by groupPosition.
     */
    List<String> groupTitles;
    List<List<ModuleBean>> modules;
    /**
     * Read by ModuleClickListener at tap time, so setSite also reaches rows already bound.
     */
    String site;
    Activity activity;
    /**
     * Compared with R.style.night by the apply methods; the constructor leaves it at 0.
     */
    int theme;

    public ForumExpandableAdapter(Context context,Activity activity, List<String> groupTitles,
                                  List<List<ModuleBean>> modules, String site) {
        super();
        this.context = context;
        this.groupTitles = groupTitles;
        this.modules = modules;
        this.query = new AQuery(this.context);
        this.activity = activity;
        this.site = site;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return modules.get(groupPosition).get(childPosition);
    }

    public void setSite(String site) {
        this.site = site;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Row index within the group, so ids repeat across groups; hasStableIds reports false.
        return childPosition;
    }

    /**
     *
     * 根据模块总数,计算显示行数
     */
    public int getRowCount(int forumSize){
        // Ceiling of forumSize/2: 1 or 2 modules give 1 row, 5 give 3 and 6 give 3; zero or a
        // negative count gives 0.
        int rowCount = 0;
        if(forumSize>0 && forumSize <=2){
            rowCount = 1;
        }else if(forumSize >2){
            rowCount =((forumSize%2)==0)?(forumSize/2):(forumSize/2+1);
        }

        return rowCount;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Only the child2 layout is inflated, so a recycled view always has the lay1/lay2 halves
        // looked up below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child2, null);
        }

        // 需要显示的第一个模块
        int left = childPosition * 2 + 2 - 2;
        RelativeLayout leftRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.lay1);

        // Both halves and the divider are reset to visible on every bind, because a recycled row
        // may have had them hidden for a shorter group.
        leftRelativeLayout.setVisibility(View.VISIBLE);
        ImageView divider = (ImageView) convertView.findViewById(R.id.line);

        AQuery recycle = query.recycle(convertView);
        divider.setVisibility(View.VISIBLE);

        // left is 2·childPosition, since the expression adds and subtracts 2. With 5 modules, row
        // 2 gets left 4, which exists, and right 5, which does not.
        if (left < modules.get(groupPosition).size()) {
            ModuleBean moduleBean = modules.get(groupPosition).get(left);
            leftRelativeLayout.setOnClickListener(new ModuleClickListener(this, activity,moduleBean));
            ImageView iconLeft = (ImageView) convertView.findViewById(R.id.logo1);
            // The placeholder avatar is set as the background first. ModuleIconCallback replaces
            // it with the loaded bitmap, and a load that yields no bitmap leaves the avatar.
            iconLeft.setBackgroundResource(R.drawable.default_avatar);

            recycle.id(iconLeft).image(moduleBean.getIcon(), true, true, 0, 0, new ModuleIconCallback(this, iconLeft));

            TextView moduleName = (TextView) convertView.findViewById(R.id.name1);
            moduleName.setText(moduleBean.getName());
            TextView todayposts = (TextView) convertView.findViewById(R.id.num1);
            todayposts.setText("今日：" + moduleBean.getTodayposts());
        }else{
            // Hiding either half also hides this row's divider.
            leftRelativeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // 需要显示的第二个模块
        int right = childPosition * 2 + 2 - 1;

        RelativeLayout rightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.lay2);
        rightRelativeLayout.setVisibility(View.VISIBLE);
        if (right < modules.get(groupPosition).size()) {
            ModuleBean moduleBean2 = modules.get(groupPosition).get(right);
            rightRelativeLayout.setOnClickListener(new ModuleClickListener(this,activity,moduleBean2));
            ImageView iconRight = (ImageView) convertView.findViewById(R.id.logo2);
            iconRight.setBackgroundResource(R.drawable.default_avatar);
            recycle.id(iconRight).image(moduleBean2.getIcon(), true, true, 0, 0, new GroupIconCallback(this, iconRight));

            TextView modulename_right = (TextView) convertView.findViewById(R.id.name2);
            modulename_right.setText(moduleBean2.getName());

            TextView todayposts_right = (TextView) convertView.findViewById(R.id.num2);
            todayposts_right.setText("今日：" + moduleBean2.getTodayposts());
        }else{
            rightRelativeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Both results reduce to childPosition+1: left+1 = 2c+1 is odd and gives c+1, and right+1
        // = 2c+2 is even and gives c+1. So the divider is hidden on the last row of each group;
        // with 5 modules, row 2 gives 3, which equals the row count of 3.
        int rowCountByModule = getRowCount(modules.get(groupPosition).size());
        int leftResult = ((left+1)%2==0)?((left+1)/2):((left+1)/2+1);
        if(leftResult == rowCountByModule){
            divider.setVisibility(View.GONE);
        }
        int rightResult =((right+1)%2==0)?((right+1)/2):((right+1)/2+1);
        if(rightResult == rowCountByModule){
            divider.setVisibility(View.GONE);
        }

        // Runs after the content steps; it sets colors, backgrounds and the night images but
        // leaves the half and divider visibility chosen above.
        applyItemTheme(convertView);

        return convertView;
    }

    /**
     * Theme R.style.night clears the halves' backgrounds, uses fixed ARGB text colors and shows
     * R.id.iv_night and R.id.iv_night2. Other themes use resource colors and backgrounds and hide those
     * two views.
     */
    private void applyItemTheme(View convertView){
        if(getTheme() == R.style.night){
            convertView.findViewById(R.id.lay1).setBackgroundDrawable(new BitmapDrawable());
            convertView.findViewById(R.id.lay2).setBackgroundDrawable(new BitmapDrawable());

            ((TextView)convertView.findViewById(R.id.name1)).setTextColor(0xffabb0c5);
            ((TextView)convertView.findViewById(R.id.name2)).setTextColor(0xffabb0c5);

            ((TextView)convertView.findViewById(R.id.num1)).setTextColor(0xff6487b1);
            ((TextView)convertView.findViewById(R.id.num2)).setTextColor(0xff6487b1);

            convertView.findViewById(R.id.iv_night).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.iv_night2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.img).setBackgroundResource(R.drawable.forum_module_img_bg_night);
            convertView.findViewById(R.id.line).setBackgroundResource(R.drawable.divider_line_night);
        }else{
            convertView.findViewById(R.id.lay1).setBackgroundResource(R.drawable.forum_module_bg);
            convertView.findViewById(R.id.lay2).setBackgroundResource(R.drawable.forum_module_bg);

            Resources res = context.getResources();

            int color_3 = res.getColor(R.color.green);

            ((TextView)convertView.findViewById(R.id.name1)).setTextColor(color_3);
            ((TextView)convertView.findViewById(R.id.name2)).setTextColor(color_3);

            int color_6 = res.getColor(R.color.same_city_item_numFont);

            ((TextView)convertView.findViewById(R.id.num1)).setTextColor(color_6);
            ((TextView)convertView.findViewById(R.id.num2)).setTextColor(color_6);

            convertView.findViewById(R.id.iv_night).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_night2).setVisibility(View.GONE);

            convertView.findViewById(R.id.img).setBackgroundResource(R.drawable.forum_module_img_bg);
            convertView.findViewById(R.id.line).setBackgroundResource(R.drawable.forum_module_line);

        }
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        int row = 0;
        // Guards groupPosition against modules.size(), returning 0 rows for a title with no module
        // list; the arithmetic is the same as getRowCount.
        if(groupPosition<modules.size()){
        int size = modules.get(groupPosition).size();
        if(size >0 &&size <= 2){
            row = 1;
        }else if(size>2){
            row =((size%2)==0)?(size/2):(size/2+1);
        }
        }
        return row;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.group);
        tv.setText(groupTitles.get(groupPosition));
        // Title color and group image background are set on every bind, so a theme change shows as
        // soon as the groups are drawn again.
        applyTextColor(tv);
        View iv = convertView.findViewById(R.id.group_img);
        applyBackground(iv);
        return convertView;

    }

    private void applyBackground(View convertView){
        if(getTheme() == R.style.night){
            convertView.setBackgroundResource(R.drawable.forum_group_img_bg_night);
        }else{
            convertView.setBackgroundResource(R.drawable.forum_group_img_bg);
        }
    }

    private void applyTextColor(TextView title){
        if(getTheme() == R.style.night){
            title.setTextColor(0xffabb0c5);
        }else{
            title.setTextColor(context.getResources().getColor(
                    R.color.textColor));
        }
    }
    @Override
    public boolean hasStableIds() {

        // Ids are positions (see getGroupId and getChildId), and they shift whenever the lists
        // change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Whole child rows are not selectable; taps reach the ModuleClickListener set on each half
        // in getChildView.
        return false;
    }

}

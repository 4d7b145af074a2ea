/*
 * A grid cell for the user space, holding a label, a count and an unread flag. The constants list
 * the labels the cells use. Two cells are equal when their names match.
 */
package com.ximalaya.ting.android.model.UserSpace;

public class UserSpaceGVModel {
    public int count = -1;
    public String name;
    public boolean isNoRead = false;
    public static final String CARES_FRIEND = "关注";
    public static final String FANS = "粉丝";
    public static final String MY_SCORE = "我的积分";
    public static final String PLAY_HISTORY = "播放历史";
    public static final String LIKED = "赞过的";
    public static final String COMMENT = "评论";
    public static final String COLLECT = "订阅";
    public static final String PRIVATE_MSG = "私信";
    public static final String NEW_THINGS = "新鲜事";
    public static final String UP = "收起";
    public static final String DOWN = "更多";

    public UserSpaceGVModel(int count, String name, boolean isNoRead) {
        super();
        this.count = count;
        this.name = name;
        this.isNoRead = isNoRead;
    }

    /**
     * A cell built from a name alone keeps count at -1 and isNoRead at false.
     */
    public UserSpaceGVModel(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null)
            return result;
        // Count and isNoRead are ignored, so a cell named "粉丝" with count 3 equals another named
        // "粉丝" with count 9.
        result = o == this ? true : (o instanceof UserSpaceGVModel) && ((UserSpaceGVModel) o).name.equals(this.name);
        return result;
    }
}

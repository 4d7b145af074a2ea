/*
 * A plain data holder for one row in the score task list, with no logic.
 */
package com.ximalaya.ting.android.model.share;

/**
 * 我的积分中的一个得分任务. score 小于 0 表示不显示分数; restTimes 是今天还能得分的次数,
 * -1 表示未知.
 */
public class ScoreTask {
	public int drawableImg;
	public String title;
	public String comment;
	public int score;
	public int operatePerDay;
	public int restTimes;
}

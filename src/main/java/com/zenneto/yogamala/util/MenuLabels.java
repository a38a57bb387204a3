/*
 * Fixed Chinese display texts for menu entries, one public constant per entry, named One through
 * Twelve by position rather than by meaning.
 */
package com.zenneto.yogamala.util;

/**
 * As static final String literals these are compile-time constants copied into calling classes, so
 * a changed text takes effect only after those classes recompile.
 */
public class MenuLabels {
    /**
     * 反馈
     */
	public static final String menuLabelOne = "反馈";

    /**
     * 消息通知
     */
	public static final String menuLabelTwo = "消息通知";

    /**
     * 修改昵称
     */
	public static final String menuLabelThree = "修改昵称";

    /**
     * 设置
     */
	public static final String menuLabelFour = "设置";

    /**
     * 修改资料
     */
	public static final String menuLabelFive = "修改资料";

    /**
     * 设置密码
     */
	public static final String menuLabelSix = "设置密码";

    /**
     * 绑定手机
     */
	public static final String menuLabelSeven = "绑定手机号";

	/**
     * 账号设置
     */
	public static final String menuLabelEight = "账号设置";
	
	 /**
     * 历史记录
     */
	public static final String menuLabelNine = "历史记录";
	
	 /**
     * 收藏
     */
	public static final String menuLabelTen = "收藏";
	
	 /**
     * 课程定制
     */
	public static final String menuLabelEleven = "课程定制";
	
	 /**
     * 裁剪图片
     */
	public static final String menuLabelTwelve = "裁剪图片";

	
}

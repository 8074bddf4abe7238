package com.drarilin.androidapp.chat.domain;

/**
 * 视频实体类
 */
public class VideoEntity
{
	/** 文件路径 **/
	public String filePath;
	/**
	 * No comment is given for this field.
	 */
	public int ID;
	/** 视频标题 **/
	public String title;
	/** 视频长度 **/
	public int duration;
	/** 视频大小 **/
	public int size;
}

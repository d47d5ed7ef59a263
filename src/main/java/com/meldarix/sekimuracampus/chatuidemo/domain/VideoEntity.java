package com.meldarix.sekimuracampus.chatuidemo.domain;

/**
 * Plain holder with public mutable fields. No units are fixed here for size or duration.
 */
public class VideoEntity {

    public int ID;//ID
    public String title;//文件名
    public String filePath;//文件路径
    public int size;//文件大小
    public int duration;//视频时长
}

/*
 * Plain list item with an int id, a title, content text and an image string; id is 0 until set.
 */
package com.lormero.info;

/**
 * 拍品/资讯列表项
 */
public class NewsBean {
	private int id;
	private String title;
	private String content;
	private String image;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}

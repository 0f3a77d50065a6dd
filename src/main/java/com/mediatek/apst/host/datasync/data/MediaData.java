/*
 * Holds the media part of a sync setting as plain strings: one path and two choice values each for
 * images, music and video. Every field is read and written only through its own getter and setter,
 * with no checking or cross-field rules. WholeData creates one instance and hands it out through
 * getMediaData.
 */
package com.mediatek.apst.host.datasync.data;

public class MediaData {
	
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until its
	 * setter runs; a setter stores whatever it is given, null included.
	 */
	private String mImagePath = "";
	private String mMusicPath = "";
	private String mVideoPath = "";

	/**
	 * Choice1 and Choice2 exist for each of the three media kinds and are stored separately;
	 * nothing here links them to each other or to the path.
	 */
	private String mChoice1Image = "";
	private String mChoice2Image = "";
	
	private String mChoice1Music = "";
	private String mChoice2Music = "";
	
	private String mChoice1Video = "";
	private String mChoice2Video = "";
	
	public String getImagePath() {
		return mImagePath;
	}
	
	public String getMusicPath() {
		return mMusicPath;
	}
	
	public String getVideoPath() {
		return mVideoPath;
	}

	public void setImagePath(String ImagePath) {
		this.mImagePath = ImagePath;
	}
	
	public void setMusicPath(String MusicPath) {
		this.mMusicPath = MusicPath;
	}
	
	public void setVideoPath(String VideoPath) {
		this.mVideoPath = VideoPath;
	}
	
	public String getChoice1Image() {
		return mChoice1Image;
	}
	
	public String getChoice2Image() {
		return mChoice2Image;
	}
	
	public String getChoice1Music() {
		return mChoice1Music;
	}
	
	public String getChoice2Music() {
		return mChoice2Music;
	}
	
	public String getChoice1Video() {
		return mChoice1Video;
	}
	
	public String getChoice2Video() {
		return mChoice2Video;
	}

	public void setChoice1Image(String choice1Image) {
		this.mChoice1Image = choice1Image;
	}
	
	public void setChoice2Image(String choice2Image) {
		this.mChoice2Image = choice2Image;
	}
	
	public void setChoice1Music(String choice1Music) {
		this.mChoice1Music = choice1Music;
	}
	
	public void setChoice2Music(String choice2Music) {
		this.mChoice2Music = choice2Music;
	}
	
	public void setChoice1Video(String choice1Video) {
		this.mChoice1Video = choice1Video;
	}
	
	public void setChoice2Video(String choice2Video) {
		this.mChoice2Video = choice2Video;
	}
}

/*
 * Pairs a standard's id and name with a bitmap. The bitmap is transient, so after Java
 * serialization only the id and name come back, and getImage returns null until setImage is
 * called.
 */
package com.renbedor.android.fieldexecutionv2.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageModel implements Serializable{

	private String mStandardId;
	private String mStandardName;
	private transient Bitmap mImage;
	
	public ImageModel(String standardId, String standardName, Bitmap image){
		this.mStandardId = standardId;
		this.mStandardName = standardName;
		this.mImage = image;
	}
	
	public String getStandardId(){
		return mStandardId;
	}
	
	public String getStandardName(){
		return mStandardName;
	}
	
	public Bitmap getImage(){
		return mImage;
	}
	
	public void setImage(Bitmap bm){
		this.mImage = bm;
	}
}

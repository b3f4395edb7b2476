/*
 * Holds a note's text with the id and name of its standard; none of the three fields can change
 * after construction, and all are kept through serialization.
 */
package com.renbedor.android.fieldexecutionv2.model;

import java.io.Serializable;

public class NotesModel implements Serializable{

	private String mStandardId;
	private String mStandardName;
	private String mText;
	
	public NotesModel(String standardId, String standardName, String text){
		this.mStandardId = standardId;
		this.mStandardName = standardName;
		this.mText = text;
	}
	
	public String getStandardId(){
		return mStandardId;
	}
	
	public String getStandardName(){
		return mStandardName;
	}
	
	public String getText(){
		return mText;
	}
}

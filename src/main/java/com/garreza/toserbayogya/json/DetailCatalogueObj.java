/*
 * Holds one catalogue item's full list of image URLs and its download link. CatalogueJSON fills it
 * through the setters after the no-argument constructor.
 */
package com.garreza.toserbayogya.json;

import java.util.ArrayList;

public class DetailCatalogueObj {
	ArrayList<String> listImgCt;
	String linkDownload;
	
	public DetailCatalogueObj(){
		super();
	}
	
	/**
	 * Keeps the given list reference, so later changes to that list show here.
	 */
	public DetailCatalogueObj(ArrayList<String> listImgCt, String linkDownload){
		this.listImgCt = listImgCt;
		this.linkDownload = linkDownload;
	}

	public ArrayList<String> getListImgCt() {
		return listImgCt;
	}

	public void setListImgCt(ArrayList<String> listImgCt) {
		this.listImgCt = listImgCt;
	}

	public String getLinkDownload() {
		return linkDownload;
	}

	public void setLinkDownload(String linkDownload) {
		this.linkDownload = linkDownload;
	}
	
}

/*
 * Holds one category row, filled through its setters. deleted has a setter but no getter, so it
 * can be stored here but not read back.
 */
package com.garreza.toserbayogya.sqlite;

/**
 * One shoppingcategory row: id, catid, catname, total, deleted.
 */
public class ShoppingCategoryObj {
	int autocatid;
	int catid;
	String catname;
	/**
	 * Kept exactly as set; nothing in this class counts the items again.
	 */
	int total;
	String deleted;

	public int getAutocatid() {
		return autocatid;
	}

	public void setAutocatid(int autocatid) {
		this.autocatid = autocatid;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
}

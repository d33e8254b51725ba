/*
 * Holds one favourite row, either built empty and filled by setters or filled at once by the
 * twelve-argument constructor. Every field is set as given, with no checks. catid and deleted have
 * setters but no getters, so this class cannot give them back.
 */
package com.garreza.toserbayogya.sqlite;

/**
 * One shoppingfavorite row: id, favid, catid, favname, price, currency, amount, unit, detail,
 * purchased, favourite, deleted. favid holds the id of the shoppinglist row it marks.
 */
public class ShoppingFavoriteObj {
	int autofavid;
	int favid;
	int catid;
	String favname;
	/**
	 * price and amount are int, so only whole numbers fit.
	 */
	int price;
	String currency;
	int amount;
	String unit;
	String detail;
	/**
	 * purchased and favourite are ints, not booleans; any value given is kept as it is.
	 */
	int purchased;
	int favourite;
	String deleted;

	/**
	 * Leaves every int at 0 and every String at null until a setter runs.
	 */
	public ShoppingFavoriteObj() {
		super();
	}

	/**
	 * Each argument goes to the field of the same name. favid, catid, price, amount and the other
	 * ints share one type, so passing two of them swapped still compiles but stores the wrong
	 * values.
	 */
	public ShoppingFavoriteObj(int autofavid, int favid, int catid, String favname, int price, String currency, int amount, String unit, String detail, int purchased, int favourite, String deleted) {
		this.autofavid = autofavid;
		this.favid = favid;
		this.catid = catid;
		this.favname = favname;
		this.price = price;
		this.currency = currency;
		this.amount = amount;
		this.unit = unit;
		this.detail = detail;
		this.purchased = purchased;
		this.favourite = favourite;
		this.deleted = deleted;
	}

	public int getAutofavid() {
		return autofavid;
	}

	public void setAutofavid(int autofavid) {
		this.autofavid = autofavid;
	}

	public int getFavid() {
		return favid;
	}

	public void setFavid(int favid) {
		this.favid = favid;
	}

	/**
	 * catid can be written here but this class has no getter for it.
	 */
	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getFavname() {
		return favname;
	}

	public void setFavname(String favname) {
		this.favname = favname;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getPurchased() {
		return purchased;
	}

	public void setPurchased(int purchased) {
		this.purchased = purchased;
	}

	public int getFavourite() {
		return favourite;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	/**
	 * deleted is write-only here, like catid.
	 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
}

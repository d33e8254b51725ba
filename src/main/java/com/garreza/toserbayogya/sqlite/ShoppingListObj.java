/*
 * Holds one shopping list row, either built empty and filled by setters or filled at once by the
 * twelve-argument constructor. Every field is set as given, with no checks. Unlike the favourite
 * row, catid has a getter here, but deleted can still only be written.
 */
package com.garreza.toserbayogya.sqlite;

/**
 * One shoppinglist row: id, slid, catid, name, price, currency, amount, unit, detail, purchased,
 * favourite, deleted.
 */
public class ShoppingListObj {
	int autolistid;
	int slid;
	int catid;
	String name;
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
	public ShoppingListObj() {
		super();
	}

	/**
	 * Each argument goes to the field of the same name. autolistid, slid, catid and the other ints
	 * share one type, so passing two of them swapped still compiles but stores the wrong values.
	 */
	public ShoppingListObj(int autolistid, int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite, String deleted) {
		this.autolistid = autolistid;
		this.slid = slid;
		this.catid = catid;
		this.name = name;
		this.price = price;
		this.currency = currency;
		this.amount = amount;
		this.unit = unit;
		this.detail = detail;
		this.purchased = purchased;
		this.favourite = favourite;
		this.deleted = deleted;
	}

	public int getAutolistid() {
		return autolistid;
	}

	public void setAutolistid(int autolistid) {
		this.autolistid = autolistid;
	}

	public int getSlid() {
		return slid;
	}

	public void setSlid(int slid) {
		this.slid = slid;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	 * deleted has no getter, so a value set here cannot be read back through this class.
	 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
}

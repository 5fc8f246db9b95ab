/*
 * Plain holder that LoadAppConfigData fills from one entry of the configuration's screens array;
 * it is then handed to the fragment as screenData.
 */
package com.ixtero;

import org.json.JSONObject;

/**
 * One screen of the configuration: its id, its type (the fragment's class name), its nickname
 * and its whole JSON object.
 */
public class BT_item {

	private String itemId;
	/**
	 * showScreen puts this after the com.ixtero package to get a class name, so it must match a
	 * BT_fragment subclass exactly.
	 */
	private String itemType;
	private String itemNickname;
	/**
	 * The whole entry is kept so screens can read their own extra keys, as CommentListing reads
	 * Authentication.
	 */
	private JSONObject jsonObject;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemNickname() {
		return itemNickname;
	}

	public void setItemNickname(String itemNickname) {
		this.itemNickname = itemNickname;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}

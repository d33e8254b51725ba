/*
 * Requests the user status URL with the session field on construction and keeps the raw response
 * text as status, or the literal string "null" when nothing came back.
 */
package com.garreza.toserbayogya.json;

public class UserJSON {
	
	String url = "http://www.shop-portal.example/api/user/status";
	String session;
	String status;

	private static final String TAG_STATUS = "status";	
	
	public UserJSON () {
		getData();
	}
	
	public void getData(){
		JSONParser jParser = new JSONParser();
		String json = jParser.getJSONString(url, session);
		if (json!=null) {
			status = json;
		}
		else
			status = "null";
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

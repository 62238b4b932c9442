package com.elnovex.obj;

/** An account kept from an older version (laiyouxi.db); Gson writes its fields as the JSON keys. */
public class OBJOldUser {
	/**
	 * The field names are the JSON keys, so renaming them changes what is stored.
	 */
	private String name;
	private String pwd;

	public OBJOldUser(String name, String pwd) {
		this.name = name;
		this.pwd = pwd;
	}
}

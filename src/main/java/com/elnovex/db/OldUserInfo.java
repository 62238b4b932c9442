/*
 * Holds one user row; MyOldSqliteHelper.addUser reads its id, name, pwd and show fields.
 */
package com.elnovex.db;

public class OldUserInfo {

    public int id;
    public String name;
    public String pwd;
    public int show;
    public int _id;
}

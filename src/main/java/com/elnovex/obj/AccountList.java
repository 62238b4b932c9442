/*
 * Pairs an owner name with a list of OBJOldUser records. The constructor goes through the setters,
 * and the list is kept by reference, so changes made to it elsewhere show here.
 */
package com.elnovex.obj;

import java.util.List;

/**
 * 账号列表
 */
public class AccountList
{
	private String ownerName;
	private List<OBJOldUser> accountList;
	public AccountList(String ownerName, List<OBJOldUser> accountList)
	{
		setOwnerName(ownerName);
		setAccountList(accountList);
	}
	
	public String getOwnerName() 
	{
		return ownerName;
	}

	public void setOwnerName(String ownerName) 
	{
		this.ownerName = ownerName;
	}

	public List<OBJOldUser> getAccountList() 
	{
		return accountList;
	}

	public void setAccountList(List<OBJOldUser> accountList) 
	{
		this.accountList = accountList;
	}
}

/*
 * A plain mutable bean with seven String fields, each with a getter and a setter. No constructor
 * fills them, so any field left unset stays null, and updateUserInfo copies it into its column as
 * null.
 */
package com.zennero.model;

/**
 * The row DatabaseHelper.updateUserInfo writes; ProfileSubmitListener fills it from the profile.
 */
public class BankDetails {

	private String bankName;
	private String mobileLinked;
	private String holderName;
	private String lastUpdated;
	private String accountType;
	private String upiId;
	/**
	 * The balance is held as text and is neither parsed nor checked here, which matches the TEXT
	 * balance column.
	 */
	private String balance;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMobileLinked() {
		return mobileLinked;
	}

	public void setMobileLinked(String mobileLinked) {
		this.mobileLinked = mobileLinked;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getUpiId() {
		return upiId;
	}

	public void setUpiId(String upiId) {
		this.upiId = upiId;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}

/*
 * Mutable holder for one checkout's contact and shipping details, together with the shipping
 * charge and final total. Every field is a string with a plain getter and setter. No setter checks
 * or trims its input, so null and empty values are stored as given and any validation falls to the
 * caller.
 */
package com.android.shakhisarees.model;

public class BeanAddress {

	private String fname;
	private String lname;
	private String addr;
	private String state;
	private String city;
	private String zipcode;
	private String phone;
	private String mobile;
	private String email;
	private String country;
	/**
	 * The charge and total are text here, so any sum must parse them first, and nothing in this
	 * class ties the total to the charge.
	 */
	private String shipcharge;
	private String finaltotal;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getShipcharge() {
		return shipcharge;
	}

	public void setShipcharge(String shipcharge) {
		this.shipcharge = shipcharge;
	}

	public String getFinaltotal() {
		return finaltotal;
	}

	public void setFinaltotal(String finaltotal) {
		this.finaltotal = finaltotal;
	}
}

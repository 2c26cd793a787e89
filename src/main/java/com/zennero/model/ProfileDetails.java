package com.zennero.model;

/**
 * Row bean. The offers list stores an offer in it: firstName = name, lastName = click url,
 * address = URL-encoded tracking urls joined by "####", city = their count, state = CPV url,
 * pincode = text, phone = description, dateOfBirth = alert text, gender = price,
 * occupation = image url.
 */
public class ProfileDetails {

	private String firstName;
	private String lastName;
	private String address;
	private String city;
	private String state;
	private String pincode;
	private String phone;
	private String dateOfBirth;
	private String gender;
	private String occupation;

	public ProfileDetails(String firstName, String lastName, String address, String city,
			String state, String pincode, String phone, String dateOfBirth, String gender,
			String occupation) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.address = address;
		this.city = city;
		this.state = state;
		this.pincode = pincode;
		this.phone = phone;
		this.dateOfBirth = dateOfBirth;
		this.gender = gender;
		this.occupation = occupation;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPincode() {
		return pincode;
	}

	public String getPhone() {
		return phone;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public String getOccupation() {
		return occupation;
	}
}

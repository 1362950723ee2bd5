package com.welmefen;

/**
 * A broker/company entry of the registration screens.
 */
public class CompanyInfo {

	private String name;
	private String place;

	public CompanyInfo(String name, String place) {
		this.name = name;
		this.place = place;
	}

	/** The row of the place list (JQuoteRegeist): the place. */
	public String getName() {
		// Gives the place, not the company name; getCompanyName returns the name.
		return place;
	}

	public String getCompanyName() {
		return name;
	}

	public String getPlace() {
		return place;
	}
}

/*
 * Holds one deal's fields as strings that start as "", so text getters return null only if a
 * setter was given null; only the two dates start null. Dates arrive as strings of Unix seconds
 * and become Date objects. Period codes map to display names. setTerms reads DealView.mode, so the
 * mode must be set before the terms are assigned.
 */
package nl.obbetix.custom.deal;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import nl.obbetix.base.AppStrings;

public final class Deal {

	private String id = "";
	private String deleted = "";
	private String modHomeId = "";
	private String image = "";
	private String period = "";
	private String iconUrl = "";
	private String detail = "";
	private String productName = "";
	private String price = "";
	private String amount = "";
	private String description = "";
	private String terms = "";
	private Date startDate;
	private Date endDate;

	public final String getId() {

		return id;
	}

	public final void setDeleted(String deleted) {

		this.deleted = deleted;
	}

	public final String getImage() {

		return image;
	}

	public final void setId(String id) {

		this.id = id;
	}

	/**
	 * Matches "day" and "month" ignoring case and returns the AppStrings names for them. Any other
	 * value, including "", comes back unchanged; for example, "week" stays "week".
	 */
	public final String getPeriodName() {

		if (period.equalsIgnoreCase("day")) {

			return AppStrings.periodDay;
		}

		if (period.equalsIgnoreCase("month")) {

			return AppStrings.periodMonth;
		}

		return period;
	}

	public final void setModHomeId(String modHomeId) {

		this.modHomeId = modHomeId;
	}

	public final Date getStartDate() {

		return startDate;
	}

	public final void setImage(String image) {

		this.image = image;
	}

	public final Date getEndDate() {

		return endDate;
	}

	public final void setPeriod(String period) {

		this.period = period;
	}

	public final String getDetail() {

		return detail;
	}

	/**
	 * Parses a decimal count of seconds since the epoch and scales it to milliseconds, so "120"
	 * becomes 120000 ms. A null or non-numeric string throws NumberFormatException. The default
	 * time zone does not change the stored instant.
	 */
	public final void setStartDate(String startDate) {

		Calendar startDateCal = Calendar.getInstance(TimeZone.getDefault());
		startDateCal.setTimeInMillis(Long.valueOf(startDate) * 1000);

		this.startDate = startDateCal.getTime();
	}

	public final String getProductName() {

		return productName;
	}

	/**
	 * Same conversion as setStartDate: seconds times 1000 give the end instant.
	 */
	public final void setEndDate(String endDate) {

		Calendar endDateCal = Calendar.getInstance(TimeZone.getDefault());
		endDateCal.setTimeInMillis(Long.valueOf(endDate) * 1000);

		this.endDate = endDateCal.getTime();
	}

	public final String getPrice() {

		return price;
	}

	public final void setIconUrl(String iconUrl) {

		this.iconUrl = iconUrl;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDetail(String detail) {

		this.detail = detail;
	}

	public final String getTerms() {

		return terms;
	}

	public final void setProductName(String productName) {

		this.productName = productName;
	}

	public final void setPrice(String price) {

		this.price = price;
	}

	public final void setAmount(String amount) {

		this.amount = amount;
	}

	public final void setDescription(String description) {

		this.description = description;
	}

	public final void setTerms(String terms) {

		// In mode 1 the given terms are discarded and a fixed acceptance sentence is stored
		// instead.
		if (DealView.mode == 1)
		{
			this.terms = "With this action you accept the deal and agree to the terms of this product and/or service. Enjoy!";
		}
		else
			this.terms = terms;

	}
}

/*
 * Holds one voucher on a customer's card, together with the result and error of the webservice
 * call that produced it. It serves both as the request input for CardVoucherRequest and as each
 * parsed item returned by CardEntryParser.
 */
package nl.obbetix.custom.card.service;

import nl.obbetix.custom.deal.Deal;

public final class CardEntry {
    private String amount;
    private String appName;
    private String customerCode;
    private Boolean delete;
    private Deal deal;
    private String dealId;
    private String error;
    private String note;
    private Boolean result;
    private String updated;
    private String voucherCode;

    /**
     * Strings start empty so emptiness checks need no null test; deal stays null until setDeal is
     * called, which parseFetch does for each fetched item.
     */
    public CardEntry() {
        this.error = "";
        this.result = false;
        this.note = "";
        this.updated = "";
        this.appName = "";
        this.customerCode = "";
        this.voucherCode = "";
        this.dealId = "";
        this.amount = "";
        this.delete = false;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setResult(Boolean result) {
        this.result = result;
    }

    public final void setUpdated(String updated) {
        this.updated = updated;
    }

    public final void setDeal(Deal deal) {
        this.deal = deal;
    }

    public final String getCustomerCode() {
        return this.customerCode;
    }

    /**
     * When true, CardVoucherRequest sends a delete action for the voucher code, checked before the
     * deal id is looked at.
     */
    public final void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final Deal getDeal() {
        return this.deal;
    }

    public final void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getError() {
        return this.error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final Boolean getResult() {
        return this.result;
    }

    public final void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public final String getVoucherCode() {
        return this.voucherCode;
    }

    /**
     * An empty deal id makes CardVoucherRequest send a fetch; a non-empty one makes it register
     * that deal with the amount.
     */
    public final void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public final String getDealId() {
        return this.dealId;
    }

    public final Boolean isDelete() {
        return this.delete;
    }
}

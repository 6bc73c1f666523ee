/*
 * Order record read from the backend reply. It only has getters, so its fields come from the reply
 * JSON and the app never changes them. Order and its nested OrderPhoto and OrderSpec are all
 * Serializable, which lets the whole record travel as the "order" intent extra between the list,
 * print form and detail pages.
 */
package com.solrovio.zjzzz.bean.order;

import java.io.Serializable;

public class Order implements Serializable {
    private int id;
    private int userId;
    /**
     * The key the app sends back to the server for detail, prepay, status and confirm calls, and
     * the value the pay dialog reports; id is never sent.
     */
    private String orderNumber;
    private int status;
    private int type;
    /**
     * Kept as the backend's string and shown unchanged after ¥ in the list rows and the pay
     * dialog.
     */
    private String amount;
    private String refundAmount;
    private String createTime;
    private String payTime;
    private String refundTime;
    private String recipientsName;
    private String recipientsMobile;
    private String province;
    private String city;
    private String district;
    private String detailedAddress;
    private int printCount;
    private String expressCompany;
    private String expressNumber;
    private OrderPhoto photo;
    /**
     * OrderListActivity reads getSpec().getName() for every row, so each order shown in the list
     * needs a spec.
     */
    private OrderSpec spec;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRecipientsName() {
        return recipientsName;
    }

    public String getRecipientsMobile() {
        return recipientsMobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public int getPrintCount() {
        return printCount;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public OrderPhoto getPhoto() {
        return photo;
    }

    public OrderSpec getSpec() {
        return spec;
    }
}

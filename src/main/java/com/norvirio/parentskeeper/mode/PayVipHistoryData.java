/*
 * Records one past VIP purchase: an id, an end time, a further text field, the total paid, the
 * goods name, the purchase time, a success flag, a trade number and a boolean selection flag.
 * Every field except the selection flag is text, so the caller compares or parses results and
 * amounts. Being Serializable, a record can be passed along whole, and the selection flag travels
 * with it.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * ClassName:PayVipHistoryData <br/>
 * Function: 购买会员开通的历史记录
 */
public class PayVipHistoryData implements Serializable {
    /**
     * 购买会员开通的历史记录id
     */
    private String id;
    /**
     * 购买会员的结束时间
     */
    private String pay_end_time;
    private String pay_fnumber;
    /**
     * 支付的总金额
     */
    private String pay_total_fee;
    /**
     * 购买会员开通的商品名称
     */
    private String pay_goods_name;
    /**
     * 购买的时间
     */
    private String pay_time;
    /**
     * 购买会员是否成功
     */
    private String pay_success;
    /**
     * 订单号
     */
    private String pay_out_trade_no;
    /**
     * 是否是选中的一项,默认为false，当选中的时候是true
     */
    private boolean isChoose;

    /**
     * All strings start null and the selection flag starts false.
     */
    public PayVipHistoryData() {
        super();
    }

    /**
     * The arguments map one-to-one onto the fields in declaration order. The eight leading Strings
     * can be transposed without a compile error, while the trailing boolean cannot.
     */
    public PayVipHistoryData(String id, String pay_end_time,
                             String pay_fnumber, String pay_total_fee, String pay_goods_name,
                             String pay_time, String pay_success, String pay_out_trade_no,
                             boolean isChoose) {
        super();
        this.id = id;
        this.pay_end_time = pay_end_time;
        this.pay_fnumber = pay_fnumber;
        this.pay_total_fee = pay_total_fee;
        this.pay_goods_name = pay_goods_name;
        this.pay_time = pay_time;
        this.pay_success = pay_success;
        this.pay_out_trade_no = pay_out_trade_no;
        this.isChoose = isChoose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_end_time() {
        return pay_end_time;
    }

    public void setPay_end_time(String pay_end_time) {
        this.pay_end_time = pay_end_time;
    }

    public String getPay_fnumber() {
        return pay_fnumber;
    }

    public void setPay_fnumber(String pay_fnumber) {
        this.pay_fnumber = pay_fnumber;
    }

    public String getPay_total_fee() {
        return pay_total_fee;
    }

    public void setPay_total_fee(String pay_total_fee) {
        this.pay_total_fee = pay_total_fee;
    }

    public String getPay_goods_name() {
        return pay_goods_name;
    }

    public void setPay_goods_name(String pay_goods_name) {
        this.pay_goods_name = pay_goods_name;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    /**
     * The success flag is text, and nothing here maps any value to success or failure.
     */
    public String getPay_success() {
        return pay_success;
    }

    public void setPay_success(String pay_success) {
        this.pay_success = pay_success;
    }

    public String getPay_out_trade_no() {
        return pay_out_trade_no;
    }

    public void setPay_out_trade_no(String pay_out_trade_no) {
        this.pay_out_trade_no = pay_out_trade_no;
    }

    /**
     * The getter and setter follow JavaBeans naming for a boolean property called choose, so bean
     * tools see "choose" rather than "isChoose".
     */
    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Setting this on one record does not clear it on others; keeping a single chosen entry is up
     * to whoever holds the list.
     */
    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    @Override
    public String toString() {
        // Prints every field, with the boolean as true or false and unset strings as "null".
        return "PayVipHistoryData [id=" + id + ", pay_end_time=" + pay_end_time
                + ", pay_fnumber=" + pay_fnumber + ", pay_total_fee="
                + pay_total_fee + ", pay_goods_name=" + pay_goods_name
                + ", pay_time=" + pay_time + ", pay_success=" + pay_success
                + ", pay_out_trade_no=" + pay_out_trade_no + ", isChoose="
                + isChoose + "]";
    }

}

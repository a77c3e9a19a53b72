/*
 * Describes one VIP fee option that can be bought: its id, name, final and original price, type,
 * description, the child it applies to, benefit and promotion texts, one further text field and a
 * selection marker. Every field is a String, the prices and the selected marker included. The
 * class is Serializable, so an instance can be handed along as a whole. No price is computed here;
 * the final and original price are independent values.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * ClassName:PayVIPData <br/>
 * Function: 支付VIP对象
 */
public class PayVIPData implements Serializable {
    /**
     * 费用id
     */
    private String fess_number;
    /**
     * 费用名称
     */
    private String fess_name;
    /**
     * 费用最终需要支付的价格
     */
    private String fess_finalPrice;
    /**
     * 费用的原始价格
     */
    private String fess_price;
    /**
     * 费用的类型
     */
    private String fess_type;
    /**
     * 费用可以享受产品的描述
     */
    private String fess_describe;
    /**
     * 费用对应的孩子的昵称
     */
    private String childs_nick_name;
    /**
     * 费用的福利
     */
    private String fess_benefit;
    /**
     * 费用的促销
     */
    private String fess_greatsale;
    /**
     * Held and returned as given, like the other fields; the constructor takes it as its tenth
     * argument.
     */
    private String fess_survive;
    /**
     * 是否是选中的
     */
    private String is_choose;

    /**
     * All eleven fields start null, with no empty-string defaults as in some other classes of this
     * package.
     */
    public PayVIPData() {
        super();
    }

    /**
     * The parameters follow field order. With eleven Strings in a row, a transposed pair, for
     * instance fess_price before fess_finalPrice, compiles unchanged and swaps the two prices.
     */
    public PayVIPData(String fess_number, String fess_name,
                      String fess_finalPrice, String fess_price, String fess_type,
                      String fess_describe, String childs_nick_name,
                      String fess_benefit, String fess_greatsale,
                      String fess_survive, String is_choose) {
        super();
        this.fess_number = fess_number;
        this.fess_name = fess_name;
        this.fess_finalPrice = fess_finalPrice;
        this.fess_price = fess_price;
        this.fess_type = fess_type;
        this.fess_describe = fess_describe;
        this.childs_nick_name = childs_nick_name;
        this.fess_benefit = fess_benefit;
        this.fess_greatsale = fess_greatsale;
        this.fess_survive = fess_survive;
        this.is_choose = is_choose;
    }

    public String getFess_number() {
        return fess_number;
    }

    public void setFess_number(String fess_number) {
        this.fess_number = fess_number;
    }

    public String getFess_name() {
        return fess_name;
    }

    public void setFess_name(String fess_name) {
        this.fess_name = fess_name;
    }

    /**
     * Returns the stored text untouched. The discount against getFess_price is not worked out
     * anywhere here, so a caller showing savings must parse both, e.g. "100" and "80" giving 20.
     */
    public String getFess_finalPrice() {
        return fess_finalPrice;
    }

    public void setFess_finalPrice(String fess_finalPrice) {
        this.fess_finalPrice = fess_finalPrice;
    }

    public String getFess_price() {
        return fess_price;
    }

    public void setFess_price(String fess_price) {
        this.fess_price = fess_price;
    }

    public String getFess_type() {
        return fess_type;
    }

    public void setFess_type(String fess_type) {
        this.fess_type = fess_type;
    }

    public String getFess_describe() {
        return fess_describe;
    }

    public void setFess_describe(String fess_describe) {
        this.fess_describe = fess_describe;
    }

    public String getChilds_nick_name() {
        return childs_nick_name;
    }

    public void setChilds_nick_name(String childs_nick_name) {
        this.childs_nick_name = childs_nick_name;
    }

    public String getFess_benefit() {
        return fess_benefit;
    }

    public void setFess_benefit(String fess_benefit) {
        this.fess_benefit = fess_benefit;
    }

    public String getFess_greatsale() {
        return fess_greatsale;
    }

    public void setFess_greatsale(String fess_greatsale) {
        this.fess_greatsale = fess_greatsale;
    }

    public String getFess_survive() {
        return fess_survive;
    }

    public void setFess_survive(String fess_survive) {
        this.fess_survive = fess_survive;
    }

    /**
     * The selection marker is text rather than a boolean, unlike PayVipHistoryData.isChoose.
     * Marking an option needs a string comparison, and an unset marker is null.
     */
    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, with unset ones shown as "null".
        return "PayVIPData [fess_number=" + fess_number + ", fess_name="
                + fess_name + ", fess_finalPrice=" + fess_finalPrice
                + ", fess_price=" + fess_price + ", fess_type=" + fess_type
                + ", fess_describe=" + fess_describe + ", childs_nick_name="
                + childs_nick_name + ", fess_benefit=" + fess_benefit
                + ", fess_greatsale=" + fess_greatsale + ", fess_survive="
                + fess_survive + ", is_choose=" + is_choose + "]";
    }

}

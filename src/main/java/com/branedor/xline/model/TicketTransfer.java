/*
 * Holds one transfer of a ticket to another site: the source ticket, the partner company and site
 * it goes to, the charges paid and received, and a status and bank account for each side of the
 * payment. Every field is a plain property with a getter and setter and no checks, so callers fill
 * and read it as a whole. The source ticket is held both as an id and as an object, and the
 * handler both as a name string and as a User, each set separately.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;

import java.util.Date;

public class TicketTransfer extends BaseModel {

    private static final long serialVersionUID = -4024820459332844932L;

    private Long id; // 中转单ID

    private Long ticketId; // 补录单ID

    /**
     * The counterparty enterprise that owns the destination, kept apart from transferSite, which
     * is the Site itself.
     */
    private Company toPartner; // 对方站点所属企业

    private Date Time; // 中转时间

    private String handleUser; //办理人

    private PaymentType paymentType; // 付款环节，手动选择（补录单财务环节之前）

    /**
     * Together with transferTicketCode, this points at the ticket on the receiving side, not at
     * ticketId on this side.
     */
    private Long transferTicketId; // 对方物流公司收件录入中转信息后生成的补录单ID

    private String transferTicketCode; // 对方物流公司收件录入中转信息后生成的补录单单号

    /**
     * Despite the name, this holds a whole User object rather than an id, and its getter and
     * setter keep the same name.
     */
    private User byUserId; // 中转人ID

    /**
     * The two charges are separate amounts with nothing here tying them together, so any
     * difference between them is left to callers.
     */
    private Long payCharge;//支付运费（Toparner对应的结算价）

    private Long receiveCharge;//收取运费（TransferSite站点配的协议价）

    private Long supplierCompanyId;//供应商公司ID

    private Site transferSite; // 中转站点

    private Long transferPaymentForCargo; // 转货款

    /**
     * The receive side and the pay side each carry their own PaymentStatus and MoneyCheck, so one
     * side can be settled while the other is still open.
     */
    private PaymentStatus receivePaymentStatus; // 收中转款状态
    private PaymentStatus transferPayStatus;  //付款状态
    private MoneyCheck receiveMoneyCheck; // 收中转款选用的银行账号
    private MoneyCheck payMoneyCheck; // 付中转款选用的银行账号

    private String toSitePhone; //中转至的站点的联系人电话

    private String toSiteContactName; //中转至的站点的联系人姓名

    private String toSiteAddress; //中转至的站点的收货地址
    /**
     * False in every new instance, and only setEvaluation changes it.
     */
    private boolean evaluation = false;

    /**
     * Set independently of ticketId, so the object and the id can disagree unless the caller keeps
     * them in step.
     */
    private Ticket ticket;

    /**
     * @return the handleUser
     */
    public String getHandleUser() {
        return handleUser;
    }

    /**
     * @param handleUser the handleUser to set
     */
    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    /**
     * @return the toSitePhone
     */
    public String getToSitePhone() {
        return toSitePhone;
    }

    /**
     * @param toSitePhone the toSitePhone to set
     */
    public void setToSitePhone(String toSitePhone) {
        this.toSitePhone = toSitePhone;
    }

    /**
     * @return the toSiteAddress
     */
    public String getToSiteAddress() {
        return toSiteAddress;
    }

    /**
     * @param toSiteAddress the toSiteAddress to set
     */
    public void setToSiteAddress(String toSiteAddress) {
        this.toSiteAddress = toSiteAddress;
    }

    /**
     * @return the toSiteContactName
     */
    public String getToSiteContactName() {
        return toSiteContactName;
    }

    /**
     * @param toSiteContactName the toSiteContactName to set
     */
    public void setToSiteContactName(String toSiteContactName) {
        this.toSiteContactName = toSiteContactName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Company getToPartner() {
        return toPartner;
    }

    public void setToPartner(Company toPartner) {
        this.toPartner = toPartner;
    }

    /**
     * Bean tools see this as the time property, while the value lives in the field Time.
     */
    public Date getTime() {
        return Time;
    }

    public void setTime(Date time) {
        Time = time;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Long getTransferTicketId() {
        return transferTicketId;
    }

    public void setTransferTicketId(Long transferTicketId) {
        this.transferTicketId = transferTicketId;
    }

    public String getTransferTicketCode() {
        return transferTicketCode;
    }

    public void setTransferTicketCode(String transferTicketCode) {
        this.transferTicketCode = transferTicketCode;
    }

    public User getByUserId() {
        return byUserId;
    }

    public void setByUserId(User byUserId) {
        this.byUserId = byUserId;
    }

    public Site getTransferSite() {
        return transferSite;
    }

    public void setTransferSite(Site transferSite) {
        this.transferSite = transferSite;
    }

    public Long getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(Long payCharge) {
        this.payCharge = payCharge;
    }

    public Long getReceiveCharge() {
        return receiveCharge;
    }

    public void setReceiveCharge(Long receiveCharge) {
        this.receiveCharge = receiveCharge;
    }

    public PaymentStatus getReceivePaymentStatus() {
        return receivePaymentStatus;
    }

    public void setReceivePaymentStatus(PaymentStatus receivePaymentStatus) {
        this.receivePaymentStatus = receivePaymentStatus;
    }

    public PaymentStatus getTransferPayStatus() {
        return transferPayStatus;
    }

    public void setTransferPayStatus(PaymentStatus transferPayStatus) {
        this.transferPayStatus = transferPayStatus;
    }

    /**
     * Both MoneyCheck references are stored and returned as given, with no copy, so changes made
     * to the passed object show through here.
     */
    public MoneyCheck getPayMoneyCheck() {
        return payMoneyCheck;
    }

    public MoneyCheck getReceiveMoneyCheck() {
        return receiveMoneyCheck;
    }

    public void setPayMoneyCheck(MoneyCheck payMoneyCheck) {
        this.payMoneyCheck = payMoneyCheck;
    }

    public void setReceiveMoneyCheck(MoneyCheck receiveMoneyCheck) {
        this.receiveMoneyCheck = receiveMoneyCheck;
    }

    public Long getSupplierCompanyId() {
        return supplierCompanyId;
    }

    public void setSupplierCompanyId(Long supplierCompanyId) {
        this.supplierCompanyId = supplierCompanyId;
    }

    /**
     * Uses the is-prefix because the field is a primitive boolean, so bean tools read it as the
     * evaluation property and it can never be null.
     */
    public boolean isEvaluation() {
        return evaluation;
    }

    public void setEvaluation(boolean evaluation) {
        this.evaluation = evaluation;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * @return the transferPaymentForCargo
     */
    public Long getTransferPaymentForCargo() {
        return transferPaymentForCargo;
    }

    /**
     * @param transferPaymentForCargo
     *         the transferPaymentForCargo to set
     */
    public void setTransferPaymentForCargo(Long transferPaymentForCargo) {
        this.transferPaymentForCargo = transferPaymentForCargo;
    }

}

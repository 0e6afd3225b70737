/*
 * Realm record of one ticket: holder, address and order fields copied from the ticket web service,
 * a validity window, QR content and a file entry. A few members derive their result. getSubtitle
 * joins the holder's names, and hasShopLink and isVoucherOnly read the order fields. getType turns
 * typeName into a TicketType. getContacts queries the ticket's Realm for the ExhibitContact guards
 * linked to it, which isContactCard then tests. Several getters are second names for one field,
 * such as getValidFrom for validStart and getPosition for orderKey.
 */
package ticket;

import app.data.realm.FileEntry;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.List;
import repository.SourcedEntity;

/**
 * An admission ticket of the user, as the ticket web service delivers it: its holder and order
 * data, validity, QR code content and the file (HTML or PDF) that shows it.
 */
public class Ticket extends RealmObject implements SourcedEntity {

    /**
     * Primary key; getContacts matches guards by this value, and ExhibitContact.setTicket builds a
     * guard's key from it via getId.
     */
    @PrimaryKey
    private String realmId;

    /**
     * Holds a TicketType name that getType converts with valueOf.
     */
    private String typeName;

    /**
     * Read by getSortKey and getPosition and written only by setPosition.
     */
    private String orderKey;

    /**
     * Reached only through getGrade and setGrade.
     */
    private String gradeName;

    private String name;

    private String customInfo;

    private String qrCodeContent;

    private String articleNr;

    private String status;

    private String passbooklink;

    /**
     * getValidFrom and getValidUntil return these same two dates.
     */
    private Date validStart;

    private Date validEnd;

    private String email;

    private String company;

    private String firstName;

    private String lastName;

    /**
     * Order fields stay as the service's text and are never parsed; orderNumber alone decides
     * hasShopLink, and orderSum decides isVoucherOnly.
     */
    private String orderDate;

    private String orderNumber;

    private String orderFair;

    private String orderSum;

    private String orderEmail;

    private String typeShort;

    /**
     * getColor and getColorHex both return this text unchanged.
     */
    private String color;

    private String street;

    private String zip;

    private String city;

    private String country;

    private String phone;

    private FileEntry file;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public String getArticleNr() {
        return articleNr;
    }

    public void setArticleNr(String articleNr) {
        this.articleNr = articleNr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPassbooklink() {
        return passbooklink;
    }

    public void setPassbooklink(String passbooklink) {
        this.passbooklink = passbooklink;
    }

    public Date getValidStart() {
        return validStart;
    }

    public void setValidStart(Date validStart) {
        this.validStart = validStart;
    }

    public Date getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(Date validEnd) {
        this.validEnd = validEnd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderFair() {
        return orderFair;
    }

    public void setOrderFair(String orderFair) {
        this.orderFair = orderFair;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public String getOrderEmail() {
        return orderEmail;
    }

    public void setOrderEmail(String orderEmail) {
        this.orderEmail = orderEmail;
    }

    public String getTypeShort() {
        return typeShort;
    }

    public void setTypeShort(String typeShort) {
        this.typeShort = typeShort;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public FileEntry getFile() {
        return file;
    }

    public void setFile(FileEntry file) {
        this.file = file;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * setId and setRealmId write the same primary key.
     */
    public void setId(String value) {
        this.realmId = value;
    }

    public String getGrade() {
        return gradeName;
    }

    public void setGrade(String value) {
        this.gradeName = value;
    }

    public Date getValidFrom() {
        return validStart;
    }

    public Date getValidUntil() {
        return validEnd;
    }

    public String getColorHex() {
        return color;
    }

    /**
     * How the ticket is shown: as a downloaded HTML page, a downloaded PDF, or a QR code.
     */
    public enum TicketType {
        HTML,
        PDF,
        QRCODE
    }

    /**
     * The holder's name, first and last name as stored (the feed's fullname replaces lastName).
     */
    public String getSubtitle() {
        // Example: firstName " X " with lastName null gives "X"; both set give "X Y" with one
        // space; both blank or null give null, not an empty string.
        StringBuilder holder = new StringBuilder();
        for (String part : new String[]{firstName, lastName}) {
            if (part != null && !part.trim().isEmpty()) {
                // A separator is added only once something is already appended, so a blank first
                // name leaves no leading space.
                holder.append(holder.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return holder.length() > 0 ? holder.toString() : null;
    }

    /**
     * The ticket's custom info text, in the app language.
     */
    public String getText() {
        return customInfo;
    }

    /**
     * A ticket with order data was bought in the ticket shop.
     */
    public boolean hasShopLink() {
        // Only null means no shop order; an empty order number still counts as one.
        return orderNumber != null;
    }

    /**
     * A shop order without an order sum was redeemed with a voucher only.
     */
    public boolean isVoucherOnly() {
        // Example: orderNumber "1" with orderSum "  " is voucher-only; with orderSum "0" it is
        // not, since only a null or blank sum counts.
        return hasShopLink() && (orderSum == null || orderSum.trim().isEmpty());
    }

    /**
     * A ticket with guards heads its card with its main guard, which opens the guard's unlock page.
     */
    public boolean isContactCard() {
        // getContacts is null for a ticket outside a Realm, so an unmanaged ticket never counts as
        // a contact card.
        List<ExhibitContact> guards = getContacts();
        return guards != null && !guards.isEmpty();
    }

    /**
     * The guards stored for this ticket; null while the ticket is not stored.
     */
    public List<ExhibitContact> getContacts() {
        // getRealm is null for an object not held in a Realm; for a stored ticket the query runs
        // on each call and returns the live results of every ExhibitContact whose ticket has this
        // realmId.
        Realm realm = getRealm();
        return realm == null ? null : realm.where(ExhibitContact.class).equalTo("ticket.realmId", realmId).findAll();
    }

    public TicketType getType() {
        // valueOf needs the exact constant name, such as "PDF"; other text, "pdf" included, throws
        // IllegalArgumentException, and a null typeName yields null.
        return typeName == null ? null : TicketType.valueOf(typeName);
    }

    /**
     * The holder's postal address and phone number as the ticket web service sends them; null
     * where it sends none, and the card leaves that row out.
     */
    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The key is kept as text, so sorting by it as strings puts "10" before "9".
     */
    public String getSortKey() {
        return orderKey;
    }

    public String getPosition() {
        return orderKey;
    }

    public void setPosition(String position) {
        this.orderKey = position;
    }
}

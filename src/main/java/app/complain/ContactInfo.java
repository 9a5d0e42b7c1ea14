/*
 * Contact and card details in eleven string fields, each with a setter. Every field except email
 * also has a getter, so email is read through its public field. Nothing is validated or formatted,
 * so values such as the expiry date or zip code keep whatever form they were given.
 */
package app.complain;

public class ContactInfo extends BaseRecord {
    /**
     * Stored as plain text in a public field, so any code holding the object can read it.
     */
    public String cardNumber;
    public String expiryDate;
    public String street;
    public String city;
    public String state;
    public String zipCode;
    public String country;
    public String phone;
    public String email;
    public String fax;
    public String website;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Because it is a string, leading zeros survive, e.g. "01234" stays five characters.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getCountry() {
        return country;
    }

    public String getFax() {
        return fax;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getState() {
        return state;
    }
}

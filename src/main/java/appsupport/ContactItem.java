/*
 * Holds one contact entry's code, title, number, description and dialing prefix. The constructor
 * sets every field, and afterwards only the title can change.
 */
package appsupport;

public class ContactItem {
    private String code;
    private String title;
    private String number;
    private String description;
    private String prefix;

    public ContactItem(String code,String title,String number,String description,String prefix)
    {
        this.code = code;
        this.title = title;
        this.number = number;
        this.description = description;
        this.prefix = prefix;
    }

    /**
     * ContactsAdapter puts this prefix in front of a number when the number does not already
     * contain it or either of two other substrings.
     */
    public String getPrefix() {
        return prefix;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.mediatek.apst.host.contact.ui;

/**
 * Holds an account name and a card name. The constructor stores its type argument as the card
 * name.
 */
class USIMCard {
    private String usimAccountName;
    private String usimCardName;

    public USIMCard(String name, String type) {
        usimAccountName = name;
        usimCardName = type;
    }

    public String getUsimAccountName() {
        return usimAccountName;
    }

    public void setUsimAccountName(String usimAccountName) {
        this.usimAccountName = usimAccountName;
    }

    public String getUsimCardName() {
        return usimCardName;
    }

    public void setUsimCardName(String usimCardName) {
        this.usimCardName = usimCardName;
    }

}

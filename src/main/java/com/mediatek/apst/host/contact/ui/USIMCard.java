/*
 * A plain mutable holder: the constructor stores both strings, and each getter returns whatever
 * the constructor or its matching setter last stored.
 */
package com.mediatek.apst.host.contact.ui;

/**
 * Holds an account name and a card name.
 */
class USIMCard {
    private String usimAccountName;
    private String usimCardName;

    /**
     * Neither argument is checked, so null or empty values are kept and later returned as they
     * are.
     */
    public USIMCard(String accountName, String cardName) {
        usimAccountName = accountName;
        usimCardName = cardName;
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

/*
 * Enumerates document types, each tied to a lowercase key string. A static map looks a type up by
 * that key and falls back to UNKNOWN. Localized labels come from a string array indexed by
 * declaration order.
 */
package net.syvodor.snap.entity;

import android.content.Context;

import com.playstore.IlluminarePoker.R;

import java.util.HashMap;
import java.util.Locale;

public enum DocumentType implements Cloneable {

    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    /**
     * Declared above the static block so it already exists when the block fills it; moving it
     * below the block would leave it null there.
     */
    private static final HashMap mimeTypeToDocType = new HashMap();
    private static Locale currentLocale;
    private static String[] displayNames;

    static {
        for (final DocumentType documentType : values()) {
            mimeTypeToDocType.put(documentType.getMimeType(), documentType);
        }
    }
    private final String mimeType;

    DocumentType(final String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Any key that is not registered, including null, yields UNKNOWN; for example "payslip" gives
     * PAY_SLIP while "pay slip" gives UNKNOWN.
     */
    public static DocumentType getByMimeType(final String mimeType) {
        return mimeTypeToDocType.containsKey(mimeType) ? (DocumentType) mimeTypeToDocType.get(mimeType) : UNKNOWN;
    }

    public String getDisplayName(final Context context) {
        final Locale locale = context.getResources().getConfiguration().locale;
        // Display names are reloaded whenever the locale changes
        if (locale != currentLocale || displayNames == null) {
            currentLocale = locale;
            displayNames = context.getResources().getStringArray(R.array.document_types);
        }
        // The array must list labels in declaration order and hold at least 33 entries; WILL,
        // whose ordinal is 32, reads index 32.
        return displayNames[ordinal()];
    }

    public String getMimeType() {
        return mimeType;
    }
}

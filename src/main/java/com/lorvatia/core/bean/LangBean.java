package com.lorvatia.core.bean;

/**
 * One language the app offers: locale string (as stored under AppLocale), its name and its flag.
 */
public class LangBean {
    public String Locale;
    public String Text;
    public int IconId;

    public LangBean(String locale, String text, int iconId) {
        this.Locale = locale;
        this.Text = text;
        this.IconId = iconId;
    }
}

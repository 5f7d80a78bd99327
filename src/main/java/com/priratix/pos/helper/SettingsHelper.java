/*
 * Builds the ordered rows that the settings screens are filled from, and separately parses a
 * bundled JSON asset into Settings beans. Each builder method makes a fresh list of SysSettings
 * rows. A two-argument row is a GROUP header carrying only a label. A full row carries a
 * SettingType, a category key, a group label, a display title, a preference key and the current
 * value. The value is read from the SharePreferenceUtils passed in at call time and turned into a
 * string, so a list is a snapshot and must be rebuilt to show later changes. All labels are
 * resolved through the Context held by the instance.
 */
package com.priratix.pos.helper;

import android.content.Context;

import com.lorvatia.core.utils.AssetsUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Settings;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;

import app.enums.PriceGroup;
import app.enums.SettingType;
import app.enums.UnitType;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no state besides the Context, so one instance can serve every builder method, in any order
 * and any number of times.
 */
public class SettingsHelper {
    /**
     * Every label lookup dereferences this field, so it must be non-null before any builder is
     * called; a null Context makes each builder throw a NullPointerException on its first label.
     */
    public Context context;

    public SettingsHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the asset at json/json_settings.json as text and maps it to Settings objects; unlike
     * the builders below it reads no preferences and returns the beans that the JSON parser
     * produces.
     */
    public List<Settings> loadSettings() {
        String json = new AssetsUtil().getJson(context, "json/json_settings.json");
        return Json2Bean.getList(json, Settings.class);
    }

    /**
     * Kitchen printer rows, then a second header for the press-order switch, so the returned list
     * holds two GROUP rows and seven value rows.
     */
    public List<SysSettings> getKitchenPrintSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        // The group label stored on each row is the kitchen_print_settings text, while the header
        // row on the next line shows the kitchen_settings text, so the two can differ.
        String group = getString(R.string.kitchen_print_settings);
        list.add(new SysSettings(SettingType.GROUP, getString(R.string.kitchen_settings)));
        // Spinner values stay as stored strings; a charset that was never saved comes back as the
        // "UTF-8" default passed here.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.print_charset), "app_kitchen_print_charset", util.getString("app_kitchen_print_charset", "UTF-8")));
        // Numbers are turned into text by concatenating with an empty string, so the default 80
        // becomes "80" and the row's value is always a String.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_page_size), "app_kitchen_paper", util.getInt("app_kitchen_paper", 80) + ""));
        // A default of 0 is stored like any other number, as "0".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_area_width), "app_kitchen_area_width", util.getInt("app_kitchen_area_width", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_copy), "app_kitchen_print_copy", util.getInt("app_kitchen_print_copy", 1) + ""));
        // Booleans become "true" or "false" the same way; this switch defaults to true while the
        // image switch below defaults to false.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_kitchen_print), "app_kitchen_enable_print", util.getBoolean("app_kitchen_enable_print", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_image_print), "app_kitchen_enable_image", util.getBoolean("app_kitchen_enable_image", false) + ""));

        // A second header is added mid-list, but the row after it still carries the kitchen print
        // group label and the settings_print category, so only its position places it under the
        // press-order header.
        list.add(new SysSettings(SettingType.GROUP, getString(R.string.press_order_settings)));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_press_print), "app_kitchen_enable_press", util.getBoolean("app_kitchen_enable_press", true) + ""));
        return list;
    }

    /**
     * Full label printer list. It has no leading GROUP row; its first header comes before the
     * barcode rows. Every row carries the same group label and category whatever header precedes
     * it. Its preference keys and defaults match those in getCompactLabelSettings, so both lists
     * read and show the same stored values.
     */
    public List<SysSettings> getLabelPrintSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = getString(R.string.label_print_settings);

        // Spinner defaults here have the form number, colon, label, as in "0:DEFAULT"; stored
        // values read back through this key are passed through unchanged.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.device_type), "app_label_device_type", util.getString("app_label_device_type", "0:DEFAULT")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_image_print), "app_label_enable_image", util.getBoolean("app_label_enable_image", true) + ""));
        // This uses context.getString directly, which gives the same text as the private getString
        // helper.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.label_direction), "app_label_direction", util.getBoolean("app_label_direction", true) + ""));

        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.enable_label_cmd), "app_label_protocol", util.getString("app_label_protocol", "TSC")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.print_charset), "app_label_print_charset", util.getString("app_label_print_charset", "UTF-8")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.label_page_type), "app_label_page_type", util.getString("app_label_page_type", "Gap")));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_width), "app_label_width", util.getInt("app_label_width", 45) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_height), "app_label_height", util.getInt("app_label_height", 30) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_gap2), "app_label_gap", util.getInt("app_label_gap", 2) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_offset_left), "app_label_left_offset", util.getInt("app_label_left_offset", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_offset_top), "app_label_top_offset", util.getInt("app_label_top_offset", 0) + ""));

        // This key is upper case, unlike the other keys, and is used verbatim; any reader of the
        // stored value must use the exact same spelling.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.print_density), "LABEL_PRINT_DENSITY", util.getInt("LABEL_PRINT_DENSITY", 10) + ""));
        list.add(new SysSettings(SettingType.GROUP, context.getString(R.string.barcode_settings)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_black_width), "app_label_barcode_w", util.getInt("app_label_barcode_w", 3) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_height), "app_label_barcode_height", util.getInt("app_label_barcode_height", 40) + ""));
        // resetMemo is called on the new row before adding it, so the list receives whatever
        // resetMemo returns, with the description text passed in.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_scale), "app_label_barcode_scale", util.getInt("app_label_barcode_scale", 8) + "").resetMemo(context.getString(R.string.label_barcode_scale_desc)));

        list.add(new SysSettings(SettingType.GROUP, context.getString(R.string.custom_currency_settings)));
        // Decimal places default to 0, giving "0" as the value.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.price_fixed_decimals), "app_label_fixed_decimals", util.getInt("app_label_fixed_decimals", 0) + ""));
        // The currency and prefix text fields default to the empty string, so an unset key gives a
        // row whose value is "".
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_custom_currency), "app_label_custom_currency", util.getString("app_label_custom_currency", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.currency_prefix), "app_label_currency_prefix", util.getString("app_label_currency_prefix", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.currency_suffix), "app_label_currency_suffix", util.getString("app_label_currency_suffix", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_prefix_sale), "app_label_prefix_sale", util.getString("app_label_prefix_sale", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_prefix_retail), "app_label_prefix_retail", util.getString("app_label_prefix_retail", "")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.currency_front), "app_label_currency_place", util.getBoolean("app_label_currency_place", false) + ""));

        list.add(new SysSettings(SettingType.GROUP, context.getString(R.string.other_settings)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.title_max_length), "app_label_title_max_length", util.getInt("app_label_title_max_length", 20) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.title_font_size), "app_label_title_font_size", util.getInt("app_label_title_font_size", 24) + ""));
        // A float default of 2f becomes "2.0" through string concatenation, which is why this row
        // uses the DECIMALS type rather than INTEGER.
        list.add(new SysSettings(SettingType.DECIMALS, "settings_print", group, context.getString(R.string.price_factor), "app_label_price_factor", util.getFloat("app_label_price_factor", 2f) + ""));
        // The default is built at run time from the enum, "0:" followed by PriceGroup.Unit's name,
        // so it follows any change to that name.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.price_type), "app_label_price_type", util.getString("app_label_price_type", "0:" + PriceGroup.Unit.getName())));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.print_title), "label_print_title", util.getString("label_print_title", "0:System")));
        // Same pattern with UnitType.Unit: the default is "0:" plus that enum constant's name.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.print_packing), "app_label_print_packing", util.getString("app_label_print_packing", "0:" + UnitType.Unit.getName())));

        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_price), "app_label_print_price", util.getBoolean("app_label_print_price", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_bulk), "app_label_print_bulk", util.getBoolean("app_label_print_bulk", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_supplier), "app_label_print_supplier", util.getBoolean("app_label_print_supplier", false) + ""));
        return list;
    }

    /**
     * Shorter label list: the same keys and defaults as getLabelPrintSettings, in a different
     * order and with a single header. It also adds the feed-line row, whose key it shares with the
     * cashier print list.
     */
    public List<SysSettings> getCompactLabelSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = getString(R.string.label_print_settings);

        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.device_type), "app_label_device_type", util.getString("app_label_device_type", "0:DEFAULT")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_image_print), "app_label_enable_image", util.getBoolean("app_label_enable_image", true) + ""));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.enable_label_cmd), "app_label_protocol", util.getString("app_label_protocol", "TSC")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.print_charset), "app_label_print_charset", util.getString("app_label_print_charset", "UTF-8")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.label_page_type), "app_label_page_type", util.getString("app_label_page_type", "Gap")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.label_direction), "app_label_direction", util.getBoolean("app_label_direction", true) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_width), "app_label_width", util.getInt("app_label_width", 45) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_height), "app_label_height", util.getInt("app_label_height", 30) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_gap2), "app_label_gap", util.getInt("app_label_gap", 2) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_offset_left), "app_label_left_offset", util.getInt("app_label_left_offset", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.label_offset_top), "app_label_top_offset", util.getInt("app_label_top_offset", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.print_density), "LABEL_PRINT_DENSITY", util.getInt("LABEL_PRINT_DENSITY", 10) + ""));

        // The only header in this list, so the barcode, title and price rows all follow it.
        list.add(new SysSettings(SettingType.GROUP, context.getString(R.string.other_settings)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_black_width), "app_label_barcode_w", util.getInt("app_label_barcode_w", 3) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_height), "app_label_barcode_height", util.getInt("app_label_barcode_height", 40) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.barcode_scale), "app_label_barcode_scale", util.getInt("app_label_barcode_scale", 8) + "").resetMemo(context.getString(R.string.label_barcode_scale_desc)));
        // The key app_label_feed_line, default 3, is also read by getCashierPrintSettings, so
        // editing it on either screen changes the value shown on the other.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.receipt_feed), "app_label_feed_line", util.getInt("app_label_feed_line", 3) + ""));

        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.print_title), "label_print_title", util.getString("label_print_title", "0:System")));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.title_max_length), "app_label_title_max_length", util.getInt("app_label_title_max_length", 20) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.title_font_size), "app_label_title_font_size", util.getInt("app_label_title_font_size", 24) + ""));

        // The price factor again stays as "2.0" when unset, matching the full label list so both
        // lists show the same text.
        list.add(new SysSettings(SettingType.DECIMALS, "settings_print", group, context.getString(R.string.price_factor), "app_label_price_factor", util.getFloat("app_label_price_factor", 2f) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.price_fixed_decimals), "app_label_fixed_decimals", util.getInt("app_label_fixed_decimals", 0) + ""));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_custom_currency), "app_label_custom_currency", util.getString("app_label_custom_currency", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.currency_prefix), "app_label_currency_prefix", util.getString("app_label_currency_prefix", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.currency_suffix), "app_label_currency_suffix", util.getString("app_label_currency_suffix", "")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.currency_front), "app_label_currency_place", util.getBoolean("app_label_currency_place", false) + ""));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_prefix_sale), "app_label_prefix_sale", util.getString("app_label_prefix_sale", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", group, context.getString(R.string.price_prefix_retail), "app_label_prefix_retail", util.getString("app_label_prefix_retail", "")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.price_type), "app_label_price_type", util.getString("app_label_price_type", "0:" + PriceGroup.Unit.getName())));

        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, context.getString(R.string.print_packing), "app_label_print_packing", util.getString("app_label_print_packing", "0:" + UnitType.Unit.getName())));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_price), "app_label_print_price", util.getBoolean("app_label_print_price", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_bulk), "app_label_print_bulk", util.getBoolean("app_label_print_bulk", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.print_supplier), "app_label_print_supplier", util.getBoolean("app_label_print_supplier", false) + ""));
        return list;
    }

    /**
     * Two sections in one list: a base header with three title spinners, then a front-display
     * header with the screen mode and duration. The rows in each section carry their own category
     * key, settings_base or settings_front.
     */
    public List<SysSettings> getBaseSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = getString(R.string.settings_base);

        // The header text and the group label on the following rows are the same string here,
        // since both come from the group variable.
        list.add(new SysSettings(SettingType.GROUP, group));//基础设置
        // All three title spinners default to "0:System" in the number-colon-label form used by
        // the other spinners.
        list.add(new SysSettings(SettingType.SPINNER, "settings_base", group, getString(R.string.sale_display_title), "sale_display_title", util.getString("sale_display_title", "0:System")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_base", group, getString(R.string.front_display_title), "front_display_title", util.getString("front_display_title", "0:System")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_base", group, getString(R.string.receipt_print_title), "receipt_print_title", util.getString("receipt_print_title", "0:System")));

        // The front label is looked up again on the next line for the header row; both lookups use
        // the same resource and give the same text.
        String front = getString(R.string.settings_front);
        list.add(new SysSettings(SettingType.GROUP, getString(R.string.settings_front)));//前台显示
        // The default "1:Table" starts with 1, not 0, unlike most spinner defaults in this helper;
        // the description text is attached through resetMemo before the row is added.
        list.add(new SysSettings(SettingType.SPINNER, "settings_front", front, getString(R.string.front_screen_mode), "app_front_screen_mode", util.getString("app_front_screen_mode", "1:Table")).resetMemo(context.getString(R.string.front_screen_mode_desc)));
        // The front duration defaults to 5 and is shown as "5".
        list.add(new SysSettings(SettingType.INTEGER, "settings_front", front, getString(R.string.front_duration), "app_front_duration", util.getInt("app_front_duration", 5) + ""));
        return list;
    }

    /**
     * Sale document rows under a single header; the category key differs between rows of the same
     * section.
     */
    public List<SysSettings> getSaleSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = getString(R.string.sale_settings);

        list.add(new SysSettings(SettingType.GROUP, group));//单据设置
        // Only this row uses the settings_sale category. Its key, SaleAddMode, is mixed case and
        // stored as an int with a default of 1, and a description is attached through resetMemo.
        list.add(new SysSettings(SettingType.INTEGER, "settings_sale", group, getString(R.string.sale_add_mode), "SaleAddMode", util.getInt("SaleAddMode", 1) + "").resetMemo(context.getString(R.string.sale_add_mode_desc)));
        // This row and the two after it carry the settings_print category key although they follow
        // the sale header and carry the sale group label.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_print_customer_address), "EnablePrintAddress", util.getBoolean("EnablePrintAddress", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.scan_sale_show_total), "SaleShowTotal", util.getBoolean("SaleShowTotal", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.auto_save_customer), "SaleAutoSaleCustomer", util.getBoolean("SaleAutoSaleCustomer", false) + ""));
        return list;
    }

    /**
     * Cashier receipt printer rows with no GROUP row at all; every row carries the
     * cashier_print_settings group label.
     */
    public List<SysSettings> getCashierPrintSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = context.getString(R.string.cashier_print_settings);

        list.add(new SysSettings(SettingType.SPINNER, "settings_print", group, getString(R.string.print_charset), "app_print_charset", util.getString("app_print_charset", "UTF-8")));
        // The paper size defaults to 58, unlike the kitchen list's 80, and is kept under its own
        // key, app_print_pager.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_page_size), "app_print_pager", util.getInt("app_print_pager", 58) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_line_max), "app_print_line_max", util.getInt("app_print_line_max", 32) + ""));
        // The print area defaults to 384 and carries a description through resetMemo; this key is
        // separate from the kitchen area width key.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_area_width), "app_print_area", util.getInt("app_print_area", 384) + "").resetMemo(context.getString(R.string.app_print_area_desc)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_copy), "app_print_copy", util.getInt("app_print_copy", 1) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.print_auto_drawer), "app_auto_drawer", util.getBoolean("app_auto_drawer", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, getString(R.string.enable_image_print), "app_print_enable_image", util.getBoolean("app_print_enable_image", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", group, context.getString(R.string.support_shared_printer), "app_support_shared_printer", util.getBoolean("app_support_shared_printer", false) + ""));

        // The font size row carries the support_only_image description text, attached the same way
        // as the other memos.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, getString(R.string.print_font_size), "app_print_font_size", util.getInt("app_print_font_size", 24) + "").resetMemo(context.getString(R.string.support_only_image)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.ticket_split_line), "app_print_split_line", util.getInt("app_print_split_line", 0) + ""));
        // This reads the same app_label_feed_line key, with the same default of 3, as
        // getCompactLabelSettings; the two screens therefore share one stored value.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", group, context.getString(R.string.receipt_feed), "app_label_feed_line", util.getInt("app_label_feed_line", 3) + ""));
        return list;
    }

    /**
     * Fiscal rows under the fiscal group label: one FISCAL-type row for the selection and two
     * boolean switches, with no header row.
     */
    public List<SysSettings> getFiscalSettings(SharePreferenceUtils util) {
        List<SysSettings> list = new ArrayList<>();
        String group = context.getString(R.string.fiscal);

        // The only row using the FISCAL type; its default is "1:HU" in the same number-colon-label
        // form as the spinners.
        list.add(new SysSettings(SettingType.FISCAL, "settings_fiscal", group, getString(R.string.fiscal_type), "fiscal_type", util.getString("fiscal_type", "1:HU")));
        // The two title switches have opposite defaults: the first is false and the second is
        // true.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", group, getString(R.string.fiscal_print_title1), "fiscal_print_title1", util.getBoolean("fiscal_print_title1", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", group, getString(R.string.fiscal_print_title2), "fiscal_print_title2", util.getBoolean("fiscal_print_title2", true) + ""));
        return list;
    }

    /**
     * Shorthand used throughout the builders; it gives the same result as calling
     * context.getString, so both forms appear side by side.
     */
    private String getString(int resId) {
        return context.getString(resId);
    }
}

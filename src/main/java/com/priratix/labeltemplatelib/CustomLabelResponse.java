/*
 * Mirrors a custom label template as read from a response and converts it into the LitePal-backed
 * CustomLabelTemplate entity. convertDBTemplate copies the id, name, size and ten boolean
 * settings, maps the align string to an int constant, and builds one CustomLabelTemplateView per
 * view item. Each view's style holds its percentages and font size as strings, which the style
 * getters parse into floats, returning 0 when parsing fails.
 */
package com.priratix.labeltemplatelib;

import com.priratix.labeltemplatelib.entity.CustomLabelTemplate;
import com.priratix.labeltemplatelib.entity.CustomLabelTemplateView;

import java.util.ArrayList;
import java.util.List;

public class CustomLabelResponse {

    public long id;
    public String name;
    public String createDateTime;
    public CustomLabelTemplates templates;
    public boolean enabled;
    public long storeId;

    /**
     * templates, templatesSeting, templatesViews and every view's style must be non-null, because
     * each one is dereferenced without a check.
     */
    public CustomLabelTemplate convertDBTemplate() {
        CustomLabelTemplate result = new CustomLabelTemplate();
        result.tid = id;
        result.name = name;
        // Matching is exact and case-sensitive: "center" gives ALIGN_CENTER and "right" gives
        // ALIGN_RIGHT. Anything else, such as "Center" or "left", falls back to ALIGN_LEFT, and a
        // null align throws NullPointerException.
        if (templates.align.equals("center")) {
            result.align = CustomLabelTemplate.ALIGN_CENTER;
        } else if (templates.align.equals("right")) {
            result.align = CustomLabelTemplate.ALIGN_RIGHT;
        } else {
            result.align = CustomLabelTemplate.ALIGN_LEFT;
        }
        result.width = templates.width;
        result.height = templates.height;

        result.priceBold = templates.templatesSeting.priceBold;
        result.titleBold = templates.templatesSeting.titleBold;
        result.productNumberBold = templates.templatesSeting.productNumberBold;
        result.semiUseDot = templates.templatesSeting.semiUseDot;
        result.showBorder = templates.templatesSeting.showBorder;
        result.multipleStock = templates.templatesSeting.multipleStock;
        result.outputNoStock = templates.templatesSeting.outputNoStock;
        result.blacWhitePrice = templates.templatesSeting.blacWhitePrice;
        result.showBarcodeText = templates.templatesSeting.showBarcodeText;
        result.fillEmptyBarCode1 = templates.templatesSeting.fillEmptyBarCode1;

        List<CustomLabelTemplateView> list = new ArrayList<>();
        // Views keep the response order. The item's string id goes into viewId, because the
        // entity's long id is its auto-increment key.
        for (CustomLabelTemplatesView viewItem : templates.templatesViews) {
            CustomLabelTemplateView view = new CustomLabelTemplateView();
            view.viewId = viewItem.id;
            view.type = viewItem.type;
            view.label = viewItem.label;
            view.value = viewItem.value;
            view.placeholder = viewItem.placeholder;
            view.placeholderNum = viewItem.placeholderNum;
            // Percentages arrive as strings such as "25%" and are stored as fractions, so 25%
            // becomes 0.25.
            view.heightPercentage = viewItem.style.getHeightPercentage();
            view.widthPercentage = viewItem.style.getWidthPercentage();
            view.dxPercentage = viewItem.style.getDiffXPercentage();
            view.dyPercentage = viewItem.style.getDiffYPercentage();
            view.fontSize = viewItem.style.getFontSize();
            list.add(view);
        }
        result.customLabelTemplateViewList = list;
        return result;
    }


    /**
     * Holds the template's size, its align string, the view list and the settings block read by
     * convertDBTemplate.
     */
    public static class CustomLabelTemplates {
        public String align;
        public int width;
        public int height;
        public List<CustomLabelTemplatesView> templatesViews;
        public CustomLabelTemplateSetting templatesSeting;

    }


    public static class CustomLabelTemplateSetting {
        public boolean priceBold;
        public boolean titleBold;
        public boolean productNumberBold;
        public boolean semiUseDot;
        public boolean showBorder;
        public boolean multipleStock;
        public boolean outputNoStock;
        public boolean blacWhitePrice;
        public boolean showBarcodeText;
        public boolean fillEmptyBarCode1;

    }

    public static class CustomLabelTemplatesView {
        public String id;
        public String type;
        public String label;
        public String value;
        public String placeholder;
        public float placeholderNum;
        public CustomLabelTemplatesViewStyle style;
    }

    public static class CustomLabelTemplatesViewStyle {
        public String w;
        public String h;
        public String x;
        public String y;
        public String fs;

        /**
         * Strips every % sign, then divides by 100, so "40%" and "40" both give 0.4. A null w, an
         * empty string or text such as "auto" is caught and yields 0.
         */
        public float getWidthPercentage() {
            try {
                return Float.parseFloat(w.replace("%", "")) / 100;
            } catch (Exception e) {
            }
            return 0;
        }

        public float getHeightPercentage() {
            try {
                return Float.parseFloat(h.replace("%", "")) / 100;
            } catch (Exception e) {
            }
            return 0;
        }

        public float getDiffXPercentage() {
            try {
                return Float.parseFloat(x.replace("%", "")) / 100;
            } catch (Exception e) {
            }
            return 0;
        }

        public float getDiffYPercentage() {
            try {
                return Float.parseFloat(y.replace("%", "")) / 100;
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * Parses the font size as it is, with no % handling or scaling: "12" gives 12.0, while
         * "12px" or null gives 0.
         */
        public float getFontSize() {
            try {
                return Float.parseFloat(fs);
            } catch (Exception e) {
            }
            return 0;
        }
    }
}

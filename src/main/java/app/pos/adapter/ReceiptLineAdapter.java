/*
 * Previews receipt PrintItems on screen with one layout per item type. Type 0 is a single aligned
 * text line, types 1 and 3 are two-column lines sharing one layout, and type 2 is a divider line
 * with no data bound to it. Items whose fontType equals FONT_BIG are stretched vertically by 1.5,
 * so they appear taller than normal lines.
 */
package app.pos.adapter;

import android.widget.TextView;

import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import app.print.FontSize;
import app.print.PrintItem;

import java.util.List;

public class ReceiptLineAdapter extends BaseRecyclerAdapter<PrintItem> {

    public ReceiptLineAdapter(List<PrintItem> data) {
        super(data);
        addItemType(0, R.layout.item_order_text);
        addItemType(1, R.layout.item_order_two);
        addItemType(2, R.layout.item_order_line);
        addItemType(3, R.layout.item_order_two);
    }

    @Override
    public void convert(ViewHolder holder, PrintItem bean, int position) {

        TextView tvText1 = holder.getView(R.id.text1);
        TextView tvText2;

        switch (bean.type()) {
            case 0:
                tvText1.setText(bean.text);
                // bean.align is passed directly as a gravity value for the text view.
                tvText1.setGravity(bean.align);
                // The scale is set on every bind, so a recycled view returns to 1.0 for
                // normal-size items.
                tvText1.setScaleY(bean.fontType == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f);
                break;
            case 1:
            case 3:
                tvText2 = holder.getView(butterknife.R.id.text2);
                tvText1.setText(bean.text);
                tvText2.setText(bean.detail);
                // Both columns use the same scale, so a big-font line keeps its label and detail
                // the same height.
                tvText1.setScaleY(bean.fontType == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f);
                tvText2.setScaleY(bean.fontType == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f);
                break;
        }
    }
}

/*
 * Builds the printable line list for a sale receipt. buildReceiptLines fixes the currency used by
 * formatPrice, then joins the item section from buildItemLines with the totals section from
 * buildExtraLines. Labels come from the sale preferences, with a built-in default for each key.
 * Line items come from one of three places: the items list, the pending sale items for a
 * pre-order, or the stored order items looked up by order number. Optional rows appear only when
 * their amount is positive or their text is non-empty, and the enabled flag picks between the
 * column layout (header plus helper methods) and a compact layout.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.print.FontSize;
import app.print.PrintItem;
import app.util.text.NumberPadder;
import pos.option.DRTableInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiptChile extends BaseReceipt {

	public ReceiptChile(Context ctx) {
		super(ctx);
	}

	@Override
	public List<PrintItem> buildReceiptLines(Order ticket) {
		// When no currency has been set, it is built from the ticket's own currency name and
		// decimals with ahead set to false. This is done before any line is built, so every
		// formatPrice call in both sections uses the same currency.
		if(currencyInfo == null) {
			currencyInfo = new CurrencyInfo();
			currencyInfo.name = ticket.currencyName;
			currencyInfo.decimals = ticket.currencyDecimals;
			currencyInfo.ahead = false;
		}

		// The item section comes first and the totals section is appended after it. The list from
		// buildItemLines is returned with the extra lines added to it.
		List<PrintItem> result = buildItemLines(ticket);
		List<PrintItem> extra = buildExtraLines(ticket);
		if(extra.size() > 0){
			result.addAll(extra);
		}
		return result;
	}

	@Override
	public List<PrintItem> buildExtraLines(Order ticket) {
		List<PrintItem> result = new ArrayList<>();
		boolean hasPaymentMethodDetail = false;

		SharePreferenceUtils ticketSp = SharePrefManager.getInstance().getSalePrefs();

		// Each label is read from the sale preferences by key. The second argument is the fallback
		// used when that key has no stored value.
		String ticketCharge = ticketSp.getString("TicketCharge", "Service");
		String ticketWholeDiscount = ticketSp.getString("TicketWholeDiscount", "WholeDiscount");
		String ticketWipedZero = ticketSp.getString("TicketWipedZero", "WipeZero");
		String ticketPayable = ticketSp.getString("TicketPayable", "Pay");
		String ticketChangeCur = ticketSp.getString("TicketChangerCur", "Change");

		if (ticket.shippingFee > 0) {
			String ticketShippingFee = ticketSp.getString("TicketShippingFee", "Freight");
			String shippingFee = formatPrice(ticket.shippingFee, true);
			result.add(new PrintItem(ticketShippingFee, "+"+shippingFee));
		}
		// The line is gated on serviceCharge, which is shown in the label as a percentage. The
		// amount printed on the right is serviceFee, so a charge of 10 with a fee of 500 prints
		// Service(10%) on the left and +500 on the right.
		if (ticket.serviceCharge > 0) {
			String serviceCharge = formatPrice(ticket.serviceFee, true);
			result.add(new PrintItem(ticketCharge + "(" + NumericFormat.formatDouble(ticket.serviceCharge) + "%)", "+" + serviceCharge));
		}
		// The whole-order discount is printed as a percentage with two digits, not as a money
		// amount. For example, 5 prints as -5.00%.
		if (ticket.wholeDiscount > 0) {
			result.add(new PrintItem(ticketWholeDiscount, "-" + NumericFormat
					.formatDigitToStr(ticket.wholeDiscount, 2) + "%"));
		}

		if (ticket.reductionPrice > 0) {
			String ticketReduction = ticketSp.getString("TicketReduction", "Reduction");
			String reductionPrice = formatPrice(ticket.reductionPrice, true);
			result.add(new PrintItem(ticketReduction, "-" + reductionPrice));
		}

		if (ticket.couponPrice > 0) {
			String ticketCoupon = ticketSp.getString("TicketCoupon", "Coupon");
			String couponPrice = formatPrice(ticket.couponPrice, true);
			result.add(new PrintItem(ticketCoupon, "-" + couponPrice));
		}




		if (ticket.wipedZero > 0) {
			String wipedZero = formatPrice(ticket.wipedZero, true);
			result.add(new PrintItem(ticketWipedZero, "-" + wipedZero));
		}


		// The payable amount is always printed, even when it is zero, in the large font and
		// right-aligned. A divider follows it and separates it from the payment details.
		final String payable = formatPrice(ticket.totalPayable, true);
		result.add(new PrintItem(ticketPayable, payable, FontSize.FONT_BIG1.getValue())
				.setAlign(Gravity.RIGHT));

		result.add(new PrintItem().asDivider());


		List<PayInfo> pays = ticket.pays;
		// When the in-memory pay list is empty, the payments are rebuilt from the stored JSON. If
		// neither source holds anything, no payment rows are printed.
		if (ListUtils.isEmpty(pays)
				&& !StringUtils.isEmpty(ticket.paysJson)) {
			pays = Json2Bean.getList(ticket.paysJson, PayInfo.class);
		}
		if (!ListUtils.isEmpty(pays)) {
			if (pays.size() > 0) {
				for (int i = 0; i < pays.size(); i++) {
					PayInfo pay = pays.get(i);
					String value = formatPrice(pay.value, true);

					// setPayInfoPrint runs on each pay before pay.name is read for its line.
					OrderHelper.getInstance().setPayInfoPrint(context, pay, ticketSp);

					result.add(new PrintItem(pay.name, value));
				}
				// hasPaymentMethodDetail records that something was printed after the payable
				// divider. Later it decides whether the footer gets a divider of its own.
				hasPaymentMethodDetail = true;
			}
		}

		// The balance line appears only when part of the bill was paid from the member balance. It
		// shows the remaining balance, not the amount paid.
		if (ticket.vipPay > 0) {
			String balanceAfter = formatPrice(ticket.balanceAfterPay, true);
			String ticketVipBalance = ticketSp.getString("TicketVipBalance", "Balance");
			result.add(new PrintItem(ticketVipBalance, balanceAfter));
			hasPaymentMethodDetail = true;
		}
		if (ticket.changerCur > 0) {
			String changerCur = formatPrice(ticket.changerCur, true);
			result.add(new PrintItem(ticketChangeCur, changerCur, FontSize.FONT_BIG.getValue()));
			hasPaymentMethodDetail = true;
		}
		if (!StringUtils.isEmpty(ticket.memo)) {
			String ticketMemo = ticketSp.getString("TicketMemo", "Memo");
			result.add(new PrintItem(ticketMemo + ":" + ticket.memo,
					Gravity.LEFT));
			hasPaymentMethodDetail = true;
		}

		DRTableInfo info = ticket.option;
		// Delivery details print only when the ticket carries table options and they are enabled.
		// A divider is added only before the receiver name, so if the name is empty the phone or
		// address rows follow the previous section directly.
		if(info != null && info.enabled){
			if (!StringUtils.isEmpty(ticket.receiverName)) {
				result.add(new PrintItem().asDivider());
				result.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + ticket.receiverName,
						Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
			}
			if (!StringUtils.isEmpty(ticket.receiverPhone)) {
				result.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + ticket.receiverPhone,
						Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
			}
			if (!StringUtils.isEmpty(ticket.shippingAddress)) {
				result.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + ticket.shippingAddress,
						Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
			}

			if (!StringUtils.isEmpty(ticket.shippingMemo)) {
				result.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + ticket.shippingMemo,
						Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
			}
		}




		// convertNewlines is applied before the emptiness check, so a footer that is empty after
		// conversion prints nothing.
		final String ticketFooter = convertNewlines(ticketSp.getString("TicketFooter", ""));
		if (!StringUtils.isEmpty(ticketFooter)) {
			if(hasPaymentMethodDetail) {
				result.add(new PrintItem().asDivider());
			}
			result.add(new PrintItem(ticketFooter, Gravity.CENTER));
		}



		// The order number is printed again at the bottom as item type 4.
		if (!StringUtils.isEmpty(ticket.orderNo)) {
			result.add(new PrintItem(ticket.orderNo, Gravity.CENTER).setItemType(4));
		}

		// Both the voucher id and its JSON must be non-empty. The parsed voucher is stored back on
		// the ticket and given the receipt's currency before it is printed.
		boolean isHasVoucher = !StringUtils.isEmpty(ticket.returnVoucherId)
				&& !StringUtils.isEmpty(ticket.returnVoucherJson);
		if (isHasVoucher) {
			ticket.voucher = Json2Bean.getT(ticket.returnVoucherJson, Voucher.class);
			ticket.voucher.currency = currencyInfo;
			addVoucher(ticket.voucher, result);
		}

		return result;
	}

	@Override
	public List<PrintItem> buildItemLines(Order ticket) {
		List<PrintItem> result = new ArrayList<>();
		SharePreferenceUtils ticketSp = SharePrefManager.getInstance().getSalePrefs();
		// A non-empty logo zoom setting adds a type 6 item with an empty left text, placed ahead
		// of the title.
		String logoZoom = AppSettings.getInstance().getTicketLogoZoom();
		if(!StringUtils.isEmpty(logoZoom)) {
			result.add(new PrintItem("",  logoZoom).setItemType(6));
		}

		final String ticketTitle = ticketSp.getString("TicketTitle", "Title");
		result.add(new PrintItem(ticketTitle,
				Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));

		final String ticketCompany = convertNewlines(ticketSp.getString("TicketCompany", ""));
		if(!StringUtils.isEmpty(ticketCompany)) {
			result.add(new PrintItem(ticketCompany,Gravity.CENTER));
		}


		final String ticketCompanyAddress = convertNewlines(ticketSp.getString("TicketCompanyAddress", ""));
		if(!StringUtils.isEmpty(ticketCompanyAddress)) {
			result.add(new PrintItem(ticketCompanyAddress, Gravity.CENTER));
		}

		final String ticketSerialNumber = ticketSp.getString("TicketSerialNumber", "Serial.");
		// The serial line always prints, using the ticket's dayIndex.
		result.add(new PrintItem(ticketSerialNumber + ":" + ticket.dayIndex));
		if (!StringUtils.isEmpty(ticket.orderNo)) {
			final String ticketNO = ticketSp.getString("TicketNO", "No.");
			result.add(new PrintItem(ticketNO, ticket.orderNo));
		}

		if (!StringUtils.isEmpty(ticket.soId)) {
			final String soId = ticketSp.getString("TicketSoId", "soId");
			result.add(new PrintItem(soId, ticket.soId));
		}
		if (ticket.vipId > 0) {
			final String ticketCustomerName = ticketSp.getString("TicketCustomerName",
					"customer");
			result.add(new PrintItem(ticketCustomerName, ticket.vipName));
		}

		final String ticketSaler = ticketSp.getString("TicketSaler", "PosId/Operator");
		result.add(new PrintItem(ticketSaler,
				AppSettings.getInstance().getPosId() + "/"
						+ getDisplayName()));
		
		// The time printed is the current clock time when the receipt is built, not a time taken
		// from the order. It is tagged as item type 3.
		final String ticketPrint = ticketSp.getString("TicketPrint", "Time");
		result.add(new PrintItem(
				ticketPrint,
				DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setItemType(3));

		result.add(new PrintItem().asDivider());

		String title = "";
		final DRTableInfo option = ticket.option;
		if (option != null) {
			DRTable table = option.table;
			if (table != null) {
				// A table with a non-positive sid is printed as takeout. Otherwise the table's
				// name is used as the centered heading.
				if (table.sid <= 0) {
					title = context.getString(R.string.takeout);
				} else {
					title = table.name;
				}
				result.add(new PrintItem(title,Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));
			}
		}

		final String indent = getIndent();

		// The column header is added only in the enabled layout, which is the same flag that
		// routes items through addOrderItemLines and addSaleItemLines.
		if (enabled) {
			result.add(buildHeader());
		}
		double productSold = 0;
		final String ticketTotalTaxPrice = ticketSp.getString("TicketTotalTaxPrice", "Iva");
		boolean isShowProductCode = AppSettings.getInstance().isLegacyPrinting();
		int app_print_split_line = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);
		TitleHelper titleHelper = new TitleHelper(context);
		NumberPadder localNumberPadder = new NumberPadder();
		int print_title = AppSettings.getInstance().getReceiptTitle();
		int size = 0;

		// Items are taken from the items list first. Only when that list is empty does the code
		// use pending sale items for a pre-order, or else the stored items looked up by orderNo.
		if (!ListUtils.isEmpty(items)) {
			size = items.size();
			int returnNum=0;
			// Items are numbered from size down to 1 with size - i. For example, three items print
			// as 3., 2. and 1.
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				if(o instanceof DROrderItem){
					DROrderItem orderItem = (DROrderItem) o;
					// 过滤退货商品
					if (orderItem.returnGoods || orderItem.returnGoodsDetailId>0) {
						// A returned line prints nothing; returnNum counts it and is taken from size
						// after the loop.
						returnNum++;
						continue;
					}
					if(orderItem.product != null){
						// The product's titles are copied onto the line before getDrOrderItemTitle
						// builds the printed name from them.
						orderItem.title1 = orderItem.product.title1;
						orderItem.title2 = orderItem.product.title2;
						orderItem.title3 = orderItem.product.title3;
					}
					productSold += orderItem.number;
					final String name = titleHelper
							.getDrOrderItemTitle(orderItem, print_title, "/");
					result.add(new PrintItem((size-i) + "." + name));
					String s = StringUtils.isEmpty(orderItem.productNumber) ? "" : orderItem.productNumber;
					if (!StringUtils.isEmpty(orderItem.memo)) {
						s += String.format("[%s]", orderItem.memo);
					}
					if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
						s += String.format("[%s]", orderItem.getAttributeNames());
					}

					String soDiscount = "";
					double saleDiscount = orderItem.getSaleDiscount();
					// A positive sale discount adds the percentage after the unit price on the
					// quantity line. It also appends the undiscounted base price with the currency
					// name to the detail line.
					if (saleDiscount > 0.00) {
						soDiscount = "(-" + NumericFormat.formatDouble(saleDiscount) + "%)";
						s += "  ( " + NumericFormat.formatDouble(orderItem.basePrice)
								+ ticket.currencyName + " )";
					}
					// The quantity is padded to 8 characters so that the price column that follows
					// stays aligned.
					String number = localNumberPadder.pad(NumericFormat.formatDouble(orderItem.number), 8);
					if (!StringUtils.isEmpty(s)) {
						result.add(new PrintItem(s));
					}

					final String total = formatPrice(orderItem.totalPrice, true);
					final String soPrice = formatPrice(orderItem.soPrice, true);
					result.add(new PrintItem("x" + number + " " + soPrice
							+ " " + soDiscount, total));

				}else if(o instanceof SaleOrderDetail){
					// A SaleOrderDetail is converted to an OrderItem so that it can share the
					// OrderItem printing path. Only these entries, not DROrderItem ones, get split
					// lines from addSplitLine.
					final OrderItem item = toOrderItem((SaleOrderDetail) o);
					productSold += item.number;
					if(enabled) {
						addOrderItemLines(item, result, i, titleHelper, print_title, size, isShowProductCode ,
								indent,ticketTotalTaxPrice,localNumberPadder);
					}else {
						final String name = titleHelper.getOrderItemTitle(item, print_title);
						result.add(new PrintItem((size - i) + "." + name));
						String s = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
						if (!StringUtils.isEmpty(item.memo)) {
							s += String.format("【%s】", item.memo);
						}

						final String total = formatPrice(item.total, true);
						// Unlike the DROrderItem branch, this compact layout adds the detail line
						// even when s is empty, which prints a blank row.
						result.add(new PrintItem(s));
						result.add(new PrintItem("x" + NumericFormat.formatDouble(item.number), total));
					}
					if (app_print_split_line > 0) {
						addSplitLine(result, i, app_print_split_line);
					}
				}
			}
			size -= returnNum;
		} else if (ticket.isPre) {
			// A pre-order has no items list of its own, so the lines currently held as sale items
			// are printed instead, and size is the count of those lines.
			List<SaleItem> saleItems = GreenManager.getSaleItems();
			size = saleItems.size();
			for (int i = 0; i < saleItems.size(); i++) {
				SaleItem wrap = saleItems.get(i);
				productSold += wrap.number;
				if(enabled) {
					addSaleItemLines(wrap, result, i, titleHelper, print_title, size, isShowProductCode,
							indent, ticketTotalTaxPrice, localNumberPadder);
				}else {
					final String name = titleHelper.getSaleItemTitle(wrap, print_title, "/");
					result.add(new PrintItem((size - i) + "." + name));

					String s = StringUtils.isEmpty(wrap.productNumber) ? "" : wrap.productNumber;
					if (!StringUtils.isEmpty(wrap.memo)) {
						s += String.format("【%s】", wrap.memo);
					}
					final String total = formatPrice(wrap.total, true);
					result.add(new PrintItem(s));
					result.add(new PrintItem("x" + NumericFormat.formatDouble(wrap.number), total));
				}
				if (app_print_split_line > 0) {
					addSplitLine(result, i, app_print_split_line);
				}
			}

		} else {

			// When the lookup by orderNo returns nothing, no item rows print and size stays 0 in
			// the summary.
			List<OrderItem> itemsList = OrderHelper.getInstance().getOrderItems(ticket.orderNo);
			if (!ListUtils.isEmpty(itemsList)) {
				size = itemsList.size();
				for (int i = 0; i < itemsList.size(); i++) {
					final OrderItem item = itemsList.get(i);
					productSold += item.number;
					if(enabled) {
						addOrderItemLines(item, result, i, titleHelper, print_title, size, isShowProductCode,
								indent,ticketTotalTaxPrice,localNumberPadder);
					}else {
						final String name = titleHelper.getOrderItemTitle(item, print_title);
						result.add(new PrintItem((size - i) + "." + name));
						String s = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
						if (!StringUtils.isEmpty(item.memo)) {
							s += String.format("【%s】", item.memo);
						}
						final String total = formatPrice(item.total, true);
						result.add(new PrintItem(s));
						result.add(new PrintItem("x" + NumericFormat.formatDouble(item.number), total));
					}
					if (app_print_split_line > 0) {
						addSplitLine(result, i, app_print_split_line);
					}
				}
			}
		}


		result.add(new PrintItem().asDivider());
		final String ticketSubItems = ticketSp.getString("TicketSubItems",
				"items");
		final String ticketQTY = ticketSp.getString("TicketQTY",
				"piece");
			// The summary uses full-width punctuation and shows the item count followed by the
			// total quantity sold.
			result.add(new PrintItem(
					String.format("%s：%s，%s：%s",
							ticketSubItems,
							size + "",
							ticketQTY,
							NumericFormat.formatDouble(productSold))
							,Gravity.CENTER));
		result.add(new PrintItem(" ",Gravity.CENTER));

		// The difference between the base total and the total is rounded to the currency's
		// decimals before it is compared. For example, a base total of 10000 and a total of 9000
		// give 1000, which prints both Original and Discount lines. A difference of 0 prints
		// neither.
		double temp = NumericFormat.formatDigit(ticket.baseTotal - ticket.total,ticket.currencyDecimals);
		if (temp > 0) {
			String totalWholeDiscount = ticketSp.getString("TicketTotalBasePrice",
					"Original");
			final String baseTotal = formatPrice(ticket.baseTotal, true);
			result.add(new PrintItem(totalWholeDiscount, baseTotal));

			totalWholeDiscount = ticketSp.getString("TicketDiscount",
					"Discount");
			String discount = formatPrice(temp, true);
			result.add(new PrintItem(totalWholeDiscount, discount));

			result.add(new PrintItem().asDivider());
		}

		// The tax block prints when the tax amount is non-zero. Its rate is shown as the absolute
		// value rounded up, so 18.5 shows as 19% and -19 also shows as 19%. A rate of 0 leaves out
		// the percentage.
		if (ticket.totalTaxPrice != 0.00) {
			String totalPricePreTax1 = ticketSp.getString("TicketTotalPricePreTax", "Note");
			String totalPricePreTax2 = formatPrice(ticket.totalPricePreTax, true);
			final String taxPrice = formatPrice(ticket.totalTaxPrice, true);
			final String vatRate = ticket.vatRate != 0 ? "(" + NumericFormat.formatDouble(java.lang.Math.ceil(java.lang.Math.abs( ticket.vatRate))) + "%)" : "";
			String totalPricePreTax3 = totalPricePreTax1 + "：" + totalPricePreTax2 + " ";
			String totalPricePreTax4 = ticketTotalTaxPrice + vatRate + "：" + taxPrice + " ";
			result.add(new PrintItem(totalPricePreTax3, Gravity.RIGHT));
			result.add(new PrintItem(totalPricePreTax4, Gravity.RIGHT));
			result.add(new PrintItem().asDivider());
		}

		final String ticketTotal = ticketSp.getString("TicketTotal",
				"Total");
		// The closing total uses the after-tax amount and the large font.
		final String totalPrice = formatPrice(ticket.totalPriceAfterTax, true);
		result.add(new PrintItem(ticketTotal, totalPrice,
				FontSize.FONT_BIG.getValue()));


		// A ticket with status 1 gets a trailing divider after the total.
		if (ticket.status == 1) {
			result.add(new PrintItem().asDivider());
		}

		return result;
	}

}

/*
 * Parses a scanned order link into a ResponseState. For links with the expected prefix, the query
 * is split into parameters, sid and soid are decoded into the state's fields, and the order is
 * checked against the site type and store id saved on the device. Any other link comes back with
 * only its text in message.
 */
package app.dialogs;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.SharePreferenceUtils;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.OrderSource;
import app.param.ResponseState;

import java.util.HashMap;
import java.util.Map;

public class OrderLinkParser {
	/**
	 * Splits on & and then on =, keeping the first value of a repeated key. A pair without =
	 * throws, which parseOrderLink catches as a format error.
	 */
	private Map<String, String> parseQuery(String query) {
		Map<String, String> res = new HashMap<String, String>();
		String[] ms = query.split("&");
		for (int i=0;i<ms.length;i++) {
			String k = ms[i];
			String[] kv = k.split("=");
			if (!res.containsKey(kv[0])) {
				res.put(kv[0], kv[1]);
			}
		}
		return res;
	}

	public ResponseState parseOrderLink(String link) {
		ResponseState rs = new ResponseState();
		rs.message = link;
		try {
			if (link.startsWith("https://orders.example/ord.html?sid=")) {
				rs.store = OrderSource.DeliveryOrder;
				int qi = link.indexOf("?");
				String query = link.substring(qi+1);
				if (query.contains("sid=")&&query.contains("soid=")) {
					Map<String, String> params = parseQuery(query);
					rs.headers = params;
					String sid = params.get("sid");
					rs.endTime = Long.parseLong(params.get("soid"));
					// For example, sid xab123 gives detail ab and startTime 123.
					if (sid.startsWith("x")) {
						rs.detail = sid.substring(1,3);
						rs.startTime = Long.parseLong(sid.substring(3));
						if (params.containsKey("storeName")) {
							rs.url = params.get("storeName");
						}
					} else {
						rs.error = new ErrData("不能识别的二代系统二维码");
					}
					SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();
					String st = AppSettings.getInstance().getSiteType().toLowerCase();
					long sstp = sp.getLong("PosStoreId", 0L);
					// Needs the site type to match detail, ignoring case, and PosStoreId (default
					// 0) to equal startTime. On a mismatch its error replaces any earlier one.
					if (!(st.equalsIgnoreCase(rs.detail)) || sstp!=rs.startTime) {
						rs.error = new ErrData("订单不属于当前服务区或店铺");
					}
				} else {
					rs.error = new ErrData("不能识别的格式");
				}
			}
		} catch (Exception e) {
			rs.message = link;
			rs.error = new ErrData("不能识别的格式");
		}
		return rs;
	}
}

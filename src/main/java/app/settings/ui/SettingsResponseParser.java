/*
 * Unwraps the settings list from a ResData whose data is a DataBase. A null response, null data or
 * an empty list gives a new empty list, and the what argument is ignored.
 */
package app.settings.ui;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.DataBase;

import app.label.BaseListPresenter2;

import java.util.ArrayList;
import java.util.List;

public class SettingsResponseParser extends BaseListPresenter2 {

    @Override
    public List parseListData(int what, Object rd) {

        ResData rawData = (ResData) rd;
        List<Object> list = new ArrayList<>();
        if (rawData != null && rawData.data != null) {
            if (!ListUtils.isEmpty(((DataBase) rawData.data).list)) {
                return ((DataBase) rawData.data).list;
            }
        }
        return list;
    }
}

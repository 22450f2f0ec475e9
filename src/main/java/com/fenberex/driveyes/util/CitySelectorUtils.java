/*
 * Shows a bottom dialog with three linked wheels for province, city and area, fills them from
 * CityDataUtils, and reports the chosen triple to a listener when the send text is tapped.
 * Choosing a province reloads the cities and resets the city and area wheels to their first
 * entries; choosing a city reloads only the areas. The lists, the current selections and the
 * wheels are shared fields that the three wheel listeners rewrite, so each listener expects the
 * lists above it to match what its wheel shows. showCitySelector must run before
 * dismissCitySelector, because it creates the dialog.
 */
package com.fenberex.driveyes.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.setting.citydata.AreaInfo;
import com.fenberex.driveyes.bean.setting.citydata.CityInfo;
import com.fenberex.driveyes.bean.setting.citydata.ProvinceInfo;
import com.fenberex.driveyes.widget.WheelView;

import java.util.ArrayList;

public class CitySelectorUtils {
    private ArrayList<AreaInfo> areaList;
    private WheelView areaView;
    private ArrayList<CityInfo> cityList;
    private WheelView cityView;
    /**
     * The curr fields hold the selection that send reports; they start on each list's first entry
     * and are set to null when a lower list comes back empty.
     */
    private AreaInfo currArea;
    private CityInfo currCity;
    private ProvinceInfo currProvin;
    private Dialog dialog;
    /**
     * The m fields only hold the value just picked inside a wheel listener before it is copied
     * into the matching curr field.
     */
    private AreaInfo mArea;
    private CityInfo mCity;
    private ProvinceInfo mProvince;
    private ArrayList<ProvinceInfo> provinceList;
    private WheelView provinceView;
    private int screenWidth;
    private OnCitySelectorListener citySelectorListener = null;
    /**
     * Name lists reused across calls: each name builder below clears and refills its own instance,
     * so a wheel always gets the same list object for its level.
     */
    private ArrayList<String> provinceName = null;
    private ArrayList<String> cityName = null;
    private ArrayList<String> areaName = null;
    private CityDataUtils cityDataUtils = null;

    /**
     * Receives province, city and area on send; city and area can be null when the province has no
     * cities or the city has no areas.
     */
    public interface OnCitySelectorListener {
        void onCitySelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo);
    }

    /**
     * The listener may be null, in which case send only closes the dialog.
     */
    public CitySelectorUtils(OnCitySelectorListener citySelectorListener) {
        this.citySelectorListener = citySelectorListener;
        this.provinceName = new ArrayList<>();
        this.cityName = new ArrayList<>();
        this.areaName = new ArrayList<>();
        this.cityDataUtils = new CityDataUtils();
    }

    public void showCitySelector(Context context) {
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        View citySelectorView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_city_selector, null);
        TextView sendCityTv = (TextView) citySelectorView.findViewById(R.id.prt_textView_city_selector_send_setting);
        this.provinceView = (WheelView) citySelectorView.findViewById(R.id.prt_wheelView_province_selector_setting);
        this.cityView = (WheelView) citySelectorView.findViewById(R.id.prt_wheelView_city_selector_setting);
        this.areaView = (WheelView) citySelectorView.findViewById(R.id.prt_wheelView_area_selector_setting);
        this.dialog = new Dialog(context, R.style.com_dialog_style);
        this.dialog.setContentView(citySelectorView);
        this.dialog.setCanceledOnTouchOutside(true);
        // Gravity 80 is Gravity.BOTTOM and -2 is WRAP_CONTENT, so the dialog sits at the bottom,
        // spans the screen width and is as tall as its content.
        this.dialog.getWindow().setGravity(80);
        this.dialog.getWindow().setLayout(this.screenWidth, -2);
        this.dialog.show();
        // With a null or empty province list no wheel gets data and every curr field stays null.
        this.provinceList = this.cityDataUtils.getProvince();
        if (this.provinceList != null && !this.provinceList.isEmpty()) {
            this.provinceView.setData(getProvinceName());
            this.provinceView.setDefault(0);
            this.currProvin = this.provinceList.get(0);
            // The initial state mirrors picking the first province: its cities are loaded, then
            // the first city's areas, so the three wheels start consistent.
            this.cityList = this.cityDataUtils.getCity(this.provinceList.get(0).getProvinId());
            if (!this.cityList.isEmpty()) {
                this.cityView.setData(getCityName());
                this.currCity = this.cityList.get(0);
                this.cityView.setDefault(0);
            } else {
                this.cityView.setData(new ArrayList<>());
            }
            if (!this.cityList.isEmpty()) {
                this.areaList = this.cityDataUtils.getArea(this.cityList.get(0).getCityId());
            } else {
                // With no cities there is no city id to query, so the area list is made empty and
                // its wheel cleared below.
                this.areaList = new ArrayList<>();
            }
            if (!this.areaList.isEmpty()) {
                this.areaView.setData(getAreaName());
                this.currArea = this.areaList.get(0);
                this.areaView.setDefault(0);
            } else {
                this.areaView.setData(new ArrayList<>());
            }
        }
        this.provinceView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // An empty text is ignored. id indexes provinceList directly, which holds because
                // the wheel was filled from getProvinceName in list order.
                if (!TextUtils.isEmpty(text)) {
                    CitySelectorUtils.this.mProvince = CitySelectorUtils.this.provinceList.get(id);
                    CitySelectorUtils.this.currProvin = CitySelectorUtils.this.mProvince;
                    CitySelectorUtils.this.cityList = CitySelectorUtils.this.cityDataUtils.getCity(CitySelectorUtils.this.mProvince.getProvinId());
                    // A province without cities clears both lower wheels and nulls currCity and
                    // currArea, so send reports only the province.
                    if (CitySelectorUtils.this.cityList.isEmpty()) {
                        CitySelectorUtils.this.currCity = null;
                        CitySelectorUtils.this.currArea = null;
                        CitySelectorUtils.this.areaList = new ArrayList<>();
                        CitySelectorUtils.this.cityView.setData(new ArrayList<>());
                        CitySelectorUtils.this.areaView.setData(new ArrayList<>());
                        return;
                    }
                    CitySelectorUtils.this.mCity = CitySelectorUtils.this.cityList.get(0);
                    CitySelectorUtils.this.currCity = CitySelectorUtils.this.mCity;
                    CitySelectorUtils.this.cityView.setData(CitySelectorUtils.this.getCityName());
                    CitySelectorUtils.this.cityView.setDefault(0);
                    CitySelectorUtils.this.areaList = CitySelectorUtils.this.cityDataUtils.getArea(CitySelectorUtils.this.mCity.getCityId());
                    // currArea is cleared first so that an empty area list leaves no area from the
                    // previous city.
                    CitySelectorUtils.this.currArea = null;
                    if (!CitySelectorUtils.this.areaList.isEmpty()) {
                        CitySelectorUtils.this.currArea = CitySelectorUtils.this.areaList.get(0);
                        CitySelectorUtils.this.areaView.setData(CitySelectorUtils.this.getAreaName());
                        CitySelectorUtils.this.areaView.setDefault(0);
                        return;
                    }
                    CitySelectorUtils.this.areaView.setData(new ArrayList<>());
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        this.cityView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!TextUtils.isEmpty(text)) {
                    // The city list is re-read for currProvin before indexing, so id refers to the
                    // cities the wheel was last filled with; if currProvin is null the existing
                    // cityList is used.
                    if (CitySelectorUtils.this.currProvin != null) {
                        CitySelectorUtils.this.cityList = CitySelectorUtils.this.cityDataUtils.getCity(CitySelectorUtils.this.currProvin.getProvinId());
                    }
                    CitySelectorUtils.this.mCity = CitySelectorUtils.this.cityList.get(id);
                    CitySelectorUtils.this.currCity = CitySelectorUtils.this.mCity;
                    CitySelectorUtils.this.areaList = CitySelectorUtils.this.cityDataUtils.getArea(CitySelectorUtils.this.mCity.getCityId());
                    CitySelectorUtils.this.currArea = null;
                    if (!CitySelectorUtils.this.areaList.isEmpty()) {
                        CitySelectorUtils.this.currArea = CitySelectorUtils.this.areaList.get(0);
                        CitySelectorUtils.this.areaView.setData(CitySelectorUtils.this.getAreaName());
                        CitySelectorUtils.this.areaView.setDefault(0);
                        return;
                    }
                    CitySelectorUtils.this.areaView.setData(new ArrayList<>());
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        this.areaView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // This listener checks the list rather than the text; with an empty area list the
                // event is ignored.
                if (!CitySelectorUtils.this.areaList.isEmpty()) {
                    CitySelectorUtils.this.mArea = CitySelectorUtils.this.areaList.get(id);
                    CitySelectorUtils.this.currArea = CitySelectorUtils.this.mArea;
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        // Any level that is still null falls back to the first entry of its list. The triple is
        // then reported and the dialog closed. currCity and currArea can still be null when their
        // lists are empty.
        sendCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CitySelectorUtils.this.currProvin == null && !CitySelectorUtils.this.provinceList.isEmpty()) {
                    CitySelectorUtils.this.currProvin = CitySelectorUtils.this.provinceList.get(0);
                }
                if (CitySelectorUtils.this.currCity == null && !CitySelectorUtils.this.cityList.isEmpty()) {
                    CitySelectorUtils.this.currCity = CitySelectorUtils.this.cityList.get(0);
                }
                if (CitySelectorUtils.this.currArea == null && !CitySelectorUtils.this.areaList.isEmpty()) {
                    CitySelectorUtils.this.currArea = CitySelectorUtils.this.areaList.get(0);
                }
                if (CitySelectorUtils.this.citySelectorListener != null) {
                    CitySelectorUtils.this.citySelectorListener.onCitySelect(CitySelectorUtils.this.currProvin, CitySelectorUtils.this.currCity, CitySelectorUtils.this.currArea);
                }
                CitySelectorUtils.this.dialog.dismiss();
            }
        });
    }

    /**
     * Builds names in provinceList order, so a wheel index equals a provinceList index; a null or
     * empty list yields the shared list emptied.
     */
    private ArrayList<String> getProvinceName() {
        this.provinceName.clear();
        if (this.provinceList != null && this.provinceList.size() != 0) {
            for (ProvinceInfo temp : this.provinceList) {
                this.provinceName.add(temp.getName());
            }
        }
        return this.provinceName;
    }

    /**
     * Index i in the returned names is cityList.get(i), which the city listener relies on.
     */
    private ArrayList<String> getCityName() {
        this.cityName.clear();
        if (this.cityList != null && this.cityList.size() != 0) {
            for (CityInfo temp : this.cityList) {
                this.cityName.add(temp.getName());
            }
        }
        return this.cityName;
    }

    /**
     * Index i matches areaList.get(i), which the area listener relies on.
     */
    private ArrayList<String> getAreaName() {
        this.areaName.clear();
        if (this.areaList != null && this.areaList.size() != 0) {
            for (AreaInfo temp : this.areaList) {
                this.areaName.add(temp.getName());
            }
        }
        return this.areaName;
    }

    /**
     * Only valid after showCitySelector, which creates the dialog; before that dialog is null.
     */
    public void dismissCitySelector() {
        this.dialog.dismiss();
    }
}
